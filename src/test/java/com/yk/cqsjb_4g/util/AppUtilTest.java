/*
 * Checks the request-signing pairs appended to a caller's parameters, and how short image paths
 * gain the image host.
 */
package com.yk.cqsjb_4g.util;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppUtilTest {

    @Test
    public void verifyParamsFollowTheCallersWithTheRequestTimeAndItsMd5() throws Exception {
        long before = System.currentTimeMillis();
        String[] params = AppUtil.addVerifyParam("device", "a", "appId", "x1");
        // The result holds the four caller strings plus four added ones: lchId, the current time
        // in milliseconds, serverId and an MD5 hex string.
        assertEquals(8, params.length);
        assertArrayEquals(new String[]{"device", "a", "appId", "x1", "lchId"}, Arrays.copyOf(params, 5));
        long time = Long.parseLong(params[5]);
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertEquals("serverId", params[6]);
        // The hash covers characters 4 to 7 of the time text plus a fixed suffix; for a time of
        // 1462338855000 that slice is 3388. The %032x format keeps leading zeros in the
        // 32-character hex form.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((params[5].substring(4, 8) + "VERIFY_SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), params[7]);
    }

    @Test
    public void shortUrlsGetTheImageHost() {
        assertEquals("http://m.news.example/img/a.jpg", AppUtil.fixShortUrl("/img/a.jpg"));
        assertEquals("http://m.news.example/img/a.jpg", AppUtil.fixShortUrl("img/a.jpg"));
        assertEquals("http://m.news.example/img/a.jpg", AppUtil.fixShortUrl("http://m.news.example/img/a.jpg"));
        // A null path stays null instead of gaining a host.
        assertNull(AppUtil.fixShortUrl(null));
    }
}
