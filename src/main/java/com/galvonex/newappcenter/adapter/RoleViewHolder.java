/*
 * Holds the views of one role row and makes the whole row act as the toggle for its radio button.
 * A tap on the row flips the radio. The radio's checked-change listener then writes the new state
 * into the RoleData that AppRoleAdapter attached, so the model follows what is on screen.
 */
package com.galvonex.newappcenter.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.appcenter.AppCenterResources;
import com.galvonex.newappcenter.data.RoleData;

public class RoleViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView countView;
    public View rightIconView;
    public View dividerView;
    public RadioButton checkBox;

    public RoleData roleData;

    /**
     * AppRoleAdapter reads this layout when it inflates rows.
     */
    public static final int layoutId = AppCenterResources.layout.role_select_item;

    public RoleViewHolder(View itemView) {
        super(itemView);
        // Each id must exist in that layout; otherwise findViewById returns null and the calls on
        // checkBox below throw.
        this.checkBox = (RadioButton) itemView.findViewById(AppCenterResources.id.common_role_item_iv_check);
        this.nameView = (TextView) itemView.findViewById(AppCenterResources.id.common_role_item_tv_name);
        this.countView = (TextView) itemView.findViewById(AppCenterResources.id.common_role_item_tv_count);
        this.dividerView = itemView.findViewById(AppCenterResources.id.divider);
        this.rightIconView = itemView.findViewById(AppCenterResources.id.common_role_item_iv_righticon);

        // Field initializers run before this constructor body, so both listener fields are already
        // set when they are registered here.
        itemView.setOnClickListener(this.clickListener);
        // A non-clickable radio does not consume taps, so they fall through to the row's listener.
        // The checked state then changes only through that toggle.
        this.checkBox.setClickable(false);
        this.checkBox.setOnCheckedChangeListener(this.checkListener);
    }

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores changes made before a RoleData is attached, and changes from any other
            // button.
            if (roleData == null || buttonView != checkBox)
                return;
            roleData.bChecked = isChecked;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getAdapterPosition();
            if (roleData == null) {
                return;
            }
            // Flips from the current state. Example: an unchecked row becomes checked,
            // checkListener sets bChecked to true, and a second tap sets it back to false.
            checkBox.setChecked(!checkBox.isChecked());
        }
    };
}
