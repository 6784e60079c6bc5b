/*
 * Response wrapper whose obj payload is a plain string, read through getObj.
 */
package com.yk.cqsjb_4g.net;

@SuppressWarnings("unchecked")
public class BaseStringEntity extends BaseEntity<String> {

    private String obj;

    @Override
    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
