/*
 * Drives a named int property on a target object with Android property animators. The property is
 * set by reflection through its setter. A smooth update rises from the current progress to the
 * requested value, then falls back to zero. A direct update sets the value at once through the
 * ProgressSource, then falls back to zero. Every start, stop and running check branches on the
 * same useObjectAnimator flag, so cancel reaches whichever animator was started. Either cancel or
 * onDetachedFromWindow stops a running animation.
 */
package com.zennoria.meeting.call.ui.widget;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;

import com.galvonex.log.Logger;

public class ProgressAnimator
{
    private static final String TAG = "c";
    private Object target;
    private String propertyName;
    private ProgressSource progressSource;

    /**
     * Picks the reused ObjectAnimator or the AnimatorSet for every start, stop and isRunning check
     * in this class.
     */
    private boolean useObjectAnimator = true;
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Reused for every animation, so it is bound to the target once in the constructor and only
     * its values and duration change afterwards.
     */
    private ObjectAnimator objectAnimator = new ObjectAnimator();

    public interface ProgressSource
    {
        int getProgress();

        void setProgress(int progress);
    }

    public ProgressAnimator(Object target, String propertyName, ProgressSource progressSource)
    {
        this.target = target;
        this.propertyName = propertyName;
        this.progressSource = progressSource;
        objectAnimator.setTarget(target);
    }

    public void setProgressSmooth(int toProgress, boolean smooth)
    {
        Logger.d(TAG, "setProgressSmooth: " + toProgress + " | " + smooth);
        // A request equal to the current progress does nothing, so an identical update never
        // restarts the animation.
        if (progressSource.getProgress() == toProgress)
        {
            return;
        }
        if (smooth)
        {
            // Example: at 30, a smooth request for 50 animates 30 to 50 in 200 ms, then 50 to 0
            // over the next 800 ms.
            int fromProgress = progressSource.getProgress();
            // A lower value does not interrupt a running animation
            if (toProgress <= fromProgress && isAnimating())
            {
                return;
            }
            animateProgress(fromProgress, toProgress);
        } else
        {
            resetProgress(toProgress);
        }
    }

    public void onDetachedFromWindow()
    {
        Logger.d(TAG, "detachedFromWindow: ");
        cancel();
    }

    public void cancel()
    {
        stopAnimation();
    }

    private boolean isAnimating()
    {
        return useObjectAnimator ? objectAnimator.isRunning() : animatorSet.isRunning();
    }

    private void stopAnimation()
    {
        if (useObjectAnimator)
        {
            if (objectAnimator.isRunning())
            {
                objectAnimator.cancel();
            }
        } else if (animatorSet.isRunning())
        {
            animatorSet.cancel();
        }
    }


    private void animateProgress(int fromProgress, int toProgress)
    {
        Logger.d(TAG, "animProgress: " + fromProgress + " | " + toProgress);
        // Stops the running animation first, so the reused animator is not given new values while
        // it is still playing.
        stopAnimation();
        if (useObjectAnimator)
        {
            Keyframe keyframe0 = Keyframe.ofInt(0f, fromProgress);
            // At fraction 0.2 of the 1000 ms duration, so the value reaches the target after 200
            // ms and then decays to 0 by 1000 ms, matching the 200 + 800 ms split in the
            // AnimatorSet branch.
            Keyframe keyframe1 = Keyframe.ofInt(0.2f, toProgress);
            Keyframe keyframe2 = Keyframe.ofInt(1f, 0);
            PropertyValuesHolder bgProgressHolder = PropertyValuesHolder.ofKeyframe(propertyName, keyframe0, keyframe1, keyframe2);
            objectAnimator.setValues(bgProgressHolder);
            objectAnimator.setDuration(1000);
            objectAnimator.start();
        } else
        {
            ObjectAnimator animator1 = ObjectAnimator.ofInt(target, propertyName, fromProgress, toProgress).setDuration(200);
            ObjectAnimator animator2 = ObjectAnimator.ofInt(target, propertyName, toProgress, 0).setDuration(800);
            animatorSet.playSequentially(animator1, animator2);
            animatorSet.start();
        }
    }

    /**
     * Despite its name, the parameter is the new value: it is stored at once, and the property
     * then decays from it to 0 over 800 ms. Example: a direct request for 40 stores 40, then
     * animates 40 down to 0.
     */
    private void resetProgress(int fromProgress)
    {
        Log.d(TAG, "downProgress: " + fromProgress);
        stopAnimation();
        progressSource.setProgress(fromProgress);
        // A value of zero is already at the resting level, so no decay animation starts.
        if (fromProgress == 0)
        {
            return;
        }
        if (useObjectAnimator)
        {
            PropertyValuesHolder bgProgressHolder = PropertyValuesHolder.ofInt(propertyName, fromProgress, 0);
            objectAnimator.setValues(bgProgressHolder);
            objectAnimator.setDuration(800);
            objectAnimator.start();
        } else
        {
            ObjectAnimator animator2 = ObjectAnimator.ofInt(target, propertyName, fromProgress, 0).setDuration(800);
            animatorSet.playSequentially(animator2);
            animatorSet.start();
        }
    }

}
