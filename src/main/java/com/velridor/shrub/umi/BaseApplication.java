/*
 * Starts AppsFlyer when the application process is created. It also exposes a static application
 * context and an event logger that parses pipe-separated strings from the bridge. onCreate must
 * run before logEvent, because the context it passes is stored there. The conversion and
 * validation listeners registered here take no action.
 */
package com.velridor.shrub.umi;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends Application {
    /**
     * Set in onCreate and null before then; it holds the application instance, not an activity.
     */
    private static Context appContext;

    public void onCreate() {
        super.onCreate();
        appContext = this;
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            public void onConversionDataFail(String errorMessage) {
            }

            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            public void onAttributionFailure(String errorMessage) {
            }
        };
        // The SDK is initialised before start is called, and the validator listener is registered
        // after that.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerLib.getInstance().registerValidatorListener(this, new AppsFlyerInAppPurchaseValidatorListener() {
            public void onValidateInApp() {
            }

            public void onValidateInAppFailure(String errorMessage) {
            }
        });
    }

    public static Context getGlobalAppContext() {
        return appContext;
    }

    // Expects "0|eventName" or "0|eventName|{json values}".
    public static void logEvent(String eventData) {
        String eid = "0";
        String[] parts = eventData.split("\\|");
        // Only strings whose first field is exactly "0" are logged. Any other prefix, or "0" with
        // nothing after it, is dropped silently.
        if (parts[0].equals(eid)) {
            if (parts.length == 2) {
                AppsFlyerLib.getInstance().logEvent(getGlobalAppContext(), parts[1], null);
            } else if (parts.length > 2) {
                try {
                    // For example, "0|level_up|{"lvl":3}" logs the event level_up with the map
                    // {lvl="3"}. Fields after the third are ignored.
                    JSONObject json = new JSONObject(parts[2]);
                    Map<String, Object> map = new HashMap<>();
                    Iterator<String> iter = json.keys();
                    while (iter.hasNext()) {
                        String k = iter.next();
                        // getString turns numbers and booleans into text, so every value in the
                        // map is a string.
                        String v = json.getString(k);
                        map.put(k, v);
                    }
                    AppsFlyerLib.getInstance().logEvent(getGlobalAppContext(), parts[1], map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
