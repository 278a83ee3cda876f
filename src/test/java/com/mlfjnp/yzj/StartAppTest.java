package com.mlfjnp.yzj;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.ServerEnvConfig;
import com.galvonex.privacy.StartPrivacyActivity;
import com.tencent.mmkv.MMKV;
import com.galvonex.web.miniapp.MiniAppActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * Starts the app the way Android does: the Application named in the manifest, then the activity
 * that answers the launcher intent. Prints what the first screen shows and saves it as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    private StubServer server;

    /**
     * The server stand-in on a free port; the app's host setting points at it.
     */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        ServerEnvConfig.host = server.getUrl();
    }

    /** Each test is a first run: the consent is not given yet (the store lives as long as the process). */
    @Before
    public void noConsentYet() {
        MMKV.mmkvWithID("yzj_privacy", MMKV.MULTI_PROCESS_MODE).remove("privacy_agreed");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void applicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MelvenixApplication);
        assertNotNull(MelvenixApplication.getContext());
        System.out.println("Application: " + app.getClass().getName() + " in " + MelvenixApplication.getProcessName());
    }

    @Test
    public void launcherShowsFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertTrue("no launcher activity in the manifest", !found.isEmpty());
        String name = found.get(0).activityInfo.name;
        System.out.println("Launcher: " + name);
        Class<?> cls = Class.forName(name);
        launcher.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) cls, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        agreeOnConsentScreen(activity);

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("First screen (" + activity.getClass().getSimpleName() + ") shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }

        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /** The home screen as the launcher opens it. */
    private static ActivityController<HomeMainFragmentActivity> launchHome() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeMainFragmentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<HomeMainFragmentActivity> home = Robolectric.buildActivity(HomeMainFragmentActivity.class, launcher).setup();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Quit on the consent screen closes the home; launched again in the same process, the home asks for consent again. */
    @Test
    public void quitThenRelaunchAsksConsentAgain() {
        ActivityController<HomeMainFragmentActivity> home = launchHome();
        ShadowActivity.IntentForResult started = consentStarted(home.get());
        ActivityController<StartPrivacyActivity> consent = Robolectric.buildActivity(StartPrivacyActivity.class, started.intent).setup();
        consent.get().findViewById(R.id.start_privacy_disagree).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(home.get()).receiveResult(started.intent, shadowOf(consent.get()).getResultCode(), null);
        assertTrue(home.get().isFinishing());
        consent.pause().stop().destroy();
        home.pause().stop().destroy();

        assertNotNull(consentStarted(launchHome().get()));
    }

    /** Agreeing leaves the user on the home screen with the "common" mini app above it, showing the page of its package. */
    @Test
    public void agreeShowsCommonMiniApp() throws Exception {
        HomeMainFragmentActivity home = launchHome().get();
        agreeOnConsentScreen(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        while (!MiniAppActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        WebView web = Screens.webView(Robolectric.buildActivity(MiniAppActivity.class, started).setup().get().getWindow().getDecorView());
        ServerTest.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(page.getData().readAllBytes()).contains("<h1>Common</h1>"));
    }

    /** The consent screen that the home started for its result, or null. */
    private static ShadowActivity.IntentForResult consentStarted(Activity home) {
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The start also opens other pages (the common mini app through the router): skip them.
        while (started != null && !StartPrivacyActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivityForResult();
        }
        return started;
    }

    /**
     * On a first run the home screen opens the consent screen; the user ticks the box and taps
     * agree, and its result goes back to the home screen.
     */
    private static void agreeOnConsentScreen(Activity home) {
        ShadowActivity.IntentForResult started = consentStarted(home);
        if (started == null) {
            return;
        }
        ActivityController<StartPrivacyActivity> consent =
                Robolectric.buildActivity(StartPrivacyActivity.class, started.intent).setup();
        StartPrivacyActivity screen = consent.get();
        ((CheckBox) screen.findViewById(R.id.ck_privacy)).setChecked(true);
        screen.findViewById(R.id.start_privacy_agree).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        System.out.println("Consent screen: agreed");
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
