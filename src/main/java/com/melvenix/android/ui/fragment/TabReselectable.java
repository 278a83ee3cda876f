package com.melvenix.android.ui.fragment;

/**
 * A home tab fragment that reacts when its tab is tapped again while shown.
 */
public interface TabReselectable {
    void onReselect();
}
