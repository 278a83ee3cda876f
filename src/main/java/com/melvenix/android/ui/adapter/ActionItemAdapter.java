/*
 * Backs a popup menu list with one TextView per PopupActionItem. A row is created in code, or
 * reused when the list hands one back. Each bind resets the text, the right drawable and the
 * color, so a recycled row never keeps the previous item's look.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvenix.android.ui.baseview.impl.PopupActionItem;
import com.mlfjnp.yzj.R;

import java.util.List;

/**
 * 弹出菜单的列表: 每行一个标题, 有图标时显示在右侧, 选中项用强调色
 */
public class ActionItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<PopupActionItem> items;

    public ActionItemAdapter(Context context, List<PopupActionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PopupActionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // 12dp of padding is converted to pixels by the screen density; for example, density
            // 3.0 gives 36px.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER_VERTICAL);
        }
        PopupActionItem item = items.get(position);
        view.setText(item.mTitle);
        // An iconResId of 0 clears the right drawable, so an item without an icon shows none.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.iconResId, 0);
        view.setTextColor(ContextCompat.getColor(context, item.selected ? R.color.fc32 : R.color.fc1));
        return view;
    }
}
