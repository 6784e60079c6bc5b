/*
 * Covers the request helpers: joining several parameter values with commas, and the ids handed out
 * to requests in flight.
 */
package com.yk.cqsjb_4g.net;

import com.yk.cqsjb_4g.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AbstractRequestUtilTest extends AppTest {

    @Test
    public void multipleValuesJoinWithCommas() {
        assertEquals("3,5,8", AbstractRequestUtil.processMultipleParams("3", "5", "8"));
    }

    @Test
    public void requestIdsInFlightAreDistinctAndNotZero() {
        RequestUtil util = RequestUtil.getInstance();
        int first = util.createId();
        int second = util.createId();
        assertNotEquals(first, second);
        assertNotEquals(0, first);
        assertNotEquals(0, second);
        // Both ids are released afterwards, so the shared singleton does not keep them into later
        // tests.
        util.removeId(first);
        util.removeId(second);
    }
}
