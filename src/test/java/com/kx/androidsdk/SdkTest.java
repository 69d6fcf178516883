/*
 * Drives the Sdk through its jobs and checks the outcome mainly by searching the Robolectric log.
 * MainActivity's tag shows each notification sent back, and other tags show calls reaching the
 * statistics and sign-in libraries. Each test resets the Sdk singleton's state and starts a fresh
 * MainActivity and a loopback server. A static UCGameSdk flag chooses whether payments are
 * answered as paid. Asynchronous results, such as login and charge, are waited for with await,
 * which also runs the main looper.
 */
package com.kx.androidsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.kx.sgqyz.MainActivity;
import com.kx.sgqyz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.param.SDKParams;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs, called on Sdk as the game engine would, with MainActivity started by Robolectric and
 * the game server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * The one shared singleton; setUp overwrites its fields rather than replacing it.
     */
    private final Sdk sdk = Sdk.getInstance();
    private GameServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Sdk is a singleton that outlives a test: give it a new one's state, keeping its own receivers
        Constructor<Sdk> constructor = Sdk.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Sdk fresh = constructor.newInstance();
        for (Field field : Sdk.class.getDeclaredFields()) {
            // Each other instance field takes the value the private constructor gave the fresh
            // object, so state such as login status does not carry over between tests.
            if (!Modifier.isStatic(field.getModifiers()) && field.getType() != SDKEventReceiver.class) {
                field.setAccessible(true);
                field.set(sdk, field.get(fresh));
            }
        }
        server = new GameServer();
        // setup() runs create, start and resume, so MainActivity calls createInstance and onCreate
        // before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
        UCGameSdk.answerPaid = false;
    }

    /**
     * The JSON points login verification at the given server path and sign generation at
     * /sdk/genSign/uc, both on the loopback server.
     */
    private void initSDK(String loginVerifyPath) {
        sdk.initSDK("{\"feiliu_loginVerify\":\"" + server.url(loginVerifyPath)
                + "\",\"uc_genSignURL\":\"" + server.url("/sdk/genSign/uc") + "\"}");
    }

    /**
     * True only when one single log entry of the tag contains all the texts; texts spread over
     * several entries do not match.
     */
    private static boolean logged(String tag, String... texts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String text : texts) {
                all &= item.msg.contains(text);
            }
            if (all) return true;
        }
        return false;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks before each wait and fails after 500 unsuccessful checks, about 10 seconds of 20
        // ms sleeps. Idling the main looper runs callbacks posted from other threads.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startCreatesSdkAndInitForwardsLifecycle() {
        assertTrue(logged("FeiLiuGA", "init com.kx.sgqyz"));
        assertTrue(sdk.isSupportedFunction("setupNotification"));
        assertFalse(sdk.isSupportedFunction("share"));
        // A second launch flagged BROUGHT_TO_FRONT is expected to finish itself at once instead of
        // running another instance.
        MainActivity repeated = Robolectric.buildActivity(MainActivity.class,
                new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().get();
        assertTrue(repeated.isFinishing());

        // The data extra is expected to reach initSdk as pullup_info.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("data", "pulled")).setup();
        initSDK("/sdk/login/uc");
        assertTrue(logged("MainActivity", "INITSDKNotification", "result=true"));
        assertTrue(logged("UCGameSdk", "initSdk", "pullup_info=pulled", "gameId=5632, cpId=1001"));
        controller.pause().resume();
        assertTrue(logged("FeiLiuGA", "onPause"));
        assertTrue(logged("FeiLiuGA", "onResume"));
    }

    @Test
    public void initWithoutNetworkShowsSettingsDialogThenRetriesOnReturn() {
        ConnectivityManager connectivity = controller.get().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, init is expected to show a dialog instead of sending
        // INITSDKNotification.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        initSDK("/sdk/login/uc");
        assertFalse(logged("MainActivity", "INITSDKNotification"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Returning from the settings screen with the network back is expected to retry init and
        // succeed.
        shadowOf(controller.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(logged("MainActivity", "INITSDKNotification", "result=true"));
    }

    @Test
    public void backKeyGoesBackUntilInitedThenExitsThroughSdk() {
        // Before initSDK, Back only finishes the Activity; after it, the test expects a home
        // intent and the process to be killed.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        initSDK("/sdk/login/uc");
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loginVerifiedByServerThenLogout() throws Exception {
        initSDK("/sdk/login/uc");
        sdk.login("");
        // Login completes asynchronously through server verification, so the test polls the login
        // state.
        await(() -> "true".equals(sdk.getIsLogined()));
        String account = sdk.getAccountId();
        assertFalse(account.isEmpty());
        // The userId in the notification is the text 5632_ joined to the account id.
        assertTrue(logged("MainActivity", "LoginNotification", "result=true", "userId=5632_" + account, "token="));

        sdk.logout("");
        assertTrue(logged("MainActivity", "LogoutNotification", "result=true"));
        // Logout is expected to notify and clear the state before it returns, with no waiting.
        assertEquals("false", sdk.getIsLogined());
    }

    @Test
    public void refusedVerificationNotifiesFailure() throws Exception {
        initSDK("/sdk/login/uc?unsigned=1&"); // a member outside the sign: the server refuses
        sdk.login("");
        // Even on failure a LoginNotification is sent, with result=false.
        await(() -> logged("MainActivity", "LoginNotification", "result=false"));
        assertEquals("false", sdk.getIsLogined());
    }

    @Test
    public void chargeSignedThenAnsweredUnpaidOrPaid() throws Exception {
        String args = "{\"orderID\":\"o1\",\"productName\":\"gold\",\"productPrice\":\"6\",\"productId\":\"p1\","
                + "\"roleId\":\"7\",\"zoneId\":\"1\",\"roleLevel\":\"12\"}";
        initSDK("/sdk/login/uc");
        sdk.charge(args);
        await(() -> logged("FeiLiuGA", "payFailed o1"));
        // callbackInfo joins roleId, zoneId, productId and productPrice from the args, then 5632,
        // with #: 7#1#p1#6#5632.
        assertTrue(logged("UCGameSdk", "pay", "callbackInfo=7#1#p1#6#5632", "signType=MD5"));
        assertTrue(logged("FeiLiuGA", "payRequest o1 p1 CNY  6 6 元宝"));
        assertTrue(logged("MainActivity", "IAPNotification", "result=false", "productName=gold"));

        // Makes the next pay answer as paid; tearDown sets it back to false.
        UCGameSdk.answerPaid = true;
        sdk.charge(args);
        await(() -> logged("FeiLiuGA", "paySuccess o1"));
        assertTrue(logged("MainActivity", "IAPNotification", "result=true", "orderId=o1", "productName=gold"));

        server.stop(); // no sign: the charge fails
        sdk.charge(args.replace("gold", "silver"));
        await(() -> logged("MainActivity", "IAPNotification", "result=false", "productName=silver"));
    }

    @Test
    public void roleDataAndReportLoginReachStatisticsAndSdk() {
        initSDK("/sdk/login/uc");
        sdk.reportLogin("{\"accountId\":\"a1\",\"serverId\":\"s1\"}");
        assertTrue(logged("FeiLiuGA", "accountLogin a1 s1"));

        sdk.setRoleData("{\"roleId\":\"7\",\"roleName\":\"guan\",\"roleLevel\":\"12\",\"zoneId\":\"1\","
                + "\"zoneName\":\"z1\",\"roleCreateTime\":\"100\"}");
        assertTrue(logged("FeiLiuGA", "setAccountID a1"));
        assertTrue(logged("FeiLiuGA", "setLevel 12"));
        assertTrue(logged("FeiLiuGA", "setRoleID 7"));
        // The account id from reportLogin is kept and reported again with the role's zoneId,
        // giving accountLogin a1 1.
        assertTrue(logged("FeiLiuGA", "accountLogin a1 1"));
        assertTrue(logged("UCGameSdk", "submitRoleData", "roleLevel=12", "roleCTime=100", "zoneName=z1"));
    }

    @Test
    public void platformTrackEventAndDestroyUnregistersReceivers() throws Exception {
        // Both equal the text of SDKPlatforms.GAMESDK.
        assertEquals("uc", sdk.getPlatform());
        assertEquals("uc", sdk.getChargePlatform());
        sdk.sendTrackEvent("{\"eventName\":\"createRole\"}");
        assertTrue(logged("sgqyz", "sendTrackEventcreateRole"));

        initSDK("/sdk/login/uc");
        // The receivers are saved and put back in finally because setUp never resets these fields,
        // so later tests still need them.
        SDKEventReceiver receiver = sdk.receiver;
        SDKEventReceiver payReceiver = sdk.payReceiver;
        try {
            controller.pause().stop().destroy();
            sdk.logout("");
            // After destroy, a direct pay call must reach no receiver, and so must logout.
            UCGameSdk.defaultSdk().pay(controller.get(), new SDKParams());
            assertFalse(logged("MainActivity", "LogoutNotification"));
            assertFalse(logged("MainActivity", "IAPNotification"));
        } finally {
            sdk.receiver = receiver;
            sdk.payReceiver = payReceiver;
        }
    }

    @Test
    public void setupNotificationSchedulesAndFiredShows() {
        sdk.setupNotification("{\"id\":\"1\",\"content\":\"Come back\",\"delay\":\"60\"}");
        sdk.setupNotification("{\"id\":\"2\",\"title\":\"Gift\",\"content\":\"Daily gift\",\"delay\":\"3600\"}");
        ShadowAlarmManager alarms = shadowOf(controller.get().getSystemService(AlarmManager.class));
        // Different ids give different request codes, so both alarms stay scheduled.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // The next scheduled alarm is the 60-second one, which has no title, so the app label is
        // shown as the title.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(controller.get().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("sgqyz", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The small icon is the application's icon from its manifest.
        assertEquals(R.drawable.fl_icon, shown.get(0).getSmallIcon().getResId());
    }
}
