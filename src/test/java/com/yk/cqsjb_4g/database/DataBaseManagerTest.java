package com.yk.cqsjb_4g.database;

import android.content.Context;

import com.yk.cqsjb_4g.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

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
}
