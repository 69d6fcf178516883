/*
 * Unit checks of the static helpers: argument text to Bundle with defaults, the MD5 sign, and the
 * query string.
 */
package com.kx.androidsdk;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void argsTextBecomesBundleReadWithDefaults() {
        Bundle msg = CommonUtil.strings2Bundle("{\"roleId\":\"7\",\"roleLevel\":12,\"zoneId\":\"\"}");
        assertEquals("7", CommonUtil.getValueWithDefaultValue(msg, "roleId", "0"));
        // The number 12 in the JSON is read back as the text "12".
        assertEquals("12", CommonUtil.getValueWithDefaultValue(msg, "roleLevel", "0"));
        assertEquals("0", CommonUtil.getValueWithDefaultValue(msg, "zoneId", "0"));
        assertEquals("0", CommonUtil.getValueWithDefaultValue(msg, "zoneName", "0"));
        // Empty text and text that is not JSON both give an empty Bundle rather than an exception.
        assertTrue(CommonUtil.strings2Bundle("").isEmpty());
        assertTrue(CommonUtil.strings2Bundle("roleId=7").isEmpty());
    }

    @Test
    public void signIsMd5OfPairsInAscendingKeyOrder() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", "x y");
        map.put("f", "1");
        map.put("appid", "5632");
        // The space stays raw in the signed text, since getMD5_ASC does no URL encoding.
        assertEquals("ae7f53e283b0f557defc808c5e787b90", BaseSdk.getMD5_ASC(map)); // appid=5632&f=1&token=x y
    }

    @Test
    public void paramsBecomeEncodedQueryString() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("f", "1");
        map.put("token", "a b&c");
        String param = BaseSdk.paramBuilder(map);
        // Either order passes because HashMap iteration order is not fixed; a space becomes + and
        // & becomes %26.
        assertTrue(param, param.equals("?f=1&token=a+b%26c") || param.equals("?token=a+b%26c&f=1"));
    }
}
