// Stand-in for the GetApps referrer library's listener, which AppsFlyer's classes implement; Maven
// Central does not serve the library, and AppsFlyer does without its client.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
