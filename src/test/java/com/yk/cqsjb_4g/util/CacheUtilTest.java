/*
 * Round-trips a JSON array through the string cache and reads it back as CountyEntity objects. It
 * then deletes the entry and checks what each reader returns once the entry is gone.
 */
package com.yk.cqsjb_4g.util;

import android.app.Application;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.activity.basic.CountyEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CacheUtilTest extends AppTest {

    @Test
    public void cachedTextAndListsRoundTripAndDelete() {
        Application app = RuntimeEnvironment.getApplication();
        // The value is stored under key T as plain text and is parsed only when it is read back.
        CacheUtil.saveCacheString(app, "T", "[{\"id\":\"3\",\"name\":\"江北\"}]");
        List<CountyEntity> list = CacheUtil.getCachedList(app, CountyEntity.class, "T");
        assertEquals(1, list.size());
        assertEquals("江北", list.get(0).getName());
        assertEquals("3", list.get(0).getId());
        assertTrue(CacheUtil.deleteCacheString(app, "T"));
        assertNull(CacheUtil.getCacheString("T", app));
        // After deletion, the single-entity reader gives null, while the list reader gives an
        // empty list rather than null.
        assertNull(CacheUtil.getCachedEntity(app, CountyEntity.class, "T"));
        assertTrue(CacheUtil.getCachedList(app, CountyEntity.class, "T").isEmpty());
    }
}
