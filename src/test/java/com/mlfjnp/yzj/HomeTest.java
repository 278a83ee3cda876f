package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.LoginHelper;
import com.galvonex.account.login.activity.CreateEnterpriseActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.SwitchLoginDialogFragment;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.ads.popup.PopAdDialog;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.docrest.safeconfig.FileSafeUtils;
import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.search.home.SearchMainActivity;
import com.galvonex.todonoticenew.TodoNoticeActivity;
import com.galvonex.ui.activity.ColorEggsActivity;
import com.galvonex.ui.activity.DesktopLoginStatusActivity;
import com.melvenix.android.coloreggs.AppEnvCheckActivity;
import com.galvonex.web.miniapp.MiniAppActivity;
import com.galvonex.web.view.SampleWebView;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.CommonAdCache;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.data.prefs.UserCacheManager;
import com.melvenix.android.data.prefs.account.AccountPrefs;
import com.melvenix.android.data.prefs.privacy.PrivacyPrefs;
import com.melvenix.android.ui.DebugDataActivity;
import com.melvenix.android.ui.activity.AccountAndSafeActivity;
import com.melvenix.android.ui.activity.InviteColleagueActivity;
import com.melvenix.android.ui.fragment.FeatureSettingFragment;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.push.FindBugsActivity;
import com.melvenix.android.util.SchemeUtils;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.List;

public class HomeTest extends ServerTest {

    private ActivityController<HomeMainFragmentActivity> home;

    /** Each test starts with no one signed in and no ad seen or shown, as a fresh install does, and leaves no one signed in. */
    @Before
    @After
    public void signedOut() {
        noOneSignedIn();
        PrivacyPrefs.setPrivacyAgreed();
        CommonAdCache.clear();
        ReflectionHelpers.setStaticField(PopAdDialog.class, "sInstance", null);
    }

