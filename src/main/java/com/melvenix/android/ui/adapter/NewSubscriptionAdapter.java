/*
 * Shows SubscriptionItem entries as plain TextViews whose type sets their role. Type 0 is a
 * start-aligned group title. Type 1 is a person, and a tap goes to onPersonClick. Any other type
 * is a centered add entry with its icon above the title, and a tap goes to onAddClick. A null list
 * shows nothing.
 */
package com.melvenix.android.ui.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.data.entity.SubscriptionItem;

import java.util.List;

/**
 * 公众号网格: 分组标题、公众号(头像与名称)、添加订阅
 */
public class NewSubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onPersonClick(PersonDetail item);

        void onAddClick();
    }

    private List<SubscriptionItem> data;
    private OnItemClickListener listener;

    public void setData(List<SubscriptionItem> data) {
        // Stores the list without a notify call, so the caller has to refresh the adapter after a
        // change.
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(viewType == 0 ? Gravity.START : Gravity.CENTER);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubscriptionItem item = data.get(position);
        TextView view = (TextView) holder.itemView;
        // Holders are reused across types, so the click action and icon are cleared first;
        // otherwise a title row could keep an earlier add row's icon or action.
        view.setOnClickListener(null);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (item.getType() == 1) {
            PersonDetail person = item.getPersonDetail();
            view.setText(person.name);
            view.setOnClickListener(v -> listener.onPersonClick(person));
        } else if (item.getType() == 0) {
            view.setText(item.getTitle());
        } else {
            view.setText(item.getTitle());
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.getImageResource(), 0, 0);
            view.setOnClickListener(v -> listener.onAddClick());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type also serves as the view type, matching the check against 0 in
        // onCreateViewHolder.
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
