// Stand-in for the cocos2d-x engine's helper: the running activity and the engine's string store,
// kept in the app's SharedPreferences so that it lasts between runs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
    private static Activity activity;

    static void init(Activity gameActivity) {
        activity = gameActivity;
    }

    public static Activity getActivity() {
        return activity;
    }

    private static SharedPreferences store() {
        return activity.getSharedPreferences("cocos2dx_strings", Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        store().edit().putString(key, value).apply();
    }
}
