/*
 * Holds a message's type, image flag and news URL as plain strings, and derives a news id from the
 * URL on demand.
 */
package com.yk.cqsjb_4g.component;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtraMessage {

  public static final String TYPE_NEWS = "0";
  public static final String TYPE_EVENT = "1";
  public static final String IS_IMAGE_NEWS = "1";

  private String mType;
  private String isImage;
  private String newsUrl;

  /**
   * Matches 32 letters or digits that come right after a slash and right before a dot; the
   * lookarounds keep the slash and dot out of the match, so for a URL ending in /<32 chars>.html
   * the id is just those 32 characters.
   */
  private final static Pattern NEWS_ID = Pattern.compile("(?<=/)[a-z0-9A-Z]{32}(?=\\.)");

  public ExtraMessage() {

  }

  public String getIsImage() {
    return isImage;
  }

  public void setIsImage(String isImage) {
    this.isImage = isImage;
  }

  public String getmType() {
    return mType;
  }

  public void setmType(String mType) {
    this.mType = mType;
  }

  /**
   * Returns an empty string when the URL is null, empty or has no match, and otherwise the first
   * match.
   */
  public String getNewsId() {
    String newsId = "";
    if (!TextUtils.isEmpty(newsUrl)) {
      Matcher matcher = NEWS_ID.matcher(newsUrl);
      if (matcher.find()) {
        newsId = matcher.group();
      }
    }
    return newsId;
  }

  public String getNewsUrl() {
    return newsUrl;
  }

  public void setNewsUrl(String newsUrl) {
    this.newsUrl = newsUrl;
  }
}
