// Stand-in for the Install Referrer library's listener, which AppsFlyer's classes implement; Maven
// Central does not serve the library, and AppsFlyer does without its client.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
