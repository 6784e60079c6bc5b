package com.yk.cqsjb_4g.activity.basic;

public class IndexTabEntity {

    private int unSelectUri;

    public IndexTabEntity(int unSelectUri) {
        this.unSelectUri = unSelectUri;
    }

    public int getUnSelectUri() {
        return unSelectUri;
    }

    public void setUnSelectUri(int unSelectUri) {
        this.unSelectUri = unSelectUri;
    }
}
