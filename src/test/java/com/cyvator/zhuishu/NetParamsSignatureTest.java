/*
 * Checks NetParams' request signature against a value worked out apart from the app for a fixed
 * timestamp. It also checks that the base parameter map carries a current verify time, a key that
 * matches it, the app version fields and a device id.
 */
package com.cyvator.zhuishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvator.zhuishu.publics.NetParams;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signature every request carries: key = md5(prefix + md5(t + salt + t)), lower-case hex, over verify = unix seconds. */
@RunWith(RobolectricTestRunner.class)
public class NetParamsSignatureTest {

    @Test
    public void keyIsTheDoubleMd5OfTheTimestamp() {
        // worked out apart from the app: md5("YOUR_SIGN_PREFIX" + md5("1700000000YOUR_SIGN_SALT1700000000"))
        assertEquals("ce08329d41efdad6998abed70d30e891", NetParams.getKey("1700000000"));
    }

    @Test
    public void baseParamsCarryVerifyAndItsKey() {
        // Whole seconds, the same unit that the verify field uses.
        long before = System.currentTimeMillis() / 1000;
        Map<String, String> map = NetParams.getMap();
        long verify = Long.parseLong(map.get(NetParams.VERIFY));
        // Allows up to two seconds between reading the clock here and the read inside getMap.
        assertTrue(verify >= before && verify <= before + 2);
        // getMap reads the clock twice, so the key may belong to the next second
        String key = map.get(NetParams.KEY);
        assertTrue(key.equals(NetParams.getKey(String.valueOf(verify)))
                || key.equals(NetParams.getKey(String.valueOf(verify + 1))));
        // These are the fixed version values the test build is expected to report.
        assertEquals("1", map.get(NetParams.APP_VERSION_CODE));
        assertEquals("1.0", map.get(NetParams.APP_VERSION_NAME));
        assertNotNull(map.get(NetParams.SYSTEM_ONLY_ID));
    }
}
