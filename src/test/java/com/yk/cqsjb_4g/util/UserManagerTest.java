/*
 * Loads the server's config table into AppSettingManager, then checks how UserManager maps
 * integral points to ranks and to star values.
 */
package com.yk.cqsjb_4g.util;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.config.ServerInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class UserManagerTest extends AppTest {

    @Test
    public void levelComesFromTheConfigTableWithBothBoundsInsideAndStarsGrowFromItsMinToItsMax() throws Exception {
        AppSettingManager.getInstance().analysisSettingJson(RuntimeEnvironment.getApplication(),
                post(ServerInterface.setting.URL_CONFIG).toString());
        UserManager users = UserManager.getInstance();
        assertEquals("新手", users.findRankByIntegral(0).getName());
        // Stars run from 0 at a rank's lowest value to 1 at its highest, with both bounds inside
        // the rank. For example, 0 gives 0 and 99 gives 1 within 新手, while 199.5 gives 0.5 within
        // its own rank.
        assertEquals(0f, users.findRankByIntegral(0).getStarsValue(0), 0);
        assertEquals("新手", users.findRankByIntegral(99).getName());
        assertEquals(1f, users.findRankByIntegral(99).getStarsValue(99), 0);
        assertEquals("青铜", users.findRankByIntegral(100).getName());
        assertEquals(0.5f, users.findRankByIntegral(199.5f).getStarsValue(199.5f), 0.001);
        assertEquals("钻石", users.findRankByIntegral(1500).getName());
    }
}
