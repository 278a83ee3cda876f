/*
 * Shows every adapter item side by side in a horizontally scrolling row, and recreates the whole
 * row whenever the adapter reports a change. setAdapter registers the observer and builds the row
 * once. Clicks go to the listener field as it is at click time, so the listener may be set before
 * or after the adapter.
 */
package com.galvonex.common.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：适配器数据变化时重建各项，点击某项回调 OnItemClickListener（parent 为 null）
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaching from the previous adapter stops its later changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void rebuild() {
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is null, so views are never reused: each change with N items creates N
            // new views.
            final View item = adapter.getView(i, null, container);
            item.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // parent is always null here; the id comes from whichever adapter is set at
                    // click time.
                    itemClickListener.onItemClick(null, item, position, adapter.getItemId(position));
                }
            });
            container.addView(item);
        }
    }
}
