/*
 * Binds FileSender entries to rows that each hold two stacked layouts, a normal one and a selected
 * one, and shows one of them according to the entry's selected flag. onCreateViewHolder inflates a
 * row, and ItemViewHolder looks up both layouts and both name texts. onBindViewHolder hands the
 * holder to bindItemViewHolder, which reads the entry at that position and sends row clicks to the
 * click listener when one is set.
 */
package com.galvonex.search.ingroup.file;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.biz.search.ResourceIds;
import com.galvonex.search.file.filter.FileSender;
import com.galvonex.search.file.filter.FilterItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FilterSenderAdapter extends RecyclerView.Adapter {

    private final List<FileSender> items = new ArrayList<>();
    private FilterItemClickListener clickListener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from createItemViewHolder, since this adapter
        // creates only one view type.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.item_search_filter_sender,
                parent, false);
        return new ItemViewHolder(convertView);
    }

    public void bindItemViewHolder(ItemViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // A position at or past the end of the list leaves the holder untouched instead of
        // throwing.
        if (items.size() > 0 && items.size() > position) {
            final FileSender fileSender = items.get(position);
            holder.normalNameText.setText(fileSender.personName);
            // Both name texts are filled, so switching which layout is visible never needs the
            // text set again.
            holder.selectNameText.setText(fileSender.personName);
            // The sender must not be null, or equals throws NullPointerException. For "other" both
            // backgrounds are cleared and neither layout's visibility is changed here.
            if (fileSender.sender.equals("other")) {
                holder.normalItemLayout.setBackgroundDrawable(null);
                holder.selectItemLayout.setBackgroundDrawable(null);
            } else {
                holder.normalItemLayout.setBackgroundResource(ResourceIds.drawable.bg_search_file_autor_default);
                holder.selectItemLayout.setBackgroundResource(ResourceIds.drawable.bg_search_file_autor_click);
                if (fileSender.selected) {
                    holder.selectItemLayout.setVisibility(View.VISIBLE);
                    holder.normalItemLayout.setVisibility(View.GONE);
                } else {
                    holder.normalItemLayout.setVisibility(View.VISIBLE);
                    holder.selectItemLayout.setVisibility(View.GONE);
                }
            }

            // The listener field is read at click time, so a listener set after binding still
            // receives clicks. The entry captured at bind time is the one passed on.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(fileSender);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner (non-static) holder that keeps direct references to the row's four child views, so
     * binding needs no further lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout normalItemLayout;
        public RelativeLayout selectItemLayout;

        public TextView normalNameText;
        public TextView selectNameText;

        public ItemViewHolder(View v) {
            super(v);
            normalNameText = v.findViewById(ResourceIds.id.tv_filter_name_normal);
            selectNameText = v.findViewById(ResourceIds.id.tv_filter_name_select);
            normalItemLayout = v.findViewById(ResourceIds.id.tv_filter_item_normal);
            selectItemLayout = v.findViewById(ResourceIds.id.tv_filter_item_select);
        }
    }

}
