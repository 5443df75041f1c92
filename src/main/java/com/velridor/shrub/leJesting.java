/*
 * Routes JSON messages from the Lua side to native handlers. Each message carries a numeric type
 * and a data string. The type is looked up in a route table read from an app asset, and the
 * resolved name selects one of four actions: reply straight back to Lua, open a web page, log an
 * analytics event, or call a same-named public method on a billing wallet built through
 * reflection. The wallet is kept in a static field, so later messages reuse its billing client.
 */
package com.velridor.shrub;

import com.velridor.shrub.tiff.BridgeHelper;
import com.velridor.shrub.umi.BaseApplication;
import com.velridor.shrub.umi.FerInfoActivity;

import java.lang.reflect.Constructor;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class leJesting {
    public static int luaFunctionId;
    /**
     * Created on the first wallet route and reused afterwards, so a client built by one call is
     * still there for later purchase calls.
     */
    private static Object walletInstance;

    private static String defaultKey = "KMLE78AF26177";
    private static String routesAssetPath = "region/methodology/ombat/maritimeEnroll.txt";

    // Dispatches a message to the handler that the asset route table maps its type to.
    public static void laboratoryProboscis(String message) {
        try {
            JSONObject outer = new JSONObject(message);
            String innerStr = outer.getString("sound_real");
            String data = outer.getString("easy_marriage");
            String routes = BridgeHelper.readAsset(routesAssetPath);
            // A non-numeric type throws NumberFormatException here; the catch below prints it and
            // no handler runs.
            Integer msgType = Integer.valueOf(innerStr);
            String resolved = BridgeHelper.findRoute(msgType, routes);

            if (defaultKey.equals(resolved)) {
                BridgeHelper.sendToLua(msgType, data, 0);
                return;
            }

            Class<?> cls = Class.forName("com.velridor.shrub.tiff.CoinWallet");
            // The wallet's constructor is private, so it is fetched as a declared constructor and
            // made accessible before use.
            Constructor<?> ctor = cls.getDeclaredConstructor(FerInfoActivity.class);
            ctor.setAccessible(true);

            if ("partPervade".equals(resolved)) {
                BridgeHelper.openWebPage(data);
                return;
            }
            if ("nudgeIllusive".equals(resolved)) {
                BaseApplication.logEvent(data);
                return;
            }

            // Any other route names a public method of the billing wallet.
            if (walletInstance == null) {
                walletInstance = ctor.newInstance(Cocos2dxHelper.getActivity());
            }
            // For example, the route "batteryUnited" calls wallet.batteryUnited(data). A name with
            // no public one-String method throws NoSuchMethodException, which the catch prints.
            cls.getMethod(resolved, String.class).invoke(walletInstance, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the id is kept; the string argument is ignored.
     */
    public static void pathologicalDense(String dummy, int id) {
        luaFunctionId = id;
    }
}
