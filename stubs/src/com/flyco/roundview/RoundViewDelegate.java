// Stand-in for FlycoRoundView's RoundViewDelegate: keeps a view's solid rounded background (colour,
// with square corners or a corner radius of half the height) and sets it as the view's background.
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor;
    private boolean isRadiusHalfHeight;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setIsRadiusHalfHeight(boolean isRadiusHalfHeight) {
        this.isRadiusHalfHeight = isRadiusHalfHeight;
        setBgSelector();
    }

    public boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    /**
     * Applies the colour and radius to the background drawable.
     */
    public void setBgSelector() {
        background.setColor(backgroundColor);
        background.setCornerRadius(isRadiusHalfHeight ? view.getHeight() / 2f : 0);
        view.setBackground(background);
    }
}
