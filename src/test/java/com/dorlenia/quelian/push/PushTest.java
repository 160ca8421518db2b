package com.dorlenia.quelian.push;

import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import push.register.PushRegistrar;
import server.CommonApi;

/** J84: the device's push token reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void registrationSendsTheVendorTokenToTheServer() {
        JSONObject me = app.signIn("13900000001", "sex", 1);
        ShadowBuild.setManufacturer("HUAWEI");
        PushRegistrar.register(RuntimeEnvironment.getApplication());
        CommonApi common = app.server.module(CommonApi.class);
        until(() -> !common.devices.isEmpty());
        JSONObject device = common.devices.get(0);
        assertEquals(me.getString("id"), device.getString("uid"));
        assertEquals("android", device.getString("os"));
        assertTrue(device.getString("deviceToken").matches("[0-9a-f]{32}"));
    }
}
