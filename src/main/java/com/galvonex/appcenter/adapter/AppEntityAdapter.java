/*
 * ListView adapter for AppEntity rows that reports taps through OnAppActionListener. The showType
 * fixed at construction decides which callback the more button fires. Each app's canOpen and
 * openStatus decide the action button's label and callback. Data is either replaced or appended,
 * and each change refreshes the list.
 */
package com.galvonex.appcenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.appcenter.R;
import com.galvonex.room.appcenter.AppEntity;
import com.melvenix.android.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧应用中心的应用列表。右侧按钮：已可打开的应用是"打开"，否则是"添加"（企业已开通时）或"申请"；
 * 更多按钮在"我的应用"（showType 3）里是移除，其他列表里是设置可见范围
 */
public class AppEntityAdapter extends BaseAdapter {

    /**
     * Receives each tap with the row position and its app; getView decides which method is called.
     */
    public interface OnAppActionListener {
        void onDeleteClicked(int position, AppEntity app);

        void onScopeClicked(int position, AppEntity app);

        void onApplyClicked(int position, AppEntity app);

        void onOpenClicked(int position, AppEntity app);

        void onDetailClicked(int position, AppEntity app);
    }

    private final Activity activity;
    private final int showType;
    /**
     * replaceData and appendData copy the given items into this list, so changing the caller's
     * list afterwards does not change the rows.
     */
    private final List<AppEntity> apps = new ArrayList<>();
    /**
     * May stay null, and taps are then ignored.
     */
    private OnAppActionListener listener;

    public AppEntityAdapter(Activity activity, int showType) {
        this.activity = activity;
        this.showType = showType;
    }

    public void setOnAppActionListener(OnAppActionListener listener) {
        this.listener = listener;
    }

    /**
     * data must not be null: addAll would throw after the current rows were already cleared.
     */
    public void replaceData(List<AppEntity> data) {
        apps.clear();
        apps.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds after the existing rows, such as a next page; duplicates are not filtered.
     */
    public void appendData(List<AppEntity> data) {
        apps.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < apps.size() ? apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.m_appcenter_item_app_list, parent, false);
        }
        final AppEntity app = apps.get(position);
        ImageLoader.displayImage(activity, app.getAppLogo(), (ImageView) convertView.findViewById(R.id.app_center_list_item_logo), R.drawable.app_img_app_normal);
        ((TextView) convertView.findViewById(R.id.app_center_list_item_tv_name)).setText(app.getAppName());
        ((TextView) convertView.findViewById(R.id.app_center_list_item_tv_detail)).setText(app.getAppDesc());
        TextView openView = convertView.findViewById(R.id.app_center_list_item_tv_open);
        // canOpen is checked first. An app with canOpen 1 shows app_detail_2 whatever its
        // openStatus. With canOpen 0 and openStatus 0 it shows app_detail_11, and with openStatus
        // -1 it shows m_app_center_account_61.
        final boolean canOpen = app.getCanOpen() == 1;
        final boolean opened = app.getOpenStatus() >= 0;
        openView.setText(canOpen ? R.string.app_detail_2 : opened ? R.string.app_detail_11 : R.string.m_app_center_account_61);
        // A new handler is set on every bind, so a recycled row reports the position and app of
        // its latest bind. listener is read at tap time, so a listener set after binding still
        // receives taps.
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // The branches follow the same order as the label choice above, so each label
                // always goes with the same callback: app_detail_2 with onDetailClicked,
                // app_detail_11 with onOpenClicked, and m_app_center_account_61 with
                // onApplyClicked.
                if (canOpen) {
                    listener.onDetailClicked(position, app);
                } else if (opened) {
                    listener.onOpenClicked(position, app);
                } else {
                    listener.onApplyClicked(position, app);
                }
            }
        });
        convertView.findViewById(R.id.app_center_list_item_iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // showType is fixed for each adapter, so every row of one list reports the same
                // kind of more-button tap.
                if (showType == 3) {
                    listener.onDeleteClicked(position, app);
                } else {
                    listener.onScopeClicked(position, app);
                }
            }
        });
        return convertView;
    }
}
