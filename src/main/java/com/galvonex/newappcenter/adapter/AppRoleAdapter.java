/*
 * Shows a list of RoleData as selectable rows, each bound into a RoleViewHolder inflated from that
 * holder's layout. The list is swapped in by setData and read by getItemCount and
 * onBindViewHolder. Each row's selection lives in its RoleData's bChecked, which the holder
 * updates when the row is tapped.
 */
package com.galvonex.newappcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.context.AppContextProvider;
import com.galvonex.newappcenter.data.RoleData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择角色列表adapter
 */
public class AppRoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RoleData> roles = new ArrayList<>();

    /**
     * Only the list reference is replaced and no change is notified, so rows already on screen
     * update only after a notify call.
     */
    public void setData(List<RoleData> roles) {
        this.roles = roles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppContextProvider.getAppContext()).inflate(RoleViewHolder.layoutId, parent, false);
        return new RoleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RoleViewHolder) {
            RoleViewHolder roleViewHolder = (RoleViewHolder) holder;
            RoleData data = roles.get(position);
            if (data == null) {
                return;
            }
            // The holder gets its RoleData before setChecked runs, so the holder's checked-change
            // listener writes into this item and not into one the recycled holder showed before.
            roleViewHolder.roleData = data;
            roleViewHolder.checkBox.setChecked(roleViewHolder.roleData.bChecked);
            roleViewHolder.nameView.setText(data.mRoleName);
            roleViewHolder.countView.setText(data.mRoleCount);
            roleViewHolder.rightIconView.setVisibility(View.GONE);
            roleViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return roles == null ? 0 : roles.size();
    }
}
