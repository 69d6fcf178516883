/*
 * Abstract base for a platform SDK bridge. The host Activity calls createInstance once, which
 * stores the Activity and listener and then runs the subclass's onCreateInstance. After that, the
 * host forwards lifecycle events and string-argument jobs to the abstract methods, and results go
 * back to it as named Bundles through sendMessage. The class also supplies two static helpers for
 * building signed request parameters, and a local-notification scheduler that hands its arguments
 * to NotificationReceiver through an alarm.
 */
package com.kx.androidsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class BaseSdk {
    /**
     * Null until createInstance runs. setupNotification and subclasses use it as the Context, so
     * they must not run before it.
     */
    protected Activity _context = null;
    private SdkNotificationListener _listener = null;
    /**
     * Names of the jobs the subclass registers as available; adding a name twice keeps one entry.
     */
    private final Set<String> _supportedFunctions = new HashSet<String>();

    /**
     * The fields are set before onCreateInstance, so the subclass can already use _context and
     * sendMessage there.
     */
    public void createInstance(Activity activity, SdkNotificationListener listener) {
        _context = activity;
        _listener = listener;
        onCreateInstance();
    }

    protected void addSupportedFunction(String name) {
        _supportedFunctions.add(name);
    }

    public boolean isSupportedFunction(String name) {
        return _supportedFunctions.contains(name);
    }

    protected void sendMessage(String name, Bundle msg) {
        _listener.sendMessage(name, msg);
    }

    /**
     * MD5（小写十六进制）：按key升序以 k=v 用 & 连接
     */
    public static String getMD5_ASC(HashMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts by key, so {token=x y, f=1, appid=5632} becomes
        // appid=5632&f=1&token=x y, with values left unencoded.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and %032x pads with leading zeros, so the
            // result always has 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ?k=v&... ，value做URL编码
     */
    public static String paramBuilder(HashMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                // Iteration follows HashMap order, which is not fixed. Keys are written as given
                // and only values are encoded, e.g. "a b&c" becomes a+b%26c.
                sb.append(sb.length() == 0 ? "?" : "&").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * 本地通知：id，title（默认应用名），content，delay（秒）
     */
    public void setupNotification(String args) {
        Bundle msg = CommonUtil.strings2Bundle(args);
        // The id is both the PendingIntent request code and the notification id. Scheduling again
        // with the same id replaces the earlier alarm, and FLAG_UPDATE_CURRENT also updates the
        // extras. A non-numeric id throws NumberFormatException.
        int id = Integer.parseInt(CommonUtil.getValueWithDefaultValue(msg, "id", "0"));
        long delay = Long.parseLong(CommonUtil.getValueWithDefaultValue(msg, "delay", "0"));

        Intent intent = new Intent(_context, NotificationReceiver.class).putExtras(msg);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        // Delay is in seconds, so 60 becomes now + 60000 ms on the wall clock; RTC_WAKEUP wakes
        // the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, pendingIntent);
    }

    /**
     * The default lets the Activity handle Back itself; a subclass returns true to consume it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public abstract void onCreateInstance();

    public abstract void initSDK(String args);

    public abstract void login(String loginArgs);

    public abstract void logout(String logoutArgs);

    public abstract void setRoleData(String roleArgs);

    public abstract void sendTrackEvent(String args);

    public abstract void charge(String chargeArgs);

    public abstract void share(String shareArgs);

    public abstract void reportLogin(String args);

    public abstract String getIsLogined();

    public abstract String getPlatform();

    public abstract String getChargePlatform();

    public abstract String getAccountId();

    public abstract void accountSwitch(String args);

    public abstract void showToolBar();

    public abstract void hideToolBar();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
