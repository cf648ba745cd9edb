// Stand-in for the AppFireworks tracking SDK: there is no analytics service here, so each call
// only logs.
package com.appfireworks.android.track;

import android.content.Context;
import android.util.Log;

public final class AppTracker {

    private static final String TAG = "AppTracker";

    private AppTracker() {
    }

    public static void startSession(Context context, String apiKey) {
        Log.d(TAG, "startSession");
    }

    public static void event(Context context, String name) {
        Log.d(TAG, "event " + name);
    }

    public static void loadModule(Context context, String module) {
        Log.d(TAG, "loadModule " + module);
    }

    public static void resume(Context context) {
        Log.d(TAG, "resume");
    }

    public static void pause(Context context) {
        Log.d(TAG, "pause");
    }

    public static void closeSession(Context context, boolean finished) {
        Log.d(TAG, "closeSession");
    }
}
