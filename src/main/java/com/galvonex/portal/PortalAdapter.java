/*
 * Binds each PortalBean to a row. The row shows the plain title when there is no business-unit
 * name. Otherwise it shows a formatted string whose title part is colored fc1 and the rest fc2.
 * The selected marker shows only on the row whose id equals selectedId.
 */
package com.galvonex.portal;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvenix.android.util.ResourceUtils;
import com.mlfjnp.yzj.R;
import com.text.span.SpanBuilder;
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.portal.js.PortalBean;

import java.util.ArrayList;

public class PortalAdapter extends CommonAdapter<PortalBean> {
    private String selectedId;

    public PortalAdapter(Context context) {
        super(context, R.layout.item_portal, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, PortalBean t, int position) {
        TextView textView = (TextView) holder.getView(R.id.item_portal_name);
        if (TextUtils.isEmpty(t.getBuName())) {
            textView.setText(t.getShowTitle());
            // Only this branch sets a text color; the other branch colors through spans.
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.fc1));
        } else {
            // The spans assume the formatted string starts with the title. For a 2-character title
            // in a 10-character string, characters 0–2 get fc1 and 2–10 get fc2.
            String formatBu = ResourceUtils.formatString(R.string.portal_format_bu, t.getShowTitle(), t.getBuName());
            SpanBuilder.with(textView, formatBu)
                    .color(R.color.fc1, 0, t.getShowTitle().length())
                    .color(R.color.fc2, t.getShowTitle().length(), formatBu.length())
                    .build();
        }
        // TextUtils.equals treats two nulls as equal, so a null selectedId also marks beans whose
        // id is null.
        holder.setVisible(R.id.item_portal_selected, TextUtils.equals(selectedId, t.getId()));
    }
}
