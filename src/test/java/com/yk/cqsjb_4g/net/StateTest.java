/*
 * Checks that every State round-trips through its server code, and that an unknown or empty code
 * maps to UNDEFINED.
 */
package com.yk.cqsjb_4g.net;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StateTest {

    @Test
    public void serverCodesMapToTheirStatesAndOthersToUndefined() {
        for (State state : State.values()) {
            assertEquals(state, State.fromCode(state.getCode()));
        }
        assertEquals(State.UNDEFINED, State.fromCode("404"));
        assertEquals(State.UNDEFINED, State.fromCode(""));
    }
}
