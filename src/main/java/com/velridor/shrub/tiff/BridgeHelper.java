/*
 * Java-side helpers the game calls: openWebPage lays a web page over the game frame on the UI
 * thread, findRoute picks a string from a json object by message type, sendToLua hands a reply to
 * the Lua function whose id leJesting holds, and readAsset loads a packaged asset as text. The
 * page stays in FerInfoActivity's game frame until its close view is clicked, which removes and
 * destroys it.
 */
package com.velridor.shrub.tiff;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velridor.shrub.leJesting;
import com.velridor.shrub.umi.BaseApplication;
import com.velridor.shrub.umi.FerInfoActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import jkds.haike.jiame.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeHelper {
    public static void openWebPage(final String url) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Inflated with no parent, so it is only attached when the last step of this
                // runnable adds it to the game frame; the close handler below removes that same
                // container.
                final LinearLayout container = (LinearLayout) LayoutInflater.from(Cocos2dxHelper.getActivity()).inflate(R.layout.perpetuity, null);
                final WebView webView = container.findViewById(R.id.discontinuous);
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setSupportMultipleWindows(true);
                settings.setAllowFileAccess(true);
                settings.setAppCacheEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.loadUrl(url);
                webView.requestFocus();
                webView.setWebViewClient(new WebViewClient());
                webView.setBackgroundColor(Color.WHITE);
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                container.findViewById(R.id.introspection).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        FrameLayout frame = ((FerInfoActivity) Cocos2dxHelper.getActivity()).getMFrameLayout();
                        // If the frame is null at click time, the page stays in place and the
                        // WebView is not destroyed.
                        if (frame != null && container != null) {
                            frame.removeView(container);
                            container.destroyDrawingCache();
                            webView.destroy();
                        }
                    }
                });
                ((FerInfoActivity) Cocos2dxHelper.getActivity()).getMFrameLayout().addView(container);
            }
        });
    }

    /**
     * Walks the keys of routes looking for the decimal form of messageType; e.g. 3 with {"3":"a"}
     * gives "a", while 3 with {"4":"b"} falls back to the fixed string. Throws JSONException when
     * routes is not a json object.
     */
    public static String findRoute(int messageType, String routes) throws JSONException {
        JSONObject json = new JSONObject(routes);
        String key = String.valueOf(messageType);
        Iterator<String> iter = json.keys();
        String result = "";
        while (iter.hasNext()) {
            if (iter.next().equals(key)) result = json.getString(key);
        }
        // An empty value under a matching key also takes the fallback.
        if ("".equals(result)) result = "KMLE78AF26177";
        return result;
    }

    /**
     * A null data becomes empty, so sendToLua(42, null, 0) sends "42||||||0".
     */
    public static void sendToLua(int messageType, String data, int ok) {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
            leJesting.luaFunctionId,
            "" + messageType + "|||" + (data == null ? "" : data) + "|||" + ok
        );
    }

    /**
     * A null path gives null; an asset that cannot be opened or read gives "". Bytes gather in 1
     * KB chunks and are decoded as UTF-8 once at the end.
     */
    public static String readAsset(String assetPath) {
        if (assetPath == null) return null;
        AssetManager am = BaseApplication.getGlobalAppContext().getAssets();
        String text = "";
        try {
            InputStream is = am.open(assetPath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int n = is.read(buf);
                if (n == -1) break;
                baos.write(buf, 0, n);
            }
            baos.close();
            is.close();
            text = new String(baos.toByteArray(), "utf-8");
        } catch (IOException e) {
            text = "";
        }
        return text;
    }
}
