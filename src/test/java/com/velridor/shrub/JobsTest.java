package com.velridor.shrub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.velridor.shrub.tiff.BridgeHelper;
import com.velridor.shrub.tiff.CoinWallet;
import com.velridor.shrub.umi.BaseApplication;
import com.velridor.shrub.umi.FerInfoActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Collections;

import jkds.haike.jiame.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Each job as the game runs it: messages through leJesting, replies read where the Lua bridge writes them.
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final ByteArrayOutputStream lua = new ByteArrayOutputStream();
    /**
     * Captured when the test object is built, before start swaps the stream, so restoreOut can put
     * it back.
     */
    private final PrintStream stdout = System.out;
    private FerInfoActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(FerInfoActivity.class).setup().get();
        leJesting.pathologicalDense("", 7);
        System.setOut(new PrintStream(lua, true));
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    private static void send(String type, String data) throws Exception {
        leJesting.laboratoryProboscis(new JSONObject().put("sound_real", type).put("easy_marriage", data).toString());
    }

    private String replies() {
        String text = lua.toString();
        lua.reset();
        return text;
    }

    @Test
    public void startOpensTheGameFrame() {
        assertTrue(activity.getApplication() instanceof BaseApplication);
        assertSame(activity.getMFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void unknownTypeComesBackToTheRegisteredLuaFunction() throws Exception {
        // Registering 12 replaces 7: the unknown type 9 comes back with its data and ok 0.
        leJesting.pathologicalDense("", 12);
        send("9", "hello");
        assertEquals("12 9|||hello|||0\n", replies());
    }

    @Test
    public void malformedMessageSendsNothingAndMissingAssetReadsEmpty() {
        // No "easy_marriage" field, so no reply line at all.
        leJesting.laboratoryProboscis("{\"sound_real\":\"9\"}");
        assertEquals("", replies());
        assertEquals("", BridgeHelper.readAsset("region/missing.txt"));
    }

    @Test
    public void webPageLiesOverTheGameUntilClosed() throws Exception {
        send("1", "https://example.com/");
        FrameLayout frame = activity.getMFrameLayout();
        WebView page = frame.findViewById(R.id.discontinuous);
        assertEquals("https://example.com/", shadowOf(page).getLastLoadedUrl());
        // Clicking the close view must take the page's container out, leaving the frame empty, and
        // destroy the WebView.
        frame.findViewById(R.id.introspection).performClick();
        assertEquals(0, frame.getChildCount());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void analyticsEventReachesAppsFlyerOnlyWhenWellFormed() throws Exception {
        SharedPreferences appsFlyer = activity.getSharedPreferences("appsflyer-data", 0);
        send("2", "1|skipped");
        send("2", "0|broken|{oops");
        // Gives any background send time to land, so the empty check means these two were refused.
        Thread.sleep(500);
        assertNull(appsFlyer.getString("prev_event_name", null));
        send("2", "0|level_up|{\"level\":3}");
        // Polls up to 50 × 100 ms, five seconds, for the event to be recorded.
        for (int i = 0; i < 50 && appsFlyer.getString("prev_event_name", null) == null; i++) Thread.sleep(100);
        assertEquals("level_up", appsFlyer.getString("prev_event_name", null));
    }

    @Test
    public void unpaidBuyAnswers42() throws Exception {
        send("3", "");
        send("4", "gem|p1");
        assertEquals("7 42||||||0\n", replies());
    }

    @Test
    public void paidBuyIsSentAs41AndAnsweredFromTheCacheAfter() throws Exception {
        send("3", "");
        send("4", "gem|p1");
        replies();
        String receipt = "{\"productId\":\"gem\",\"purchaseToken\":\"t1\",\"purchaseState\":1}";
        Field wallet = leJesting.class.getDeclaredField("walletInstance");
        wallet.setAccessible(true);
        ((CoinWallet) wallet.get(null)).onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase(receipt)));
        send("4", "gem|p2");
        // The test expects two equal lines: one when the purchase arrives, one for the second buy,
        // which still carries p1 from the cached entry.
        String reply = "7 41|||gem|p1|" + receipt + "|||0\n";
        assertEquals(reply + reply, replies());
    }

    @Test
    public void clearedReceiptSendsTheNextBuyToTheStore() throws Exception {
        Cocos2dxHelper.setStringForKey("gem", "gem|p1|{}");
        send("3", "");
        // Type 5 clears the cached "gem" entry seeded above, so the buy goes to the store and gets
        // 42.
        send("5", "gem");
        send("4", "gem|p2");
        assertEquals("7 42||||||0\n", replies());
    }
}
