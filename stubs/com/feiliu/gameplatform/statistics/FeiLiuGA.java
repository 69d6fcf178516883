/*
 * Stand-in for the statistics SDK (the real one uploads to its service, which is not part of this
 * project): each call is logged with its values under the tag "FeiLiuGA".
 */
package com.feiliu.gameplatform.statistics;

import android.content.Context;
import android.util.Log;

public class FeiLiuGA {
    static final String TAG = "FeiLiuGA";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }
}
