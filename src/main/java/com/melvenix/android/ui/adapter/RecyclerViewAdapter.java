/*
 * Shows file items, each with its name and a check icon from recycler_file_item; each FileItem
 * decides whether the icon shows and which image it uses. Every holder sends both row taps and
 * icon taps to one listener with its adapter position, and the tapped view lets the listener tell
 * them apart.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.ui.itemView.BaseRecyclerItemHolder;
import com.melvenix.android.ui.model.FileListModel;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表的 Adapter: 每行显示文件名与选择框, 点行或选择框都交给 listener
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.FileHolder> {

    private final Context context;
    private final BaseRecyclerItemHolder.OnItemClickListener listener;
    /**
     * Starts empty so getItemCount works before setDataList is called; setDataList replaces the
     * list without notifying.
     */
    private List<FileListModel.FileItem> dataList = new ArrayList<>();

    public RecyclerViewAdapter(Context context, BaseRecyclerItemHolder.OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDataList(List<FileListModel.FileItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(context).inflate(R.layout.recycler_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        FileListModel.FileItem item = dataList.get(position);
        holder.name.setText(item.getFile().getFileName());
        holder.check.setVisibility(item.isShowCheck() ? View.VISIBLE : View.GONE);
        holder.check.setImageResource(item.isChecked() ? R.drawable.common_select_check : R.drawable.common_select_uncheck);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class FileHolder extends BaseRecyclerItemHolder implements View.OnClickListener {
        final ImageView check;
        final TextView name;

        FileHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.left_check_icon);
            name = itemView.findViewById(R.id.title_item);
            itemView.setOnClickListener(this);
            check.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the item is being removed or before
            // a data change has been laid out, and the listener receives that value as it is.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
