/*
 * Loads a two-county list into the CountyManager singleton and checks lookups by name, including a
 * name that is missing from the list.
 */
package com.yk.cqsjb_4g.util;

import com.google.gson.Gson;
import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.activity.basic.CountyEntity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class CountyManagerTest extends AppTest {

    @Test
    public void unknownNamesFallBackToTheCityId() {
        CountyEntity[] counties = new Gson().fromJson("[{\"id\":\"1\",\"name\":\"重庆\"},{\"id\":\"7\",\"name\":\"渝北\"}]", CountyEntity[].class);
        CountyManager.getInstance().loadCountyList(Arrays.asList(counties));
        assertEquals("7", CountyManager.getInstance().findIdByName("渝北"));
        // An unknown name yields 1, not null or an empty string; in this list that is the first
        // entry's id.
        assertEquals("1", CountyManager.getInstance().findIdByName("大渡口"));
    }
}
