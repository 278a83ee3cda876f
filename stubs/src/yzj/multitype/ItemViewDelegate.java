// Stand-in for the MultiType fork's ItemViewDelegate: the binder form with createHolder and
// bindItem.
package yzj.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewDelegate<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    @NonNull
    public abstract VH createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void bindItem(@NonNull VH holder, @NonNull T item);

    @NonNull
    @Override
    protected final VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected final void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        bindItem(holder, item);
    }
}
