/*
 * Checks StringUtil's text rules. These cover which contact numbers pass, how web and image
 * addresses gain the site host and the device=a query, and whether a charset change keeps the
 * text. They also cover how server second counts become dates or relative times, and what counts
 * as blank.
 */
package com.yk.cqsjb_4g.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StringUtilTest {

    @Test
    public void contactNumberIsAMobileOrAnAreaCodedLandline() {
        // Eleven-digit mobiles starting with 13 or 17 pass, as does a twelve-digit number starting
        // with 0. Ten or twelve digits starting with 1 fail, as do a 12 prefix and eight digits
        // with no area code.
        assertTrue(StringUtil.isLegalContactNumber("13800007000"));
        assertTrue(StringUtil.isLegalContactNumber("17712345678"));
        assertTrue(StringUtil.isLegalContactNumber("075512345678"));
        assertFalse(StringUtil.isLegalContactNumber("1380000700"));
        assertFalse(StringUtil.isLegalContactNumber("138000070001"));
        assertFalse(StringUtil.isLegalContactNumber("12800007000"));
        assertFalse(StringUtil.isLegalContactNumber("68881234"));
    }

    @Test
    public void webUrlsGetTheHostAndDeviceA() {
        assertEquals("http://m.citypaper.example/4g/a.html?device=a", StringUtil.checkWebUrl("/4g/a.html"));
        // An existing query gains &device=a at its end, and an existing device value is
        // overwritten in place. An address on a different host comes back unchanged.
        assertEquals("http://m.citypaper.example/4g/a.html?id=1&device=a", StringUtil.checkWebUrl("http://m.citypaper.example/4g/a.html?id=1"));
        assertEquals("http://m.citypaper.example/a.html?device=a&id=1", StringUtil.checkWebUrl("http://m.citypaper.example/a.html?device=h&id=1"));
        assertEquals("http://m.news.example/4g/a.html", StringUtil.checkWebUrl("http://m.news.example/4g/a.html"));
    }

    @Test
    public void charsetChangeKeepsTheText() throws Exception {
        assertEquals("重庆", StringUtil.changeCharset("重庆", "GBK"));
    }

    @Test
    public void imageUrlsGetTheirHostOnlyWhenRelative() {
        assertEquals("http://m.citypaper.example/img/a.jpg", StringUtil.fixImageUrl("/img/a.jpg"));
        assertEquals("http://m.news.example/img/a.jpg", StringUtil.fixImageUrl("http://m.news.example/img/a.jpg"));
        // checkImageUrl puts the 4gInterface folder before a relative path, while fixImageUrl does
        // not; checkAppImageUrl also accepts a path with no leading slash.
        assertEquals("http://m.citypaper.example/4gInterface/img/a.jpg", StringUtil.checkImageUrl("/img/a.jpg"));
        assertEquals("http://m.citypaper.example/img/a.jpg", StringUtil.checkAppImageUrl("img/a.jpg"));
        assertEquals("cqsjb_4g.apk", StringUtil.spLitUrlForFileName("http://m.portal.example/4g/apk/cqsjb_4g.apk"));
    }

    @Test
    public void serverSecondsFormatAsDatesAndAsTimeAgo() throws Exception {
        long seconds = DateUtil.strToTimestamp("2016-05-04 13:14:15", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2016-05-04 13:14:15", StringUtil.formatDate(seconds));
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", StringUtil.formatSpaceTime(String.valueOf(now - 30)));
        assertEquals("2分钟前", StringUtil.formatSpaceTime(String.valueOf(now - 150)));
        // As used here, 30 seconds ago gives the just-now text, and 150 seconds gives 2 minutes
        // (150 / 60 rounded down). Three hours and a minute gives 3 hours, and a past day shows as
        // its month-day.
        assertEquals("3小时前", StringUtil.formatSpaceTime(String.valueOf(now - 3 * 3600 - 60)));
        assertEquals("05-04", StringUtil.formatSpaceTime(String.valueOf(seconds)));
        for (String bad : new String[]{"", String.valueOf(now + 3600)}) {
            try {
                StringUtil.formatSpaceTime(bad);
                fail(bad);
            } catch (AppException expected) {
                // empty and future times are refused
            }
        }
    }

    @Test
    public void blankIsOnlySpacesTabsAndLineBreaks() {
        // Null and a run of space, tab, CR and LF count as empty; a letter among the spaces makes
        // the text non-empty.
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(" \t\r\n"));
        assertFalse(StringUtil.isEmpty(" a "));
    }
}
