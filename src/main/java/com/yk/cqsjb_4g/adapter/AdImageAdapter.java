/*
 * Abstract contract exposing a count and a per-position URL and title.
 */
package com.yk.cqsjb_4g.adapter;

public abstract class AdImageAdapter {

  public abstract int getCount();

  public abstract String getUrl(int pos);

  public abstract String getTitle(int pos);
}
