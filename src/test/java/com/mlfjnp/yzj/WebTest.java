package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.galvonex.location.LocationManager;
import com.galvonex.location.listener.OnceLocationListener;
import com.galvonex.web.miniapp.MiniAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class WebTest extends ServerTest {

    private static Activity openMiniApp(String appId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniAppActivity.class).putExtra("appid", appId);
        return Robolectric.buildActivity(MiniAppActivity.class, intent).setup().get();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Check request, package download with its sha1 check, then the package's entry page loaded. */
    @Test
    public void miniAppLoadsPageOfPackage() throws Exception {
        WebView web = webView(openMiniApp("a1").getWindow().getDecorView());
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url);
        assertTrue(new String(page.getData().readAllBytes()).contains("<h1>Approval</h1>"));
    }

    /** The check answers an error envelope: the refresh page shows, nothing loads. */
    @Test
    public void unknownMiniAppShowsRefreshPage() throws Exception {
        Activity activity = openMiniApp("nope");
        waitFor(() -> activity.findViewById(R.id.act_web_refresh).getVisibility() == View.VISIBLE);
        assertEquals(null, shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** A page's bridge call reaches its operation and the answer is sent back into the page. */
    @Test
    public void jsBridgeCallAnswersPage() throws Exception {
        WebView web = webView(openMiniApp("a1").getWindow().getDecorView());
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        ReflectionHelpers.callInstanceMethod(bridge, "call",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"callbackId\":\"7\",\"method\":\"getThemeStyle\"}"));
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"callbackId\":\"7\""));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"success\":true") && js.contains("\"FC18\":\"#"));
    }

    /** A one-off location through the Baidu provider, from Android's last known location. */
    @Test
    public void locationFromLastKnown() throws Exception {
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        android.location.LocationManager system = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        List<Double> got = new ArrayList<>();
        LocationManager.getInstance().requestOnceLocation(new OnceLocationListener() {
            public void onReceivedOnceLocation(int locType, com.galvonex.location.data.config.LocationConfig config, com.galvonex.location.data.YZJLocation location) {
                got.add(location.getLatitude());
                got.add(location.getLongitude());
            }

            public void onError(int locType, com.galvonex.location.data.config.LocationConfig config, int errorCode, String errorInfo) {
                got.add(-1.0 * errorCode);
            }
        });
        waitFor(() -> !got.isEmpty());
        assertEquals(List.of(31.2, 121.5), got);
    }
}
