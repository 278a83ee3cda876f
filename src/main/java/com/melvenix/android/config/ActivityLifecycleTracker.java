/*
 * Keeps the app-wide current-activity references in step with whichever activity is resumed, and
 * ties a screenshot listener to each resumed MelveNixFragmentActivity. On resume the activity is
 * recorded in RuntimeEnv, MelvenixApplication and ResourceUtils, ForegroundTracker is notified,
 * and for a MelveNixFragmentActivity a new ScreenShotSender is registered with ScreenShotModel. On
 * pause the recorded references are cleared only if they still point at the paused activity, and
 * the held sender is unregistered and dropped. The nested sender forwards each screenshot path to
 * MessageModel when the user has enabled auto upload.
 */
package com.melvenix.android.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.model.MessageModel;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.util.ResourceUtils;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.galvonex.env.RuntimeEnv;
import com.galvonex.utils.ForegroundTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity Lifecycle Tracker
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Null before the first MelveNixFragmentActivity resume and after each such pause; otherwise
     * the sender currently registered with ScreenShotModel.
     */
    private ScreenShotSender screenShotSender;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {


    }

    @Override
    public void onActivityResumed(Activity activity) {

        RuntimeEnv.setCurrentActivity(activity);

        MelvenixApplication.getInstance().setCurrentActivity(activity);

        ResourceUtils.setTopActivity(activity);

        ForegroundTracker.getInstance().onActivityResumed(activity);

        if (activity instanceof MelveNixFragmentActivity) {
            // Only one sender is held. A later resume replaces the field, and the next pause of a
            // MelveNixFragmentActivity unregisters whichever sender is held then.
            screenShotSender = new ScreenShotSender(activity);
            ScreenShotModel.getInstance().register(screenShotSender);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ForegroundTracker.getInstance().onActivityPaused(activity);

        // The identity check means a pause only clears references that still name the paused
        // activity, so a value already set for a different activity is left in place.
        if (activity == MelvenixApplication.getInstance().getCurrentActivity()) {
            MelvenixApplication.getInstance().setCurrentActivity(null);

            RuntimeEnv.setCurrentActivity(null);
        }

        if (MelveNixFragmentActivity.class.isInstance(activity)) {
            EContactApplication.activityPaused();
            if (screenShotSender != null) {
                ScreenShotModel.getInstance().unregister(screenShotSender);
                // Drops the sender's reference to the paused activity before the field itself is
                // released.
                screenShotSender.setActivity(null);
                screenShotSender = null;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (MelveNixFragmentActivity.class.isInstance(activity)) {
            // Runs for every destroyed MelveNixFragmentActivity, not only the last one, so this
            // tracker leaves the bus after the first such destroy.
            MelvenixApplication.getInstance().getBus().unregister(this);
        }
    }

    /**
     * Holds the activity it was created for, but onScreenShot reads only the image path and the
     * preference.
     */
    static class ScreenShotSender implements ScreenShotModel.OnScreenShotListener {
        private Activity mActivity;


        public ScreenShotSender(Activity activity) {
            mActivity = activity;
        }

        public void setActivity(Activity activity) {
            mActivity = activity;
        }


        @Override
        public void onScreenShot(String imagePath) {
            // With the auto-upload preference off, the screenshot is ignored and nothing is sent.
            if (!UserPrefs.isEnableAutoUploadScreenshot()) {
                return;
            }

            // sendFiles takes a list of objects; here it carries a single entry, the path string.
            List<Object> objects = new ArrayList<Object>();
            objects.add(imagePath);
            MessageModel.getInstance().sendFiles(objects, false, true, null);
        }

    }

}
