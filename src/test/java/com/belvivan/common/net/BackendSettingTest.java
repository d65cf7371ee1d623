/*
 * Checks that Api.IP points at the test server's root and that the user-message call returns code
 * 1 for a logged-in token and -1 for an unknown one.
 */
package com.belvivan.common.net;

import static org.junit.Assert.assertEquals;

import com.belvivan.TestSupport;
import com.belvivan.common.model.UserHasMsg;
import com.belvivan.common.net.config.Api;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackendSettingTest {

    @Before
    public void setUp() {
        TestSupport.loggedOut();
    }

    @Test
    public void appClientReachesTheBackendThroughTheSetting() {
        assertEquals(TestSupport.server().root(), Api.IP);
        String token = TestSupport.loginAs("13800000003").getToken();
        // blockingFirst holds the test thread until the first reply arrives.
        UserHasMsg reply = NetUtils.getApi().getUserHasMsg(token).blockingFirst();
        assertEquals(1, reply.getCode());
    }

    @Test
    public void unknownTokenIsAskedToLogInAgain() {
        UserHasMsg reply = NetUtils.getApi().getUserHasMsg("no-such-token").blockingFirst();
        // -1 is the code the bridge handles by logging out and opening login (see WebPageTest).
        assertEquals(-1, reply.getCode());
    }
}
