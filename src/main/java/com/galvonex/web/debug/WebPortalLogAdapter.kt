/*
 * Shows PortalLogBean entries in a list, one row for each entry, with the key and message joined
 * by a colon.
 */
package com.galvonex.web.debug

import android.content.Context
import android.widget.TextView
import com.mlfjnp.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder

class WebPortalLogAdapter(context: Context) :
    CommonAdapter<PortalLogBean>(
        context,
        R.layout.web_item_portal_log, ArrayList()
    ) {

    fun addLog(portalLogBean: PortalLogBean) {
        getDatas().add(portalLogBean)
        // Notifies only the new last row, so the list animates the append instead of rebinding
        // every row.
        notifyItemInserted(getDatas().size - 1)
    }

    fun clear() {
        getDatas().clear()
        notifyDataSetChanged()
    }


    override fun convert(holder: ViewHolder, logBean: PortalLogBean, position: Int) {
        holder.getConvertView()
            .setBackgroundResource(if (position % 2 == 0) R.color.fc3_80 else R.color.fc6_80)
        holder.getView<TextView>(R.id.web_item_portal_log_tv).text =
            (logBean.key + ":" + logBean.msg)
    }
}
