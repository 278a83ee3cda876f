/*
 * Dialog fragment pinned to the bottom of the screen that lists a title and ActionItem rows, built
 * in code. The fluent setters store the title, a copy of the items and the listener; onCreateView
 * turns them into centred text rows, and onStart fixes the window to the bottom at full width. A
 * tap reports the row index and the item's source to the listener, then dismisses the dialog.
 */
package com.galvonex.ui.action;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表: 标题加若干 ActionItem, 点击一项回调其位置与 source 后关闭
 */
public class CommActionBottomDialog extends DialogFragment {

    public interface OnItemClickListener {
        /**
         * index is the position in the list given to setItems. payload is that item's getSource()
         * value and can be null.
         */
        void onItemClick(int index, Object payload);
    }

    private String title;
    /**
     * A private copy, so later changes to the caller's list do not affect the dialog.
     */
    private final List<ActionItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public static CommActionBottomDialog newInstance() {
        return new CommActionBottomDialog();
    }

    public CommActionBottomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Items must be set before the view is created, because nothing redraws the rows after
     * onCreateView.
     */
    public CommActionBottomDialog setItems(List<ActionItem> items) {
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    public CommActionBottomDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels. At a density of 3.0 this is 48px, applied on all four sides of
        // the title and of every row.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Only a null title skips the title row. An empty string still adds a padded, blank row.
        if (title != null) {
            TextView titleView = new TextView(requireContext());
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(padding, padding, padding, padding);
            list.addView(titleView);
        }
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final ActionItem item = items.get(i);
            TextView itemView = new TextView(requireContext());
            itemView.setText(item.getText());
            // A non-zero textColor is treated as a colour resource id and resolved through
            // ContextCompat.
            if (item.getTextColor() != 0) {
                itemView.setTextColor(ContextCompat.getColor(requireContext(), item.getTextColor()));
            }
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog dismisses even when no listener is set.
                    if (listener != null) {
                        listener.onItemClick(index, item.getSource());
                    }
                    dismiss();
                }
            });
            list.addView(itemView);
        }
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window only exists once the dialog has been created, which is why gravity and size
        // are set here and not in onCreateView.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and wrapped height, combined with bottom gravity, are what make the
            // dialog appear as a sheet along the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
