/*
 * Base activity that reports session start and stop to Countly with the current user's id and eid,
 * drops activity starts that StartThrottle judges too frequent, and reacts to screenshots while it
 * is in the foreground. When auto-upload is on, a screenshot is sent as an image message. When it
 * is off, the user is prompted to turn it on until they pick an answer. On destroy the activity
 * removes itself from the application's activity manager.
 */
package com.melvenix.android.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.base.BaseFragmentActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.model.MessageModel;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.util.ActivityHelper;
import com.melvenix.android.util.ScreenShotUploader;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.mlfjnp.yzj.R;
import com.galvonex.utils.dialog.DialogHelper;
import com.galvonex.utils.dialog.MyDialogBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ly.count.android.sdk.Countly;

public class KDBaseFragmentActivity extends BaseFragmentActivity implements ScreenShotModel.ScreenShotListener {
    /**
     * This is a one-element array so that StartThrottle can read and change the stored value in
     * place; resetStartGuard sets it back to zero.
     */
    private long[] startGuard = {0};
    private String lastClassName;

    private Map<String, String> eventParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map is built once per creation, and the same map is passed to Countly on start and
        // stop. A key is added only for a non-empty value, so a user with no eid yields just
        // userId, and the map stays empty when both values are empty.
        eventParams = new HashMap<>();
        if (!TextUtils.isEmpty(Me.get().userId)) {
            eventParams.put("userId", Me.get().userId);
        }
        if (!TextUtils.isEmpty(Me.get().open_eid)) {
            eventParams.put("eid", Me.get().open_eid);
        }

        Countly.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart(this, eventParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EContactApplication.activityPaused();

        // This pairs with the register call in onResume, so only the resumed activity receives
        // screenshot callbacks.
        ScreenShotModel.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ScreenShotModel.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Analytics failures on stop are ignored so that the lifecycle continues.
            Countly.sharedInstance().onStop(eventParams);
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        // The helper's cleanup runs before the activity is marked as finishing.
        ActivityHelper.beforeFinish(this);
        super.finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        ComponentName cn = intent.getComponent();
        if (cn != null) {
            String className = cn.getClassName();
            // Intents without an explicit component skip the throttle. Otherwise the second
            // argument tells the throttle whether the target is the same class as the last start.
            // A throttled start returns without launching anything and without updating
            // lastClassName.
            if (StartThrottle.isTooFrequent(startGuard, TextUtils.equals(className, lastClassName))) {
                return;
            }
            lastClassName = className;
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MelvenixApplication.getInstance().getActivityManager().removeActivity(this);
    }

    public void resetStartGuard() {
        startGuard[0] = 0;
    }

    @Override
    public void onScreenShot(final String path) {

        // With auto-upload on, the screenshot is sent at once as a one-path image list, without
        // asking.
        if (UserPrefs.isEnableAutoUploadScreenshot()) {
            List<Object> paths = new ArrayList<Object>();
            paths.add(path);

            MessageModel.getInstance().sendImages(paths, false, true, null);
        } else {
            // 提醒一次
            if (!UserPrefs.isEnableAutoUploadScreenshotTip()) {
                DialogHelper.createDialog(this, null, getString(R.string.setting_auto_upload_screenshot_tip_content), getString(R.string.setting_auto_upload_screenshot_tip_btn_left),
                        new MyDialogBase.OnBtnClickListener() {

                            @Override
                            public void onBtnClick(View v) {
                                // Declining records that the tip was shown and reports a declined
                                // choice, leaving auto-upload off.
                                UserPrefs.setEnableAutoUploadScreenshotTip(true);
                                ScreenShotUploader.reportAutoUploadChoice(false, true);
                            }
                        },
                        getString(R.string.setting_auto_upload_screenshot_tip_btn_right),
                        new MyDialogBase.OnBtnClickListener() {

                            @Override
                            public void onBtnClick(View v) {
                                // Accepting reports the choice, turns auto-upload on for later
                                // screenshots and sends this screenshot immediately.
                                ScreenShotUploader.reportAutoUploadChoice(true, true);

                                UserPrefs.setEnableAutoUploadScreenshot(true);
                                UserPrefs.setEnableAutoUploadScreenshotTip(true);
                                List<Object> paths = new ArrayList<Object>();
                                paths.add(path);
                                MessageModel.getInstance().sendImages(paths, false, true, null);
                            }

                        }, false, false).show();
            }
        }
    }
}
