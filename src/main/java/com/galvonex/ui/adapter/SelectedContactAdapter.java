/*
 * ListAdapter over the caller's list of selected PhonePeople, which it keeps without copying, so
 * changes to the list show after notifyDataSetChanged. Each row reuses convertView when it can and
 * shows the name, or the number when the name is null or empty.
 */
package com.galvonex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.domain.PhonePeople;
import com.mlfjnp.yzj.R;

import java.util.List;

/**
 * 底部已选联系人横条：每项显示名字，没有名字时显示号码
 */
public class SelectedContactAdapter extends BaseAdapter {
    private final Context context;
    private final List<PhonePeople> selected;

    public SelectedContactAdapter(Context context, List<PhonePeople> selected) {
        this.context = context;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return selected.size();
    }

    @Override
    public PhonePeople getItem(int position) {
        return selected.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used as-is, and its text is overwritten below, so no stale name
        // remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_selected_contact, parent, false);
        PhonePeople people = getItem(position);
        String name = people.getName();
        ((TextView) view.findViewById(R.id.tv_name)).setText(name == null || name.isEmpty() ? people.getNumber() : name);
        return view;
    }
}
