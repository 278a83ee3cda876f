/*
 * Adds a footer view to a RecyclerView by casting its current adapter to
 * HeaderAndFooterRecyclerViewAdapter.
 */
package com.melvenix.android.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 给已设置 HeaderAndFooterRecyclerViewAdapter 的列表加 footer
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * The list must already use that adapter type, or the cast throws ClassCastException.
     */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).setFooterView(view);
    }
}
