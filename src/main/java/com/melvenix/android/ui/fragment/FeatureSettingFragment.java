/*
 * A settings screen, implemented as an activity despite its name, that lists account,
 * notification, privacy, permission, guide and about entries. It finds the rows, hides some
 * according to feature and team settings, then routes every tap through the single onClick switch.
 * The show-push-dialog switch is backed by UserPrefs and reports each change to analytics. A
 * receiver registered in onCreate closes the screen when the quit-success broadcast arrives, and
 * each registration made in onCreate, onResume or onPause is undone in its paired callback.
 */
package com.melvenix.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.AccountAndSafeActivity;
import com.melvenix.android.ui.activity.GeneralSettingActivity;
import com.melvenix.android.ui.activity.NewMsgNotifyActivity;
import com.melvenix.android.ui.push.FindBugsActivity;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.EventBusUtils;
import com.melvenix.android.util.FileOpenUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.account.logout.LogoutManager;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.contact.PlayCloudHubActivity;
import com.galvonex.contact.extfriends.AddExtFriendPermissonActivity;
import com.galvonex.guide.GuideActivity;
import com.galvonex.navigatorlib.NavigatorManager;
import com.galvonex.ui.activity.ColorEggsActivity;
import com.galvonex.ui.activity.lightapp.AppPermissionSettingActivity;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.ui.registry.ActivityRegistry;
import com.galvonex.web.ui.WebLauncher;

public class FeatureSettingFragment extends SwipeBackActivity implements View.OnClickListener, ActivityRegistry.Callback {

    private CommonListItem showPushDialogItem;
    private CommonListItem aboutItem;
    private CommonListItem newMsgItem;
    private CommonListItem accountItem;
    private TextView whitePaperText;
    private CommonListItem generalSettingItem;
    private CommonListItem feedbackItem;
    private View welcomeView; // 入门指南
    private TextView logoutText;//退出登录
    private CommonListItem appPermissionItem;//权限设置
    private CommonListItem privacyItem;
    private CommonListItem colorEggsItem;//彩蛋
    private CommonListItem exclusiveServiceItem;
    private CommonListItem funWithYzjItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, because initViews looks up every row with
        // findViewById and would otherwise get null.
        setContentView(R.layout.feature_setting);

