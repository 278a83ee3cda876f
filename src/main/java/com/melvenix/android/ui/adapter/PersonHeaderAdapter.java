/*
 * Fills a grid with single-line, centered TextViews that show each PersonDetail's name, reusing
 * the view the grid hands back when there is one. A null list counts as zero cells.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * 人员头像网格中的一格: 显示姓名
 */
public class PersonHeaderAdapter extends BaseAdapter {

    private final Context context;
    private List<PersonDetail> persons;

    public PersonHeaderAdapter(Context context, List<PersonDetail> persons) {
        this.context = context;
        this.persons = persons;
    }

    public void setPersons(List<PersonDetail> persons) {
        // Replaces the list without notifyDataSetChanged, so the grid updates only after the
        // caller notifies.
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public PersonDetail getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        // Gravity and single-line mode are set again on every bind, reused views included.
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setText(getItem(position).name);
        return view;
    }
}
