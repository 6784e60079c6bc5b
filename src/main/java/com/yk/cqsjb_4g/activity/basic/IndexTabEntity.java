/*
 * Holds the drawable resource id of one bottom tab's unselected icon.
 */
package com.yk.cqsjb_4g.activity.basic;

public class IndexTabEntity {

    private int unSelectRes;

    public IndexTabEntity(int unSelectRes) {
        this.unSelectRes = unSelectRes;
    }

    public int getUnSelectRes() {
        return unSelectRes;
    }

    public void setUnSelectRes(int unSelectRes) {
        this.unSelectRes = unSelectRes;
    }
}
