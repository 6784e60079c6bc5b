/*
 * Checks the weather database bundled with the app. After copyWeatherDatabase, city names map to
 * weather codes and weather names map to icon files, with fixed values returned for misses. A copy
 * that failed is made again on a later call.
 */
package com.yk.cqsjb_4g.database;

import android.content.Context;

import com.yk.cqsjb_4g.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataBaseManagerTest extends AppTest {

    @Test
    public void bundledWeatherDatabaseGivesCityCodesAndIconsWithItsMissValues() {
        Context context = RuntimeEnvironment.getApplication();
        DataBaseManager.copyWeatherDatabase(context);
        DataBaseManager manager = new DataBaseManager(context);
        assertEquals("101040001", manager.queryWeatherCode("万州"));
        assertEquals("error", manager.queryWeatherCode("大理"));
        assertEquals("duoyun.png", manager.queryWeatherIcon("多云"));
        assertEquals("no_weather", manager.queryWeatherIcon("龙卷风"));
    }

    @Test
    public void aFailedCopyIsMadeAgainOnTheNextCall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A plain file is put where the databases folder belongs, so the first copy cannot create
        // that folder. Deleting the file lets the second call copy again.
        File dir = new File(context.getFilesDir().getParent(), "databases");
        dir.delete();
        assertTrue(dir.createNewFile());
        DataBaseManager.copyWeatherDatabase(context);
        assertTrue(dir.delete());
        DataBaseManager.copyWeatherDatabase(context);
        assertEquals("101040001", new DataBaseManager(context).queryWeatherCode("万州"));
    }
}
