/*
 * Builds short exit and entry animations for a View using the Android view-animation framework.
 * Each static method creates one animation or animation set, attaches the caller's listener only
 * when it is non-null, sets a duration and an accelerating interpolator, and starts it on the view
 * at once. collapseView changes the view's real layout height and finally hides it. The other
 * methods only transform how the view is drawn and leave its layout bounds unchanged.
 */
package com.galvonex.todonoticenew.model;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class TodoNoticeAnimations {
    /**
     * 折叠View 150ms
     */
    public static void collapseView(final View view, Animation.AnimationListener listener) {
        // Height is read once, before the animation starts, so every frame shrinks from the same
        // base; a view that has not been measured yet gives 0, so nothing shrinks before it is
        // hidden.
        final int startHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // On the last frame the view is set to GONE instead of getting height 0, so it
                // leaves the layout entirely; the layout height keeps the last value set in the
                // other branch.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Height falls linearly with the interpolated time, e.g. startHeight 200 at
                    // interpolatedTime 0.25 gives 200 - 50 = 150 pixels.
                    layoutParams.height = startHeight - (int) (startHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(150);
        animation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(animation);
    }

    /**
     * 缩小View 200ms
     */
    public static void zoomOutView(final View view, Animation.AnimationListener listener) {
        // Scales both axes from full size to zero around the view's centre (pivot at 0.5 of its
        // own width and height); fill-after is not set, so the view is drawn at full size again
        // after the end unless the listener hides it.
        ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(200L);
        animation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(animation);
    }

    /**
     * 缩小、淡出并将View向上移动 300ms
     */
    public static void shrinkAndFadeOut(final View view, Animation.AnimationListener listener) {
        // Passing true makes the set's interpolator apply to all three child animations.
        final AnimationSet animationSet = new AnimationSet(true);
        if (listener != null) {
            animationSet.setAnimationListener(listener);
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.4f, 1f, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
        // Moves the view up by 0.6 of its own height, e.g. a 100 px tall view ends 60 px higher.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.6f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(300L);
        // Fill-after, with fill enabled, keeps the shrunken, transparent, raised state after the
        // set ends instead of snapping back.
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        // The 300 ms start offset delays the 300 ms set, so it ends about 600 ms after this call.
        animationSet.setStartOffset(300);
        view.startAnimation(animationSet);
    }

    /**
     * 掉用该方法时，请一并调用{@link View#setVisibility(int)}设置显示VIEW
     */
    public static void zoomInView(final View view, Animation.AnimationListener listener) {
        // Grows both axes from zero to full size around the view's centre; this only changes
        // drawing and never changes visibility.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        if (listener != null) {
            scaleAnimation.setAnimationListener(listener);
        }
        scaleAnimation.setDuration(150L);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        // Requests a layout pass before starting, so a view that was just made visible is laid out
        // when the scale-in begins.
        view.requestLayout();
        view.startAnimation(scaleAnimation);
    }
}
