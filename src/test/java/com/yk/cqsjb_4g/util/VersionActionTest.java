/*
 * Checks that checkVersion calls server version 2 new and version 1 not new, so the app's own
 * version code is at least 1 and below 2.
 */
package com.yk.cqsjb_4g.util;

import android.app.Application;

import com.yk.cqsjb_4g.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VersionActionTest extends AppTest {

    @Test
    public void onlyAHigherServerVersionIsNew() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(VersionAction.checkVersion(app, 2));
        assertFalse(VersionAction.checkVersion(app, 1));
    }
}
