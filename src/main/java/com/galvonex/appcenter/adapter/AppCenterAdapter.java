/*
 * ListView adapter for a plain list of AppEntity rows. Each row shows the logo, name, description
 * and a status label chosen by reqStatus, and the more button is hidden. setDataList swaps the
 * backing list and refreshes the view.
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
 * 品牌、开发者应用列表：图标、名称、简介；已添加的应用（reqStatus 2）标为"已添加"
 */
public class AppCenterAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * setDataList can make this null, and getCount then reports 0, so no rows are requested.
     */
    private List<AppEntity> dataList = new ArrayList<>();

    public AppCenterAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the live list, not a copy. Changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<AppEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<AppEntity> dataList) {
        // The caller's list is kept by reference, so later edits to it change what the adapter
        // reads.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range give null instead of throwing.
        return position >= 0 && position < getCount() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a reused view keeps its old content, so every view below is
        // rewritten for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.m_appcenter_item_app_list, parent, false);
        }
        AppEntity app = dataList.get(position);
        ImageLoader.displayImage(activity, app.getAppLogo(), (ImageView) convertView.findViewById(R.id.app_center_list_item_logo), R.drawable.app_img_app_normal);
        ((TextView) convertView.findViewById(R.id.app_center_list_item_tv_name)).setText(app.getAppName());
        ((TextView) convertView.findViewById(R.id.app_center_list_item_tv_detail)).setText(app.getAppDesc());
        TextView openView = convertView.findViewById(R.id.app_center_list_item_tv_open);
        openView.setText(app.getReqStatus() == 2 ? R.string.app_detail_8 : R.string.app_detail_11);
        // This runs on every bind, so recycled rows stay hidden too.
        convertView.findViewById(R.id.app_center_list_item_iv_more).setVisibility(View.GONE);
        return convertView;
    }
}
