// Stand-in for the iFlytek speech SDK (not served): synthesis callback type (only null is passed).
package com.iflytek.cloud;

/**
 * Has none of the SDK's callback methods.
 */
public interface SynthesizerListener {
}
