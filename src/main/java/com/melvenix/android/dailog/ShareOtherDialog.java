/*
 * Bottom share panel made in code: a title above a four-column grid of ShareItems. The views are
 * built in the constructor, so setDialogTitle works before the dialog is shown. onCreate then
 * places them in a white vertical layout pinned to the bottom at full width. Subclasses fill
 * itemList and notify itemAdapter. A tap dismisses the panel and then runs the item's action.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的分享面板: 标题与一排排的图标项, 点击一项后执行其动作并关闭.
 * 子类向 itemList 填入 ShareItem 后调用 itemAdapter.notifyDataSetChanged
 */
public class ShareOtherDialog extends Dialog {

    protected final Context mContext;
    protected final List<ShareItem> itemList = new ArrayList<>();
    /**
     * Reads itemList directly, so changes show only after a notify call.
     */
    protected final RecyclerView.Adapter<RecyclerView.ViewHolder> itemAdapter = new ItemAdapter();
    private final TextView titleView;
    private final RecyclerView recyclerView;

    public ShareOtherDialog(Context context) {
        super(context);
        mContext = context;
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, dp(12), 0, dp(12));
        recyclerView = new RecyclerView(context);
        // Four items per row; for example, 6 items fill one row and half of a second.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // Opaque white behind the title and grid.
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(titleView);
        root.addView(recyclerView);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setDialogTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    private int dp(int value) {
        // Truncates toward zero; 12dp at density 2.75 gives 33px.
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, dp(12), 0, dp(12));
            // Gap between the icon drawn above and the title text below.
            view.setCompoundDrawablePadding(dp(6));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ShareItem item = itemList.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(item.titleRes);
            // The icon is placed above the text, in the top drawable slot.
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            view.setOnClickListener(v -> {
                // Dismisses first, then runs the action. Every item needs a non-null
                // clickListener.
                dismiss();
                item.clickListener.onClick(v);
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }
}
