/*
 * Screen for web debugging and engine settings. onCreate reads each option from WebSettingsManager
 * or TeamSettings into its checkbox or radio button. It then attaches listeners that write each
 * change straight back, so there is no save step. The portal log entry sits behind a text prompt
 * until WebSettingsManager records it as opened; after that it opens a multi-choice dialog of log
 * flags. onResume refreshes the engine status line from QbSdk.canLoadX5, so the text catches up
 * after the user returns from the core download page.
 */
package com.galvonex.web.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;
import com.tencent.smtt.sdk.QbSdk;
import com.textlink.builder.LinkBuilder;
import com.textlink.builder.listener.OnLinkClickListener;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import com.galvonex.web.settings.WebSettingsManager;

public class WebSettingActivity extends SwipeBackActivity {
    private static final String TAG = "WebSettingActivity";

    /**
     * Starts this screen with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WebSettingActivity.class);
        context.startActivity(starter);
    }

    /**
     * Status line for the engine. onCreate finds it and updateCoreStatus fills it on each
     * onResume, which runs after onCreate, so the view is set by then.
     */
    private TextView coreStatusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_setting);
        initActionBar(this);
        // Each checkbox is set from the stored value before its listener is attached, so loading
        // the current state does not write it back.
        CheckBox cbShowCore = (CheckBox) findViewById(R.id.act_web_setting_cb_show_core);
        cbShowCore.setChecked(WebSettingsManager.getInstance().isShowCore());
        cbShowCore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WebSettingsManager.getInstance().setShowCore(isChecked);
            }
        });

        // Remote debug is read and written through TeamSettings, unlike the other options here.
        CheckBox cbRemoteDebug = (CheckBox) findViewById(R.id.act_web_setting_cb_remote_debug);
        cbRemoteDebug.setChecked(TeamSettings.isOpenWebViewRemoteDebug());
        cbRemoteDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TeamSettings.setOpenWebViewRemoteDebug(isChecked);
            }
        });

        CheckBox cbShowConsole = (CheckBox) findViewById(R.id.act_web_setting_cb_local_debug);
        cbShowConsole.setChecked(WebSettingsManager.getInstance().isShowConsole());
        cbShowConsole.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WebSettingsManager.getInstance().setShowConsole(isChecked);
            }
        });

        CheckBox cbShowConsoleWorkbench = (CheckBox) findViewById(R.id.act_web_setting_cb_local_debug_workbench);
        cbShowConsoleWorkbench.setChecked(WebSettingsManager.getInstance().isShowConsoleWorkbench());
        cbShowConsoleWorkbench.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WebSettingsManager.getInstance().setShowConsoleWorkbench(isChecked);
            }
        });

        // Opens the log flags directly once the portal log is marked opened; otherwise it asks for
        // input first.
        View btnPotalLog = findViewById(R.id.act_web_setting_log_portal);
        btnPotalLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WebSettingsManager.getInstance().isPortalLogOpened()) {
                    showLogDialog();
                } else {
                    final EditText passwordInput = new EditText(WebSettingActivity.this);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    new AlertDialog.Builder(WebSettingActivity.this)
                            .setTitle(R.string.web_portal_log_password)
                            .setView(passwordInput)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String in = passwordInput.getText().toString();
                                    // Only an exact match marks the portal log opened and shows
                                    // the flags. Anything else, including empty input, shows an
                                    // error toast and leaves the prompt in place for the next tap.
                                    if (TextUtils.equals(in, "kdsp")) {
                                        WebSettingsManager.getInstance().setPortalLogOpened();
                                        showLogDialog();
                                    } else {
                                        ToastUtils.showMessage("Error");
                                    }
                                }
                            }).show();
                }
            }
        });

        // The stored core setting is 0 for auto, 1 for the x5 button and 2 for the system button;
        // any other value leaves no button checked.
        coreStatusText = (TextView) findViewById(R.id.act_web_setting_core_enable);
        RadioGroup rgCore = (RadioGroup) findViewById(R.id.act_web_setting_core_rg);
        RadioButton rbAuto = (RadioButton) findViewById(R.id.act_web_setting_core_auto);
        // Sets the auto label from a string resource, replacing whatever text the layout gave it.
        rbAuto.setText(R.string.web_core_auto);
        int coreSetting = WebSettingsManager.getInstance().getCoreSetting();
        switch (coreSetting) {
            case 0:
                rbAuto.setChecked(true);
                break;
            case 1:
                ((RadioButton) findViewById(R.id.act_web_setting_core_x5)).setChecked(true);
                break;
            case 2:
                ((RadioButton) findViewById(R.id.act_web_setting_core_sys)).setChecked(true);
                break;
        }

        // Attached after the initial check, so the preselection is not saved again. Each user
        // choice stores the matching code immediately.
        rgCore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.act_web_setting_core_auto:
                        WebSettingsManager.getInstance().setCoreSetting(0);
                        break;
                    case R.id.act_web_setting_core_x5:
                        // Choosing x5 stores 1 even when QbSdk cannot load the core, and then
                        // offers the install dialog instead of reverting the choice.
                        WebSettingsManager.getInstance().setCoreSetting(1);
                        boolean can = QbSdk.canLoadX5(getApplicationContext());
                        if (!can) {
                            showInstallDialog();
                        }
                        break;
                    case R.id.act_web_setting_core_sys:
                        WebSettingsManager.getInstance().setCoreSetting(2);
                        break;
                }
            }
        });

        // Turns the URL inside the formatted link text into a clickable span that opens the core
        // download page.
        TextView tvLink = (TextView) findViewById(R.id.act_web_core_link);
        LinkBuilder.with(tvLink, ResourceUtils.formatString(R.string.web_core_link, "http://debugtbs.qq.com"))
                .addLinks(new OnLinkClickListener() {
                    @Override
                    public void onClick(View v, String text) {
                        openCoreDownload();
                    }
                }, true, new String[]{"http://debugtbs.qq.com"})
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the engine each time the screen returns, so a core installed elsewhere shows
        // up without recreating the activity.
        updateCoreStatus();
    }

    /**
     * With the core loadable it shows the plain enabled text. Otherwise it styles the end of the
     * formatted message by position: one red character at length minus 6, and a download link over
     * the last four characters. For a 30-character tip that means red at index 24 and a link over
     * indices 26 to 29, so changing the strings can move both ranges off their words.
     */
    private void updateCoreStatus() {
        boolean isInstalled = QbSdk.canLoadX5(getApplicationContext());
        if (isInstalled) {
            String tip = ResourceUtils.formatStringRes(R.string.web_x5_core_enable, R.string.web_x5_enable_y);
            coreStatusText.setText(tip);
        } else {
            String tip = ResourceUtils.formatStringRes(R.string.web_x5_core_enable, R.string.web_x5_enable_n_update);
            LinkBuilder.with(coreStatusText, tip)
                    .setTextColor(R.color.red, tip.length() - 6, tip.length() - 5)
                    .addLinkRange(new OnLinkClickListener() {
                        @Override
                        public void onClick(View v, String text) {
                            openCoreDownload();
                        }
                    }, tip.length() - 4, tip.length(), true)
                    .build();
        }
    }

    /**
     * Confirm dialog shown after x5 is chosen without a loadable core. Its right button opens the
     * download page, and no other button handler is set here.
     */
    private void showInstallDialog() {
        MeetingDialogFragment.Builder builder = new MeetingDialogFragment.Builder();
        MeetingDialogFragment dialogFragment = builder.setTitle(R.string.web_core_install_core_dialog)
                .setOnRightClickListener(new MeetingDialogFragment.Builder.OnButtonClickListener() {
                    @Override
                    public void onCLick(MeetingDialogFragment fragment) {
                        openCoreDownload();
                    }
                }).create();
        dialogFragment.show(getSupportFragmentManager(), MeetingDialogFragment.TAG);
    }

    /**
     * Goes through WebLauncher.openUrl, so PortalLinkHandler may take the URL before any
     * WebActivity opens; the toast shows either way.
     */
    private void openCoreDownload() {
        WebLauncher.openUrl(this, "http://debugtbs.qq.com");
        ToastUtils.showMessageRes(R.string.web_core_install_core_toast);
    }

    /**
     * Builds the checked state from flags 0 to 3, which line up by position with the items of the
     * web_portal_log_array resource.
     */
    private void showLogDialog() {
        boolean[] isCheckeds = new boolean[4];
        for (int i = 0; i < 4; i++) {
            isCheckeds[i] = WebSettingsManager.getInstance().isPortalLogFlagSet(i);
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.web_portal_log)
                .setMultiChoiceItems(R.array.web_portal_log_array, isCheckeds, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Each tick is saved at once by item index, so the OK button only has to
                        // close the dialog.
                        WebSettingsManager.getInstance().setPortalLogFlag(which, isChecked);
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

    @Override
    protected void initTitleBar() {
        // Runs the base title bar setup first, then sets this screen's title.
        super.initTitleBar();
        this.titleBar.setTopTitle(R.string.web_core);
    }
}
