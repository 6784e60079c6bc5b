// Stand-in for the iFlytek speech SDK (not served): init callback type (only null is passed).
package com.iflytek.cloud;

/**
 * Lacks the SDK's onInit callback.
 */
public interface InitListener {
}
