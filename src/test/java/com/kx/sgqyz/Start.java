package com.kx.sgqyz;

import com.kx.androidsdk.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import gameserver.GameServer;

/**
 * Starts the app (the README's start command): MainActivity under Robolectric, the Android host here,
 * with the game server stand-in on loopback; then initSDK and login as the engine would. The log goes
 * to the console. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameServer server = new GameServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        Sdk.getInstance().initSDK("{\"feiliu_loginVerify\":\"" + server.url("/sdk/login/uc")
                + "\",\"uc_genSignURL\":\"" + server.url("/sdk/genSign/uc") + "\"}");
        Sdk.getInstance().login("");
        for (int i = 0; i < 100 && !"true".equals(Sdk.getInstance().getIsLogined()); i++) {
            Thread.sleep(50);
        }
        server.stop();
    }
}
