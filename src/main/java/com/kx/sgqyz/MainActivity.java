/*
 * Host Activity that builds the Sdk singleton when it is created. It forwards each lifecycle and
 * result callback to the Sdk after running the Activity's own handling, and logs every message the
 * Sdk sends. Key and Back events go to the Sdk first and reach the Activity only when the Sdk does
 * not consume them.
 */
package com.kx.sgqyz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.kx.androidsdk.Sdk;
import com.kx.androidsdk.SdkNotificationListener;

/**
 * 启动Activity：代替游戏引擎创建Sdk并转发生命周期；监听器记录每个通知
 */
public class MainActivity extends Activity implements SdkNotificationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createInstance must come first: it stores this Activity and the listener, which the
        // Sdk's onCreate and later calls rely on.
        Sdk.getInstance().createInstance(this, this);
        Sdk.getInstance().onCreate(savedInstanceState);
    }

    @Override
    public void sendMessage(String name, Bundle msg) {
        // Logs as "name Bundle[...]" under the MainActivity tag; the tests search these lines for
        // notification names and key=value pairs.
        Log.i("MainActivity", name + " " + msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Sdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuit: when the Sdk returns true, the default key handling is skipped.
        return Sdk.getInstance().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // BaseSdk's default returns false, so Back then behaves as normal and finishes the
        // Activity.
        if (!Sdk.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
