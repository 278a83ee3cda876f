/*
 * A full-width popup whose content is a vertical column of text rows built from CategoryItems.
 * setCategories can be called again to rebuild the rows in place. Tapping a row dismisses the
 * popup and then reports the row's index and name. It is focusable and outside-touchable, so a tap
 * outside also closes it.
 */
package com.galvonex.todonoticenew.category;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvonex.biz.resources.R;

import java.util.List;

/**
 * 标题下方弹出的分类列表，点击一项回调其下标后关闭。
 */
public class CategoryPopup extends PopupWindow {

    public interface OnCategorySelectListener {
        void onCategorySelected(int index, String categoryTitle);
    }

    private final Activity activity;
    private final LinearLayout listView;
    private final OnCategorySelectListener listener;

    public CategoryPopup(Activity activity, List<CategoryItem> categories, OnCategorySelectListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.listener = listener;
        listView = new LinearLayout(activity);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundColor(activity.getResources().getColor(R.color.bg1));
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCategories(categories);
    }

    /**
     * 按列表重建各行，选中项用主题色显示。
     */
    public void setCategories(List<CategoryItem> categories) {
        listView.removeAllViews();
        // Old rows are removed first, so a null list leaves the popup empty.
        if (categories == null) {
            return;
        }
        // 16dp converted to pixels; at density 3.0 that is 48 px on all four sides.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < categories.size(); i++) {
            // The index is the row's position in the list that was passed in, so the caller maps
            // it back to its own list.
            final int index = i;
            final CategoryItem item = categories.get(i);
            TextView row = new TextView(activity);
            row.setText(item.getTagName());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(activity.getResources().getColor(item.isSelect() ? R.color.theme_fc18 : R.color.fc1));
            row.setOnClickListener(v -> {
                // The popup closes before the listener runs, and the listener is called on every
                // tap with no null check.
                dismiss();
                listener.onCategorySelected(index, item.getTagName());
            });
            listView.addView(row);
        }
    }
}