        initActionBar(this);
        setStatusBarBackground(R.color.bg1);
        // The order matters: initView and bindListeners use fields that initViews assigns, so
        // calling either one earlier would throw a NullPointerException.
        initViews();
        initView();
        bindListeners();
        //注册广播监听退出登录成功
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dornemex.weibo.quit_succeed");
        // quitReceiver is a field initializer, so it already exists here; it is unregistered in
        // onDestroy.
        registerReceiver(quitReceiver, filter);
        ActivityRegistry.register(this);
    }

    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so events are only received while the
        // screen is in the foreground.
        EventBusUtils.register(this);
        // This re-checks the team setting on every resume, so a change made while the screen was
        // in the background shows up without recreating the activity.
        if (TeamSettings.isOpenColorEggsActivity()) {
            colorEggsItem.setVisibility(View.VISIBLE);
        } else {
            colorEggsItem.setVisibility(View.GONE);
        }
        super.onResume();
        NavigatorManager.getInstance().init(MelvenixApplication.getContext());
        NavigatorManager.getInstance().refresh();
    }

    @Override
    protected void onPause() {
        EventBusUtils.unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver added in onCreate. ActivityRegistry.unregister likewise
        // pairs with the register call there.
        if (null != quitReceiver) {
            unregisterReceiver(quitReceiver);
        }
        ActivityRegistry.unregister(this);
    }

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        titleBar.setTopTitle(R.string.setting_title);
        // The top-right button starts hidden. It is shown and wired to open FindBugsActivity only
        // when one of the string comparisons matches or AppPrefs.getDebugMode() returns a nonzero
        // value.
        titleBar.setRightBtnStatus(View.INVISIBLE);
        if (TextUtils.equals("nply", "private") || TextUtils.equals("nply", "jdnewt6") || AppPrefs.getDebugMode() != 0) {
            titleBar.setRightBtnStatus(View.VISIBLE);
            titleBar.setRightBtnText(R.string.setting_top_right);
            titleBar.setTopRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FileOpenUtils.startActivity(FeatureSettingFragment.this, FindBugsActivity.class);
                }
            });
        }

    }

    private void initViews() {
        String flagText;
        welcomeView = findViewById(R.id.layout_welcome);
        feedbackItem = findViewById(R.id.layout_feedback);
        accountItem = findViewById(R.id.layout_account);
        newMsgItem = findViewById(R.id.layout_newmsg);
        generalSettingItem = findViewById(R.id.layout_general_setting);
        aboutItem = findViewById(R.id.layout_about);
        colorEggsItem = findViewById(R.id.layout_color_eggs);
        showPushDialogItem = findViewById(R.id.layout_show_pushdialog);
        appPermissionItem = findViewById(R.id.layout_app_permission_setting);
        privacyItem = findViewById(R.id.layout_privacy);
        logoutText = findViewById(R.id.logout);
        exclusiveServiceItem = findViewById(R.id.layout_exclusive_service);
        funWithYzjItem = findViewById(R.id.layout_fun_with_yzj);
        whitePaperText = findViewById(R.id.yzj_white_paper);
        // "disableFeatures" is read as one string and checked by substring. The default ""
        // contains no flag, so nothing is hidden when the config is missing.
        flagText = FeatureConfigsManager.getInstance().getString("disableFeatures", "");
        // The "imSetting" flag hides the privacy, new-message and app-permission rows together.
        if (flagText.contains("imSetting")) {
            privacyItem.setVisibility(View.GONE);
            newMsgItem.setVisibility(View.GONE);
            appPermissionItem.setVisibility(View.GONE);
        }
        if (TeamSettings.isOpenColorEggsActivity()) {
            colorEggsItem.setVisibility(View.VISIBLE);
        } else {
            colorEggsItem.setVisibility(View.GONE);
        }
        // Both rows are hidden here without any condition, but they keep their click cases in
        // onClick.
        exclusiveServiceItem.setVisibility(View.GONE);
        funWithYzjItem.setVisibility(View.GONE);

    }

    private void initView() {
        // This seeds the switch from the stored preference before bindListeners attaches the
        // change listener.
        showPushDialogItem.getSingleHolder().setSwitchCheck(UserPrefs.isEnableShowPushDialog());

        refreshItemStates();


    }

    // 每组中第一个可见条目之外的条目都开启分割线；遇到非 CommonListItem 的子 View 时开始新的一组
    private void refreshItemStates() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.setting_itemgroup);
        if (viewGroup == null)
            return;

        // Worked example: a header view resets the flag; then row A (gone) gets a divider, row B
        // (first visible) is left as is and clears the flag, and row C gets a divider. Dividers
        // are only ever turned on here, never off.
        boolean firstVisibleItem = true;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View itemView = viewGroup.getChildAt(i);

            if (itemView instanceof CommonListItem) {
                if (!firstVisibleItem || itemView.getVisibility() != View.VISIBLE) {
                    CommonListItem commItem = (CommonListItem) itemView;
                    // A row without a single holder is skipped, but it still counts toward the
                    // grouping state.
                    if (commItem.getSingleHolder() != null) {
                        commItem.getSingleHolder().setDividerVisible(true);
                    }
                } else {
                    firstVisibleItem = false;
                }
            } else {
                firstVisibleItem = true;
            }
        }
    }

    private void bindListeners() {
        welcomeView.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        colorEggsItem.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        // The switch and its row both go to onClick, and only the row's id has a case there.
        showPushDialogItem.getSingleHolder().setSwitchClickListener(this);
        showPushDialogItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        newMsgItem.setOnClickListener(this);
        generalSettingItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        appPermissionItem.setOnClickListener(this);
        exclusiveServiceItem.setOnClickListener(this);
        funWithYzjItem.setOnClickListener(this);
        whitePaperText.setOnClickListener(this);
        showPushDialogItem.getSingleHolder().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isCheckEd) {
                // The preference is written before updatePushDialogState runs, because that method
                // reads it back to pick the analytics label; swapping the two lines would log the
                // old state.
                UserPrefs.setEnableShowPushDialog(isCheckEd);
                updatePushDialogState(isCheckEd);
            }
        });

        // INVISIBLE rather than GONE keeps the space these views take in the layout.
        whitePaperText.setVisibility(View.INVISIBLE);
        findViewById(R.id.yzj_certified_text1).setVisibility(View.INVISIBLE);
        findViewById(R.id.yzj_certified_text2).setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View view) {
        // Taps are dispatched by view id; an id without a case falls through to the default and
        // does nothing.
        switch (view.getId()) {
            case R.id.logout:
                // The screen does not finish here; it closes only when the quit-success broadcast
                // reaches quitReceiver.
                LogoutManager.getInstance().logout(this);
                AnalyticsUtils.onEvent("settings_logout_ok");
                break;
            case R.id.layout_welcome:
                GuideActivity.start(this, true, false);
                break;
            case R.id.layout_privacy:
                FileOpenUtils.startActivity(this, AddExtFriendPermissonActivity.class);
                break;
            case R.id.layout_color_eggs:
                FileOpenUtils.startActivity(this, ColorEggsActivity.class);
                break;
            case R.id.layout_show_pushdialog:
                // Tapping the row flips the stored value and then moves the switch to match. For
                // example, a stored true becomes false and the switch is unchecked.
                boolean preState = UserPrefs.isEnableShowPushDialog();

                UserPrefs.setEnableShowPushDialog(!preState);
                showPushDialogItem.getSingleHolder().setSwitchCheck(!preState);

                break;
            case R.id.layout_feedback:
                WebLauncher.openServiceLeft(FeatureSettingFragment.this);
                AnalyticsUtils.onEvent("feedback_open");
                break;
            case R.id.layout_account:
                FileOpenUtils.startActivity(this, AccountAndSafeActivity.class);
                break;
            case R.id.layout_newmsg:
                AnalyticsUtils.onEvent("settings_msg_inform");
                FileOpenUtils.startActivity(this, NewMsgNotifyActivity.class);
                break;
            case R.id.layout_general_setting:
                FileOpenUtils.startActivity(FeatureSettingFragment.this, GeneralSettingActivity.class);
                break;
            case R.id.layout_about:
                // About is opened with an explicit Intent, not through FileOpenUtils like the
                // other entries.
                Intent intent = new Intent();
                intent.setClass(FeatureSettingFragment.this, AboutActivity.class);
                startActivity(intent);
                AnalyticsUtils.onEvent("settings_about_open");
                break;
            case R.id.layout_app_permission_setting:
                FileOpenUtils.startActivity(this, AppPermissionSettingActivity.class);
                break;
            case R.id.layout_exclusive_service:
                WebLauncher.openAppById(this, "10151");
                break;
            case R.id.layout_fun_with_yzj:
                AnalyticsUtils.onEvent("guide_staff_open");
                FileOpenUtils.startActivity(this, PlayCloudHubActivity.class);
                break;
            case R.id.yzj_white_paper:
                WebLauncher.openUrlWithTitle(
                        this,
                        "https://www.portal.example/home/download/security_white_paper.pdf",
                        getString(R.string.about_yzj_security_white_paper));
                break;
            default:
                break;
        }

    }


    /**
     * The analytics label depends on the stored preference, not on the isCheckEd argument. The two
     * agree only because the caller saves the preference first.
     */
    private void updatePushDialogState(boolean isCheckEd) {
        showPushDialogItem.getSingleHolder().setSwitchCheck(isCheckEd);
        if (UserPrefs.isEnableShowPushDialog()) {
            AnalyticsUtils.traceEvent("settings_show_pushdialog", "开启状态");
        } else {
            AnalyticsUtils.traceEvent("settings_show_pushdialog", "关闭状态");
        }
    }

    /**
     * This closes the screen once logout succeeds, so no settings are left reachable for the
     * logged-out account.
     */
    private BroadcastReceiver quitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dornemex.weibo.quit_succeed")) {
                // The isFinishing guard prevents a second finish call if the broadcast arrives
                // while the activity is already closing.
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        }
    };


}
