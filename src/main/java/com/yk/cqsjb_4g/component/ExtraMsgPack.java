/*
 * Holds one ExtraMessage in a field named param, with plain accessors.
 */
package com.yk.cqsjb_4g.component;

public class ExtraMsgPack {

  private ExtraMessage param;

  public ExtraMessage getParam() {
    return param;
  }

  public void setParam(ExtraMessage param) {
    this.param = param;
  }
}
