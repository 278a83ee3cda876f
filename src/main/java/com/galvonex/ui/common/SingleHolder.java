/*
 * Binds a settings row: the title comes through the base class's applyTitle hook, the switch keeps
 * its layout visibility until setSwitchCheck shows it, and the divider is either visible or gone.
 */
package com.galvonex.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mlfjnp.yzj.R;

/**
 * A settings row: a title, an optional switch and a divider above the row.
 */
public class SingleHolder extends BaseHolder {

    private final TextView titleView;
    private final CompoundButton switchView;
    private final View dividerView;

    public SingleHolder(Context context, View rootView) {
        super(context, rootView);
        titleView = rootView.findViewById(R.id.single_item_title);
        switchView = rootView.findViewById(R.id.single_item_switch);
        dividerView = rootView.findViewById(R.id.single_item_divider);
    }

    @Override
    protected void applyTitle(String title) {
        titleView.setText(title);
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Also shows the switch.
     */
    public void setSwitchCheck(boolean checked) {
        switchView.setVisibility(View.VISIBLE);
        switchView.setChecked(checked);
    }

    /**
     * A click listener sees only taps, not programmatic setChecked calls.
     */
    public void setSwitchClickListener(View.OnClickListener listener) {
        switchView.setOnClickListener(listener);
    }

    /**
     * CompoundButton calls this listener from setChecked whenever the state changes, so a listener
     * set before setSwitchCheck also fires while the row is being bound.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
