/*
 * Holds the app's custom JPush message permission name as a compile-time string constant.
 */
package com.yk.cqsjb_4g;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.yk.cqsjb_4g.permission.JPUSH_MESSAGE";
    }
}
