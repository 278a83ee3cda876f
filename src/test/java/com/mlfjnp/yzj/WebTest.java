package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.location.LocationManager;
import com.melvenix.android.data.prefs.TeamSettings;
import com.galvonex.location.listener.OnceLocationListener;
import com.galvonex.web.miniapp.MiniAppActivity;
import com.galvonex.web.settings.WebSettingsManager;
import com.galvonex.web.ui.WebActivity;
import com.galvonex.web.ui.WebLauncher;
import com.galvonex.web.ui.WebSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class WebTest extends ServerTest {

    /**
     * A mini app's background check answers on the main looper; one still unanswered when a test
     * ends would keep its app id pending, and the next open of that app would wait on it forever.
     */
    @After
    public void miniAppChecksAnswered() throws InterruptedException {
        java.util.Map<?, ?> pending = ReflectionHelpers.getField(ReflectionHelpers.getField(
                com.galvonex.web.miniapp.source.MiniAppRepository.getInstance(), "remoteSource"), "pendingCallbacks");
        waitFor(pending::isEmpty);
    }

    private static Activity openMiniApp(String appId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniAppActivity.class).putExtra("appid", appId);
        return Robolectric.buildActivity(MiniAppActivity.class, intent).setup().get();
    }

    /** Opens a page through WebLauncher as the app's screens do, returning the web screen it started. */
    private static WebActivity openPage(String url, String title) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebLauncher.openUrlWithTitle(from, url, title);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** A web page opened through WebLauncher: the title bar shows its title, the page is loaded; past the first page the close button shows and ends the screen. */
    @Test
    public void webPageShowsTitleAndCloses() throws Exception {
        WebActivity page = openPage(server.getUrl() + "/apps/approval", "Approval");
        WebView web = Screens.webView(page.getWindow().getDecorView());
        assertEquals(server.getUrl() + "/apps/approval", shadowOf(web).getLastLoadedUrl());
        assertTrue(Screens.texts(page.getTitleBar()).contains("Approval"));
        shadowOf(web).getWebViewClient().onPageFinished(web, server.getUrl() + "/apps/approval");
        assertEquals(View.GONE, page.getTitleBar().getTopRightBtn().getVisibility());
        shadowOf(web).pushEntryToHistory(server.getUrl() + "/apps/approval");
        shadowOf(web).pushEntryToHistory(server.getUrl() + "/apps/approval/form");
        shadowOf(web).getWebViewClient().onPageFinished(web, server.getUrl() + "/apps/approval/form");
        assertEquals(View.VISIBLE, page.getTitleBar().getTopRightBtn().getVisibility());
        page.getTitleBar().getTopRightBtn().performClick();
        assertTrue(page.isFinishing());
    }

    /** A page asking for the location gets it only after the user agrees in the prompt. */
    @Test
    public void webPageLocationAsksUser() throws Exception {
        WebActivity page = openPage(server.getUrl() + "/apps/approval", "Approval");
        WebView web = Screens.webView(page.getWindow().getDecorView());
        List<Boolean> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(server.getUrl(), (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), answers);
    }

    /** With the core shown, the page's debug line opens the web settings; turning it off there hides it on the next page. */
    @Test
    public void webSettingsTurnOffCoreInfo() throws Exception {
        WebSettingsManager.getInstance().setShowCore(true);
        WebActivity page = openPage("about:blank", "Blank");
        TextView debug = page.findViewById(R.id.web_vs_debug_tv);
        assertTrue(debug.getText().toString().startsWith("WebCore = Sys"));
        debug.performLongClick();
        Intent settingsIntent = shadowOf(page).getNextStartedActivity();
        WebSettingActivity settings = Robolectric.buildActivity(WebSettingActivity.class, settingsIntent).setup().get();
        CheckBox showCore = settings.findViewById(R.id.act_web_setting_cb_show_core);
        assertTrue(showCore.isChecked());
        showCore.performClick();
        assertEquals(null, openPage("about:blank", "Blank").findViewById(R.id.web_vs_debug_tv));
    }

    /** Check request, package download with its sha1 check, then the package's entry page loaded. */
    @Test
    public void miniAppLoadsPageOfPackage() throws Exception {
        WebView web = Screens.webView(openMiniApp("a1").getWindow().getDecorView());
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
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.web_refresh_reload)));
        assertEquals(null, shadowOf(Screens.webView(activity.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Text shared to colleagues from another app: the share screen opens app 10171's page, its
     * address taken from the app's record on the server, with the text among the parameters; the
     * app opened by id alone loads the bare address.
     */
    @Test
    public void shareToFellowOpensAppPageWithText() throws Exception {
        Activity page = ImFilesTest.shareToFellow("Lunch at noon?");
        WebView web = Screens.webView(page.getWindow().getDecorView());
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals(server.getUrl() + "/apps/share-colleague", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("Lunch at noon?", loaded.getQueryParameter("content"));
        assertEquals("shareColleague", loaded.getQueryParameter("source"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebLauncher.openAppById(from, "10171");
        Activity byId = Robolectric.buildActivity(WebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView bare = Screens.webView(byId.getWindow().getDecorView());
        waitFor(() -> shadowOf(bare).getLastLoadedUrl() != null);
        assertEquals(server.getUrl() + "/apps/share-colleague", shadowOf(bare).getLastLoadedUrl());
    }

    /** A page's bridge call reaches its operation and the answer is sent back into the page. */
    @Test
    public void jsBridgeCallAnswersPage() throws Exception {
        WebView web = Screens.webView(openMiniApp("a1").getWindow().getDecorView());
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        ReflectionHelpers.callInstanceMethod(bridge, "call",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"callbackId\":\"7\",\"method\":\"getThemeStyle\"}"));
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"callbackId\":\"7\""));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"success\":true") && js.contains("\"FC18\":\"#"));
    }

    /** A page calls the bridge; returns the script that answers the call. */
    static String call(WebView web, String method, String params) throws InterruptedException {
        String id = String.valueOf(System.nanoTime());
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        ReflectionHelpers.callInstanceMethod(bridge, "call", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"callbackId\":\"" + id + "\",\"method\":\"" + method + "\",\"params\":" + params + "}"));
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"callbackId\":\"" + id + "\""));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static WebView miniAppPage(Activity activity) throws InterruptedException {
        WebView web = Screens.webView(activity.getWindow().getDecorView());
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    /** getAppInfo answers the mini app's id, the platform and the server it talks to. */
    @Test
    public void appInfoOperationAnswers() throws Exception {
        String js = call(miniAppPage(openMiniApp("a1")), "getAppInfo", "{}");
        assertTrue(js, js.contains("\"appId\":\"a1\"") && js.contains("\"platform\":\"android\"") && js.contains(server.getUrl().replace("/", "\\/")));
    }

    /** setNavigationBar hands its title to the mini app's title bar. */
    @Test
    public void navigationBarTitleSet() throws Exception {
        Activity activity = openMiniApp("a1");
        call(miniAppPage(activity), "setNavigationBar", "{\"type\":\"title\",\"title\":\"Leave form\"}");
        waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("Leave form"));
    }

    /** checkUpdate with relaunch loads the mini app's entry page again. */
    @Test
    public void checkUpdateRelaunches() throws Exception {
        Activity activity = openMiniApp("a1");
        WebView web = miniAppPage(activity);
        String entry = shadowOf(web).getLastLoadedUrl();
        web.loadUrl("about:blank");
        call(web, "checkUpdate", "{\"type\":\"relaunch\"}");
        waitFor(() -> entry.equals(shadowOf(Screens.webView(activity.getWindow().getDecorView())).getLastLoadedUrl()));
    }

    /** requestTask abort cancels by task id; without an id the call fails. */
    @Test
    public void requestTaskAbortNeedsId() throws Exception {
        WebView web = miniAppPage(openMiniApp("a1"));
        String js = call(web, "requestTask", "{\"id\":\"t1\",\"type\":\"abort\"}");
        assertTrue(js, js.contains("\"success\":true"));
        assertTrue(call(web, "requestTask", "{\"id\":\"\",\"type\":\"abort\"}").contains("\"success\":false"));
    }

    /** getWatermark answers the watermark texts the app holds and whether light apps show them. */
    @Test
    public void watermarkOperationAnswers() throws Exception {
        TeamSettings.setFirstWatermark("Internal");
        String js = call(miniAppPage(openMiniApp("a1")), "getWatermark", "{}");
        assertTrue(js, js.contains("\"firstWatermark\":\"Internal\"") && js.contains("\"lightAppWaterMarkEnable\":false"));
    }

    /** chooseFile opens the file picker; the picked file goes back to the page. */
    @Test
    public void chooseFileAnswersPickedFile() throws Exception {
        String js = pickThroughPicker("chooseFile", "{\"count\":1}", "plan.txt", "plan".getBytes(), "text/plain");
        assertTrue(js.contains("plan.txt"));
    }

    /** The screen rebuilt while the file picker is open (a rotation): no second picker opens. */
    @Test
    public void chooseFileOpensOnePickerAcrossRecreate() throws Exception {
        org.robolectric.android.controller.ActivityController<MiniAppActivity> screen = Robolectric.buildActivity(MiniAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiniAppActivity.class).putExtra("appid", "a1")).setup();
        Object bridge = shadowOf(miniAppPage(screen.get())).getJavascriptInterface("AndroidInterface");
        ReflectionHelpers.callInstanceMethod(bridge, "call", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"callbackId\":\"pick\",\"method\":\"chooseFile\",\"params\":{\"count\":1}}"));
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivityForResult() != null);
        shadowOf(screen.get()).getNextStartedActivityForResult();
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen.get()).peekNextStartedActivityForResult());
    }

    /** The title bar's more button opens the bottom dialog with the page's menu; picking an item answers the page's menu call. */
    @Test
    public void bottomDialogItemAnswersPage() throws Exception {
        MiniAppActivity activity = (MiniAppActivity) openMiniApp("a1");
        WebView web = miniAppPage(activity);
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        ReflectionHelpers.callInstanceMethod(bridge, "call", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"callbackId\":\"menu\",\"method\":\"setNavigationBar\",\"params\":{\"type\":\"menu\",\"itemList\":[{\"text\":\"Share to chat\",\"callbackId\":\"share\"}]}}"));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.iv_more).performClick();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("MiniAppBottomDialog");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        waitFor(() -> Screens.texts(sheet).containsAll(List.of("Approval", "Share to chat")));
        RecyclerView items = sheet.findViewById(R.id.rv_mini_app_item_menu);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"callbackId\":\"menu\""));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("share"));
    }

    /** The bottom dialog open when the screen is rebuilt (a rotation): the rebuilt screen comes up without it. */
    @Test
    public void bottomDialogDroppedOnRecreate() throws Exception {
        org.robolectric.android.controller.ActivityController<MiniAppActivity> screen = Robolectric.buildActivity(MiniAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiniAppActivity.class).putExtra("appid", "a1")).setup();
        miniAppPage(screen.get());
        screen.get().findViewById(R.id.iv_more).performClick();
        screen.recreate();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("MiniAppBottomDialog") == null);
    }

    /** A second open of a mini app while its check still runs hears that check's failure too. */
    @Test
    public void secondOpenDuringCheckShowsRefreshPage() throws Exception {
        java.util.concurrent.CompletableFuture<Void> held = new java.util.concurrent.CompletableFuture<>();
        stubs.server.StubServer.Route check = server.route("/pkds/mapp/check");
        server.route("/pkds/mapp/check", (b, u) -> {
            held.join();
            return check.handle(b, u);
        });
        openMiniApp("nope");
        Activity second = openMiniApp("nope");
        held.complete(null);
        server.route("/pkds/mapp/check", check);
        waitFor(() -> second.findViewById(R.id.act_web_refresh).getVisibility() == View.VISIBLE);
    }

    /** chooseImage from the album opens the media picker; the picked image's path goes back to the page. */
    @Test
    public void chooseImageAnswersPickedImage() throws Exception {
        String js = pickThroughPicker("chooseImage", "{\"count\":1,\"sourceType\":[\"album\"]}", "photo.jpg", new byte[]{1, 2, 3}, "image/jpeg");
        assertTrue(js, js.contains("\"success\":true") && js.contains("tempFilePaths"));
    }

    /** A page of mini app a1 calls the method, which opens the media picker; the file picked there (the bytes, of the type) goes back; returns the script that answers the call. */
    private static String pickThroughPicker(String method, String params, String fileName, byte[] bytes, String mimeType) throws Exception {
        MiniAppActivity activity = (MiniAppActivity) openMiniApp("a1");
        WebView web = miniAppPage(activity);
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        ReflectionHelpers.callInstanceMethod(bridge, "call", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"callbackId\":\"pick\",\"method\":\"" + method + "\",\"params\":" + params + "}"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.galvonex.mediapicker.MediaPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), fileName);
        java.nio.file.Files.write(file.toPath(), bytes);
        Intent data = new Intent().putExtra("EXTRA_MEDIA_PICK_DATA", new ArrayList<>(List.of(new com.galvonex.mediapicker.bean.BMediaFile(file.getPath(), mimeType))));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"callbackId\":\"pick\""));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /** The workbench tab as the home screen's module makes it; returns its portal page's web view. */
    private static WebView workbenchPage(androidx.fragment.app.Fragment[] out) {
        androidx.appcompat.app.AppCompatActivity home = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        androidx.fragment.app.Fragment workbench = com.galvonex.module.sdk.YzjModuleManager.getInstance()
                .getModule(com.melvenix.android.ui.homemain.menu.MenuType.WORKBENCH.getStaticKey()).newForeground();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, workbench).commitNow();
        out[0] = workbench;
        return Screens.webView(workbench.getView().findViewById(R.id.fag_workbench_wv));
    }

    private static final String PORTALS = "{\"portalType\":1,\"selected\":\"d2\",\"items\":["
            + "{\"id\":\"d2\",\"title\":\"Development\",\"showHeader\":true},"
            + "{\"id\":\"d3\",\"title\":\"Sales\",\"showHeader\":true}]}";

    /** The portal page sets its portal list: the header shows the selected one; the list popup switches to another, which the page is told as JSON. */
    @Test
    public void portalListSwitchesPortal() throws Exception {
        androidx.fragment.app.Fragment[] workbench = new androidx.fragment.app.Fragment[1];
        WebView web = workbenchPage(workbench);
        assertTrue(call(web, "setPortalList", PORTALS).contains("\"success\":true"));
        TextView title = workbench[0].getView().findViewById(R.id.fra_workbench_title);
        waitFor(() -> "Development".contentEquals(title.getText()));
        title.performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> Screens.texts(popup.getContentView()).contains("Sales"));
        RecyclerView list = Screens.first(popup.getContentView(), RecyclerView.class);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "Sales".contentEquals(title.getText()));
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"data\":{\"id\":\"d3\",\"title\":\"Sales\""));
    }

    /** The portal page's header operations hide and show the portal header; changePortal selects by id. */
    @Test
    public void portalHeaderAndChangeOperations() throws Exception {
        androidx.fragment.app.Fragment[] workbench = new androidx.fragment.app.Fragment[1];
        WebView web = workbenchPage(workbench);
        call(web, "setPortalList", PORTALS);
        View header = workbench[0].getView().findViewById(R.id.fag_workbench_scroll_container);
        call(web, "hidePortalHeader", "{}");
        waitFor(() -> header.getVisibility() != View.VISIBLE);
        call(web, "showPortalHeader", "{}");
        waitFor(() -> header.getVisibility() == View.VISIBLE);
        ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("AndroidInterface"), "call", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"callbackId\":\"c\",\"method\":\"changePortal\",\"params\":{\"portalId\":\"d3\"}}"));
        TextView title = workbench[0].getView().findViewById(R.id.fra_workbench_title);
        waitFor(() -> "Sales".contentEquals(title.getText()));
    }

    /** A portal the list does not hold is fetched from the server (PortalInfoRequest) and kept as the forwarded portal. */
    @Test
    public void unknownPortalFetchedAndKept() throws Exception {
        androidx.fragment.app.Fragment[] workbench = new androidx.fragment.app.Fragment[1];
        WebView web = workbenchPage(workbench);
        call(web, "setPortalList", PORTALS.replace("{\"portalType\"", "{\"portalCacheKey\":\"k1\",\"portalType\"").replace("d3", "d1"));
        ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("AndroidInterface"), "call", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"callbackId\":\"c\",\"method\":\"changePortal\",\"params\":{\"portalId\":\"d3\"}}"));
        android.content.SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("hybrid_storage_101091520", Context.MODE_PRIVATE);
        waitFor(() -> String.valueOf(stored.getString("k1", null)).contains("Sales"));
    }

    /** The portal log opened in the web settings (password, then the JS-call flag) shows the portal page's calls on the workbench. */
    @Test
    public void portalLoggerShowsPortalCalls() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebSettingActivity.start(from);
        WebSettingActivity settings = Robolectric.buildActivity(WebSettingActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.act_web_setting_log_portal).performClick();
        androidx.appcompat.app.AlertDialog password = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screens.first(password.getWindow().getDecorView(), android.widget.EditText.class).setText("kdsp");
        password.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog flags = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        flags.getListView().performItemClick(flags.getListView().getChildAt(2), 2, 2);
        assertTrue(WebSettingsManager.getInstance().isPortalLogFlagSet(2));

        androidx.fragment.app.Fragment[] workbench = new androidx.fragment.app.Fragment[1];
        WebView web = workbenchPage(workbench);
        call(web, "setPortalList", PORTALS);
        View panel = workbench[0].getView().findViewById(R.id.web_vs_portal_log_rv);
        waitFor(() -> Screens.texts(panel).stream().anyMatch(t -> t.startsWith("setPortalList:")));
    }

    /** Calls the bridge cannot serve answer a failure: an unknown method, a navigation setting of an unknown type. */
    @Test
    public void bridgeFailsUnsupportedCalls() throws Exception {
        WebView web = miniAppPage(openMiniApp("a1"));
        String unknown = call(web, "noSuchMethod", "{}");
        assertTrue(unknown, unknown.contains("\"success\":false") && unknown.contains("unsupported method: noSuchMethod"));
        assertTrue(call(web, "setNavigationBar", "{\"type\":\"blink\"}").contains("unknown type: blink"));
    }

    /** getLocation tells the portal page where it is shown: the workbench outside the home screen is "single". */
    @Test
    public void portalLocationAnswered() throws Exception {
        String js = call(workbenchPage(new androidx.fragment.app.Fragment[1]), "getLocation", "{}");
        assertTrue(js, js.contains("\"success\":true") && js.contains("\"location\":\"single\""));
    }

    /** The portal header: one valid portal shows its title without the list arrow; portal type 0 hides the title. */
    @Test
    public void portalTitleRules() throws Exception {
        androidx.fragment.app.Fragment[] workbench = new androidx.fragment.app.Fragment[1];
        WebView web = workbenchPage(workbench);
        TextView title = workbench[0].getView().findViewById(R.id.fra_workbench_title);
        View arrow = workbench[0].getView().findViewById(R.id.fra_workbench_arrow);
        call(web, "setPortalList", "{\"portalType\":1,\"selected\":\"d2\",\"items\":[{\"id\":\"d2\",\"title\":\"Development\"}]}");
        waitFor(() -> "Development".contentEquals(title.getText()));
        assertEquals(View.GONE, arrow.getVisibility());
        assertFalse(title.isClickable());
        call(web, "setPortalList", "{\"portalType\":0}");
        waitFor(() -> title.getVisibility() == View.GONE);
    }

    /** configPortal with showAppSetting false takes the app setting entry off the workbench's common apps. */
    @Test
    public void configPortalHidesAppSetting() throws Exception {
        androidx.fragment.app.Fragment[] workbench = new androidx.fragment.app.Fragment[1];
        WebView web = workbenchPage(workbench);
        waitFor(() -> Screens.texts(workbench[0].getView()).containsAll(List.of("Approval", "应用设置")));
        call(web, "configPortal", "{\"showAppSetting\":false}");
        waitFor(() -> !Screens.texts(workbench[0].getView()).contains("应用设置"));
        assertTrue(Screens.texts(workbench[0].getView()).contains("Approval"));
    }

    /** The light app access and network config requests as the server answers them. */
    @Test
    public void lightAppAccessAndConfigRequests() throws Exception {
        com.galvonex.request.LightAppAccessReq access = new com.galvonex.request.LightAppAccessReq();
        access.setAppid("a1");
        com.galvonex.networksdk.network.Response<com.galvonex.request.LightAppAccessReq.LightAppAccessParam> answer =
                com.galvonex.networksdk.network.NetworkClient.getInstance().performRequest(access);
        assertTrue(answer.getResult().getUrl(), answer.getResult().getUrl().startsWith(server.getUrl() + "/apps/approval?ticket="));
        com.galvonex.networksdk.network.Response<com.galvonex.request.GetConfigInfoRequest.PersonConfigInfoShowDetail> config =
                com.galvonex.networksdk.network.NetworkClient.getInstance().performRequest(new com.galvonex.request.GetConfigInfoRequest(null));
        assertTrue(config.isSuccess());
    }

    /** A page opened by the cloudhub://web/new route (separate extras, as the app center's open sends them) shows its title and loads its url. */
    @Test
    public void routeExtrasOpenPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("webviewUrl", server.getUrl() + "/apps/reports").putExtra("appid", "a3").putExtra("titleName", "Reports");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(server.getUrl() + "/apps/reports", shadowOf(Screens.webView(page.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(Screens.texts(page.getTitleBar()).contains("Reports"));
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
