package com.yk.cqsjb_4g.config;

import android.app.Application;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.activity.basic.CountyEntity;
import com.yk.cqsjb_4g.util.CacheUtil;
import com.yk.cqsjb_4g.util.PreferenceManager;
import com.yk.cqsjb_4g.util.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class BaseApplicationTest extends AppTest {

    @Test
    public void startUpStoresTheServersDeviceIdAndTheCountyList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> !UserManager.getInstance().getServerUniqueId().isEmpty()
                && CacheUtil.getCacheString("COUNTY_LIST", app) != null);
        String localId = new PreferenceManager(app, "data").readString("unique_id_local", "");
        assertEquals(post(ServerInterface.user.URL_UNIQUE_ID, "appId", localId).get("obj").getAsString(),
                UserManager.getInstance().getServerUniqueId());
        List<CountyEntity> counties = CacheUtil.getCachedList(app, CountyEntity.class, "COUNTY_LIST");
        assertEquals(12, counties.size());
        assertEquals("江北", counties.get(2).getName());
        assertEquals("3", counties.get(2).getId());
    }
}
