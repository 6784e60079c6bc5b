/*
 * Maps server status strings to constants: fromCode matches the five listed codes and returns
 * UNDEFINED for any other, so "404" yields UNDEFINED.
 */
package com.yk.cqsjb_4g.net;

/**
 * 記錄服務器返回碼的类。
 *
 */
public enum State {
    UNDEFINED("-1"),
    SUCCEED("200"),
    OTHER_ERROR("300"),
    PERMISSION_DENIED("302"),
    SERVER_ERROR("444"),
    WRONG_PARAMS("500");

    private String code;

    private State(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static State fromCode(String code) {
        // A null code throws NullPointerException, as any switch on a String does.
        switch (code) {
            case "200":
                return SUCCEED;
            case "300":
                return OTHER_ERROR;
            case "302":
                return PERMISSION_DENIED;
            case "444":
                return SERVER_ERROR;
            case "500":
                return WRONG_PARAMS;
        }
        return UNDEFINED;
    }
}
