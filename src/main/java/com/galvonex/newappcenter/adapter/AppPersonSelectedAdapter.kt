package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.image.ImageLoader
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.appcenter.AppCenterResources

class AppPersonSelectedAdapter(
    personDetails: MutableList<PersonDetail> = mutableListOf(),
    expand: Boolean = false,
    editMode: Boolean = false,
    onItemRemovedListener: ((position: Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Not a copy: deletions made by the click handler show up in the list the caller passed in.
     */
    var personDetails: MutableList<PersonDetail> = personDetails
        private set
    var expand: Boolean = expand
    var editMode: Boolean = editMode

    // position 被移除的 position
    var onItemRemovedListener: ((position: Int) -> Unit)? = onItemRemovedListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPersonViewHolder(holder as AppPersonSelectedViewHolder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createPersonViewHolder(parent, viewType)
    }

    fun replaceData(datas: MutableList<PersonDetail>) {
        personDetails = datas
        notifyDataSetChanged()
    }

    fun createPersonViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppPersonSelectedViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            AppCenterResources.layout.m_appcenter_app_person_selected_item,
            parent,
            false
        )
        return AppPersonSelectedViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Example: 14 people collapsed give 10 rows, expanded give 14; 10 or fewer are all shown
        // either way.
        return when (expand || personDetails.size <= 10) {
            true -> personDetails.size
            else -> 10
        }
    }

    fun bindPersonViewHolder(holder: AppPersonSelectedViewHolder, position: Int) {
        val detail = personDetails[position]
        // The photo URL goes through ImageLoader.resizeUrl with 180 and the result is loaded into
        // headView on every bind, so a recycled holder gets this row's picture.
        val photoUrl =
            ImageLoader.resizeUrl(detail.photoUrl, 180)
        ImageLoader.loadImage(
            holder.headView.context,
            photoUrl,
            holder.headView
        )

        holder.nameView.text = detail.name
        holder.deleteView.visibility = if (editMode) View.VISIBLE else View.GONE
        holder.deleteView.setOnClickListener {
            // The guard rechecks editMode at click time, since the icon's visibility is only
            // updated on a rebind.
            if (!editMode) return@setOnClickListener
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            // The list shrinks before the notify so the count matches. Collapsed with more items
            // than rows the count stays, so the rows from there on are rebound instead. The
            // listener then gets the index that was just removed.
            val oldCount = itemCount
            personDetails.removeAt(currentPosition)
            // Collapsed with 12 people, deleting row 4 leaves 11 and the count stays 10, so rows 4
            // to 9 are rebound to pull the eleventh person into view; with exactly 10, the count
            // falls to 9 and row 4 is removed.
            if (itemCount < oldCount) notifyItemRemoved(currentPosition)
            else notifyItemRangeChanged(currentPosition, itemCount - currentPosition)
            onItemRemovedListener?.invoke(currentPosition)
        }
    }

    class AppPersonSelectedViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The three views are looked up once when the holder is created and reused on each rebind.
         */
        val headView: ImageView =
            itemView.findViewById(AppCenterResources.id.iv_person_head)
        val nameView: TextView =
            itemView.findViewById(AppCenterResources.id.tv_person_name)
        val deleteView: ImageView =
            itemView.findViewById(AppCenterResources.id.iv_person_delete)
    }
}
