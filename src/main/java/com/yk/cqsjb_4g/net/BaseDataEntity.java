/*
 * Response wrapper whose obj payload stays a raw Gson JsonElement, parsed later by the caller.
 */
package com.yk.cqsjb_4g.net;

import com.google.gson.JsonElement;

@SuppressWarnings("unchecked")
public class BaseDataEntity extends BaseEntity<JsonElement> {

    private JsonElement obj;

    @Override
    public JsonElement getObj() {
        return obj;
    }

    public void setObj(JsonElement obj) {
        this.obj = obj;
    }
}
