/*
 * Checks what application start-up leaves behind: a server-assigned device id, the cached county
 * list, and a downloaded skin config with its four images. It first waits for all three results.
 * It then reruns the skin check twenty times with the images already on disk, to see that the
 * config is cached each time and no unavailable-image list is written. Finally it compares the id
 * and the county list with what the server returns.
 */
package com.yk.cqsjb_4g.config;

import android.app.Application;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.activity.basic.CountyEntity;
import com.yk.cqsjb_4g.skin.SkinManager;
import com.yk.cqsjb_4g.util.CacheUtil;
import com.yk.cqsjb_4g.util.PreferenceManager;
import com.yk.cqsjb_4g.util.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BaseApplicationTest extends AppTest {

    @Test
    public void startUpStoresTheServersDeviceIdTheCountyListAndTheNewSkin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start-up requests run in the background, so the test polls until all three results are
        // present.
        waitUntil(() -> !UserManager.getInstance().getServerUniqueId().isEmpty()
                && CacheUtil.getCacheString("COUNTY_LIST", app) != null && CacheUtil.getCacheString("skin_config_1.0", app) != null);
        for (String image : new String[]{"gps_check.jpg", "gps.jpg", "logo.jpg", "top_bar.jpg"}) {
            assertTrue(image, new File(Config.skin.FULL_CACHE_DIRECTORY + "1.0", image).length() > 0);
        }
        // With the images on disk, each download can report back at once; the skin is still cached whole.
        for (int i = 0; i < 20; i++) {
            CacheUtil.deleteCacheString(app, "skin_config_1.0");
            SkinManager.getInstance().checkUpdate();
            // Each round gets 15 seconds and ends when either the config or the unavailable list
            // appears. The assertion after the loop then demands that it was the config.
            long end = System.currentTimeMillis() + 15000;
            while (CacheUtil.getCacheString("skin_config_1.0", app) == null && CacheUtil.getCacheString("skin_image_unavailable_list.json", app) == null) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
            }
            assertNull(CacheUtil.getCacheString("skin_image_unavailable_list.json", app));
        }
        String localId = new PreferenceManager(app, "data").readString("unique_id_local", "");
        // The expected id is fetched again from the server for the stored local id, so the
        // start-up result and this fresh answer must match.
        assertEquals(post(ServerInterface.user.URL_UNIQUE_ID, "appId", localId).get("obj").getAsString(),
                UserManager.getInstance().getServerUniqueId());
        List<CountyEntity> counties = CacheUtil.getCachedList(app, CountyEntity.class, "COUNTY_LIST");
        assertEquals(12, counties.size());
        assertEquals("江北", counties.get(2).getName());
        assertEquals("3", counties.get(2).getId());
    }
}
