/*
 * Shows search history keywords as a RecyclerView list of plain TextViews built in code. setItems
 * copies the given list and redraws everything. Tapping a row posts a HistorySearchClickEvent on
 * the default EventBus carrying the row's type and keyword. Any touch on a row is also reported to
 * an optional listener before normal handling continues.
 */
package com.galvonex.search.all.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.room.search.SearchHistory;
import com.galvonex.search.home.event.HistorySearchClickEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表: 每行一个关键字, 点击后以该关键字和类型重新搜索
 */
public class NewSearchHistoryAdapter extends RecyclerView.Adapter<NewSearchHistoryAdapter.HistoryHolder> {

    public interface OnHistoryTouchListener {
        void onTouched(View view);
    }

    private final Context context;
    private final List<SearchHistory> items = new ArrayList<>();
    private OnHistoryTouchListener touchListener;

    public NewSearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setOnHistoryTouchListener(OnHistoryTouchListener listener) {
        this.touchListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<SearchHistory> list) {
        // Copies into the adapter's own list, so later changes to the caller's list do not show
        // until setItems runs again. A null list simply empties it.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Converts 12dp to pixels; on a screen with density 3.0 that is 36 px, used on all four
        // sides.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HistoryHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        final SearchHistory history = items.get(position);
        holder.keyWord.setText(history.getKeyWord());
        // The listener captures this row's history, so a recycled holder gets a new listener on
        // every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null search type is sent as 0.
                int type = history.getSearchType() == null ? 0 : history.getSearchType();
                EventBus.getDefault().post(new HistorySearchClickEvent(type, history.getKeyWord()));
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onTouched(v);
                }
                // Returning false only observes the touch, so the click listener above still
                // fires.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        final TextView keyWord;

        HistoryHolder(TextView itemView) {
            super(itemView);
            keyWord = itemView;
        }
    }
}