    /** The launcher opens the home screen; the Me tab is selected from the tab bar. */
    private Activity openMeTab() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeMainFragmentActivity.class);
        home = Robolectric.buildActivity(HomeMainFragmentActivity.class, launcher).setup();
        ShadowLooper.idleMainLooper();
        clickable(Screens.textShowing(home.get().getWindow().getDecorView(), "Me")).performClick();
        ShadowLooper.idleMainLooper();
        return home.get();
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /** Starts the activity that the screen just sent. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The "common" mini app that the start opens (see README) comes when its answer does: it is passed over.
        while (intent.getComponent().getClassName().equals(MiniAppActivity.class.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** From the Me tab's login entry: phone number and the code the server sent, then log in. */
    private LoginActivity logIn(Activity home, String code) {
        home.findViewById(R.id.me_login).performClick();
        this.home.pause();
        LoginActivity login = next(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_code)).setText(code);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    @Test
    public void loginByVerifyCodeShowsUserOnMeTab() throws Exception {
        Activity activity = openMeTab();
        assertTrue(texts(activity).contains("Log in"));
        assertFalse(texts(activity).contains("Ada Lin"));

        LoginActivity login = logIn(activity, "123456");
        waitFor(login::isFinishing);
        home.resume();

        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("Ada Lin") && shown.contains("Development") && shown.contains("Settings"));
        assertFalse(shown.contains("Log in"));
        assertEquals(server.tokenOf("p1"), NetworkConfig.getInstance().getOpenToken());
        assertTrue(AppPrefs.isLogin());
    }

    /** A first phone login with no name yet: the home opens the complete-name screen, whose save names the user and keeps the login account. */
    @Test
    public void completeNameNamesUser() {
        com.melvenix.android.data.prefs.UserPrefs.setMobileFirstLoginTwo(true);
        Me.get().userName = "13800000001";
        HomeMainFragmentActivity start = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        Activity page = next(start, com.galvonex.account.login.activity.ContactCompleteNameActivity.class);
        ((EditText) page.findViewById(R.id.complete_name_input)).setText("Ada Lin");
        page.findViewById(R.id.complete_name_save).performClick();
        assertEquals("Ada Lin", Me.get().name);
        assertEquals("13800000001", Me.get().userName);
        assertTrue(page.isFinishing());
    }

    /** A wrong code: the server's error shows on the login page, which stays, and no one is signed in. */
    @Test
    public void wrongVerifyCodeKeepsLoginPage() throws Exception {
        LoginActivity login = logIn(openMeTab(), "000000");
        waitFor(() -> texts(login).contains("wrong verify code"));
        assertFalse(login.isFinishing());
        assertFalse(LoginHelper.isLoggedIn());
        assertNull(NetworkConfig.getInstance().getOpenToken());
    }

    /** Signed in by verify code, back on the Me tab. */
    private Activity signedInMeTab() throws Exception {
        Activity activity = openMeTab();
        LoginActivity login = logIn(activity, "123456");
        waitFor(login::isFinishing);
        home.resume();
        return activity;
    }

    /** The login page's other ways: the sheet lists them; Email login signs Ben in with his password and refuses a wrong one. */
    @Test
    public void emailLoginChecksPassword() throws Exception {
        Activity activity = openMeTab();
        activity.findViewById(R.id.me_login).performClick();
        LoginActivity login = next(activity, LoginActivity.class);
        login.findViewById(R.id.login_switch).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag(SwitchLoginDialogFragment.Companion.getTagName());
        View rows = sheet.getDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(rows).containsAll(List.of("WeChat login", "Email login", "WPS login", "Cloud account login")));
        assertFalse(Screens.texts(rows).contains("Phone login"));

        clickable(Screens.textShowing(rows, "Email login")).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(login).contains("Email login"));
        ((EditText) login.findViewById(R.id.login_account)).setText("ben@example.test");
        ((EditText) login.findViewById(R.id.login_password)).setText("Ada#2024");
        login.findViewById(R.id.login_submit).performClick();
        waitFor(() -> texts(login).contains("wrong password"));
        assertFalse(LoginHelper.isLoggedIn());

        ((EditText) login.findViewById(R.id.login_password)).setText("Ben#2024");
        login.findViewById(R.id.login_submit).performClick();
        waitFor(login::isFinishing);
        assertEquals("Ben Zhou", Me.get().name);
        assertEquals(server.tokenOf("p2"), NetworkConfig.getInstance().getOpenToken());
    }

    @Test
    public void logoutClearsUser() throws Exception {
        Activity activity = signedInMeTab();
        activity.findViewById(R.id.me_setting).performClick();
        home.pause();
        FeatureSettingFragment settings = next(activity, FeatureSettingFragment.class);
        settings.findViewById(R.id.logout).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(LoginHelper.isLoggedIn());
        assertFalse(AppPrefs.isLogin());
        assertNull(NetworkConfig.getInstance().getOpenToken());
        home.resume();
        assertTrue(texts(activity).contains("Log in"));
        assertFalse(texts(activity).contains("Ada Lin"));
    }

    /** Signed in, settings, account and security: code and new password, and the server takes it. */
    @Test
    public void changePasswordByVerifyCode() throws Exception {
        Activity activity = signedInMeTab();
        activity.findViewById(R.id.me_setting).performClick();
        FeatureSettingFragment settings = next(activity, FeatureSettingFragment.class);
        settings.findViewById(R.id.layout_account).performClick();
        AccountAndSafeActivity account = next(settings, AccountAndSafeActivity.class);

        assertEquals("13800000001", ((EditText) account.findViewById(R.id.account_mobile)).getText().toString());
        ((EditText) account.findViewById(R.id.account_code)).setText("123456");
        ((EditText) account.findViewById(R.id.pwd_edit_text)).setText("Newpass#2024");
        account.findViewById(R.id.account_change_pwd).performClick();
        waitFor(() -> texts(account).contains("Password changed"));
        assertEquals("Newpass#2024", AccountPrefs.getPassword());

        ((EditText) account.findViewById(R.id.account_code)).setText("999999");
        ((EditText) account.findViewById(R.id.pwd_edit_text)).setText("Other#2024x");
        account.findViewById(R.id.account_change_pwd).performClick();
        waitFor(() -> texts(account).contains("wrong verify code"));
        assertEquals("Newpass#2024", AccountPrefs.getPassword());
    }

    /**
     * The new password's field: only the allowed characters go in (a pasted chunk with a space
     * goes in not at all), at most 18, and the strength shows once typing pauses.
     */
    @Test
    public void newPasswordFieldFiltersAndRatesStrength() {
        AccountAndSafeActivity account = Robolectric.buildActivity(AccountAndSafeActivity.class).setup().get();
        EditText pwd = account.findViewById(R.id.pwd_edit_text);
        TextView tag = account.findViewById(R.id.pwd_strength_tag);

        pwd.setText("ab c");
        assertEquals("", pwd.getText().toString());
        pwd.setText("abcdefghijklmnopqrstuvwxyz");
        assertEquals(18, pwd.length());

        String[][] cases = {{"abc12", "Weak"}, {"abcdefgh", "Weak"}, {"abcdefg1", "Medium"}, {"Abcdefg1!", "Strong"}};
        for (String[] c : cases) {
            pwd.setText(c[0]);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertEquals(c[0], c[1], tag.getText().toString());
        }
        pwd.setText("");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, tag.getVisibility());
    }

    /** Signed out, the home's start gets no one's data: the workbench lists no apps and the watermark names no one. */
    @Test
    public void signedOutHomeShowsNoOnesData() throws Exception {
        Activity activity = openMeTab();
        clickable(Screens.textShowing(activity.getWindow().getDecorView(), "Workbench")).performClick();
        waitFor(() -> !TeamSettings.isWatermarkCheckTimeExpired());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(texts(activity).contains("Approval"));
        assertEquals("", TeamSettings.getSecondWatermark());
    }

    /**
     * Signing in starts the home again for the user: a group file downloads at once, the company's
     * pop ad shows (once: not at the next start), and the workbench's watermark names her.
     */
    @Test
    public void signInStartsHomeForUser() throws Exception {
        LoginActivity login = logIn(openMeTab(), "123456");
        waitFor(login::isFinishing);
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeMainFragmentActivity.class.getName(), restart.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(HomeMainFragmentActivity.class, restart).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopAdDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> FileSafeUtils.isFileSafeEnabled() && "Ada Lin".equals(TeamSettings.getSecondWatermark())
                && FeatureConfigsManager.getInstance().getBoolean("lightAppWaterMarkEnable", false));
        ImFilesTest.groupFileDownloads();

        clickable(Screens.textShowing(activity.getWindow().getDecorView(), "Workbench")).performClick();
        ShadowLooper.idleMainLooper();
        View workbench = Screens.first(activity.getWindow().getDecorView(), SampleWebView.class);
        String[] marks = ReflectionHelpers.getField(workbench.getForeground(), "markTexts");
        assertEquals("Ada Lin", marks[1]);

        long fetched = UserCacheManager.getEidCache().getLong("biz_safe_config_fetch_time");
        Robolectric.buildActivity(HomeMainFragmentActivity.class, restart).setup();
        // the start's requests (the ads' first) have been answered
        waitFor(() -> UserCacheManager.getEidCache().getLong("biz_safe_config_fetch_time") > fetched);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Ada, signed in here, signs in on another phone: back in the app, the server refuses this
     * phone's token, the request layer starts the home with the kick-out and the server's message,
     * and the home opens the login page showing it, with no one signed in.
     */
    @Test
    public void signInOnAnotherPhoneKicksOut() throws Exception {
        signedInMeTab();
        HttpURLConnection otherPhone = (HttpURLConnection) new URL(server.getUrl()
                + "/openaccess/user/loginByVerifyCode?userName=13800000001&verifyCode=123456").openConnection();
        assertEquals(200, otherPhone.getResponseCode());
        otherPhone.disconnect();

        openMeTab();
        Intent[] kick = new Intent[1];
        waitFor(() -> {
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (started.getBooleanExtra("bad_token_kick_out", false)) {
                    kick[0] = started;
                }
            }
            return kick[0] != null;
        });
        assertEquals(HomeMainFragmentActivity.class.getName(), kick[0].getComponent().getClassName());
        Activity kicked = Robolectric.buildActivity(HomeMainFragmentActivity.class, kick[0]).create().get();
        assertTrue(kicked.isFinishing());
        LoginActivity login = next(kicked, LoginActivity.class);
        assertTrue(texts(login).toString(), texts(login).contains("Signed in on another phone"));
        assertFalse(LoginHelper.isLoggedIn());
        assertNull(NetworkConfig.getInstance().getOpenToken());
    }

    /**
     * cloudhub:// links go through the route handlers: a page of the route table (query dropped
     * from the match, the link kept as the data), a local scheme with its parameters, and a local
     * scheme that the scheme router opens.
     */
    @Test
    public void schemeLinkOpensItsPage() {
        Activity activity = openMeTab();
        SchemeUtils.handleScheme(activity, "cloudhub://search/main?from=link", null);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cloudhub://search/main?from=link", search.getDataString());

        SchemeUtils.handleScheme(activity, "cloudhub://personinfo?id=p2", null);
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(XTUserInfoFragmentNewActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("p2", person.getStringExtra("userId"));

        SchemeUtils.handleScheme(activity, "cloudhub://invite", null);
        assertEquals(InviteColleagueActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SchemeUtils.handleScheme(activity, "cloudhub://createTeam", null);
        assertEquals(CreateEnterpriseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SchemeUtils.handleScheme(activity, "cloudhub://search", null);
        assertEquals(SearchMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A cloudhub:// link from outside the app: the manifest's link entry takes it and opens the linked page. */
    @Test
    public void outsideLinkOpensTodoPage() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cloudhub://todonotice"));
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        link.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), link).setup().get();
        boolean todoOpened = false;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            todoOpened |= started.getComponent() != null && TodoNoticeActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(todoOpened);
    }

    /** Signed in, the message tab shows Ada's desktop session; its page kicks the desktop out and the tip goes. */
    @Test
    public void desktopSessionShownAndKickedOut() throws Exception {
        Activity activity = signedInMeTab();
        clickable(Screens.textShowing(activity.getWindow().getDecorView(), "Messages")).performClick();
        ShadowLooper.idleMainLooper();
        View tip = activity.findViewById(R.id.new_msg_desktop);
        waitFor(tip::isShown);
        tip.performClick();
        home.pause();
        DesktopLoginStatusActivity page = next(activity, DesktopLoginStatusActivity.class);
        View exit = page.findViewById(R.id.tv_exit_desktops);
        waitFor(() -> {
            if (exit.isEnabled()) {
                exit.performClick();
            }
            return page.isFinishing();
        });
        home.resume();
        waitFor(() -> !tip.isShown());
    }

    /**
     * The company's params turn the colour eggs on: the settings row opens them, their debug mode
     * switch brings the settings title's debug button, which leads to the debug data and the
     * environment check.
     */
    @Test
    public void colourEggsLeadToDebugScreens() throws Exception {
        signedInMeTab();
        Activity activity = openMeTab();
        waitFor(TeamSettings::isOpenColorEggsActivity);
        activity.findViewById(R.id.me_setting).performClick();
        FeatureSettingFragment settings = next(activity, FeatureSettingFragment.class);
        assertFalse(texts(settings).contains("Debug"));
        settings.findViewById(R.id.layout_color_eggs).performClick();
        next(settings, ColorEggsActivity.class).findViewById(R.id.color_eggs_debug_mode).performClick();

        FeatureSettingFragment again = Robolectric.buildActivity(FeatureSettingFragment.class).setup().get();
        clickable(Screens.textShowing(again.getWindow().getDecorView(), "Debug")).performClick();
        FindBugsActivity bugs = next(again, FindBugsActivity.class);
        bugs.findViewById(R.id.find_bugs_debug_data).performClick();
        assertTrue(texts(next(bugs, DebugDataActivity.class)).stream().anyMatch(t -> t.startsWith("Channel:")));
        bugs.findViewById(R.id.find_bugs_private_check).performClick();
        next(bugs, AppEnvCheckActivity.class);
    }

    /**
     * The environment check page shows the push registration as the start made it (notifications
     * off: failed) and, on a tap on its full contacts check, the server's answer.
     */
    @Test
    public void envCheckShowsPushStateAndContacts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        signedInMeTab();
        AppEnvCheckActivity check = Robolectric.buildActivity(AppEnvCheckActivity.class).setup().get();
        TextView log = check.findViewById(R.id.tv_private_check_list);
        assertTrue(log.getText().toString().contains("【推送注册】：失败"));
        int at = log.getText().toString().indexOf("全量检测");
        ((Spanned) log.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(log);
        waitFor(() -> texts(check).stream().anyMatch(t -> t.contains("人员总数")));
    }
}
