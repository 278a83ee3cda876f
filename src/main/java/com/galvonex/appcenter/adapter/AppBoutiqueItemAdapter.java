/*
 * Horizontal-list adapter that shows each AppEntity as a logo, a name wrapped by bindName, and an
 * action button. The button's label, background and click target depend on the app type and on
 * getCanOpen. Clicks are forwarded to an ItemListener that is read at click time, and
 * setShowAction can hide the action button on every row.
 */
package com.galvonex.appcenter.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.util.StringUtils;
import com.galvonex.appcenter.AppCenterResources;
import com.galvonex.appcenter.adapter.viewholder.AppBoutiqueAppItemViewHolder;
import com.galvonex.context.AppContextProvider;
import com.galvonex.room.appcenter.AppEntity;

import java.util.ArrayList;
import java.util.List;

public class AppBoutiqueItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by reference in setData, which doesn't notify the RecyclerView; a null list reads
     * as zero items.
     */
    private List<AppEntity> items = new ArrayList<>();
    private ItemListener listener;
    private boolean showAction = true;

    public void setData(List<AppEntity> items) {
        this.items = items;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppBoutiqueAppItemViewHolder.layoutId, parent, false);
        return new AppBoutiqueAppItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AppBoutiqueAppItemViewHolder) {

            final AppBoutiqueAppItemViewHolder h = (AppBoutiqueAppItemViewHolder) holder;

            final AppEntity appEntity = items.get(position);

            ImageLoader.displayImage(AppContextProvider.getContext(), appEntity.getAppLogo(), h.ivLogo, AppCenterResources.drawable.app_img_app_normal);
            bindName(h.tvName, appEntity.getAppName());

            // Types 5 and 3 always get the ext_170 label with the add background, whatever
            // getCanOpen says; the click handler below still routes them to onOpenClick, not
            // onAddClick.
            if (appEntity.getAppType() == 5 || appEntity.getAppType() == 3) {
                h.tvAction.setText(AppCenterResources.string.ext_170);
                h.tvAction.setBackgroundResource(AppCenterResources.drawable.bg_icon_app_add);
                h.tvAction.setTextColor(AppContextProvider.getContext().getResources().getColor(AppCenterResources.color.fc18));
            } else {
                if (appEntity.getCanOpen() == 0) {
                    h.tvAction.setText(AppCenterResources.string.ext_170);
                    h.tvAction.setBackgroundResource(AppCenterResources.drawable.bg_icon_app_add);
                    h.tvAction.setTextColor(AppContextProvider.getContext().getResources().getColor(AppCenterResources.color.fc18));
                } else if (appEntity.getCanOpen() == 1) {
                    h.tvAction.setText(AppCenterResources.string.ext_171);
                    h.tvAction.setBackgroundResource(AppCenterResources.drawable.bg_icon_app_open);
                    h.tvAction.setTextColor(AppContextProvider.getContext().getResources().getColor(AppCenterResources.color.fc3));
                }
            }

            // Visibility is set on every bind, so a recycled holder doesn't keep the previous
            // setting.
            h.tvAction.setVisibility(showAction ? View.VISIBLE : View.GONE);

            h.tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the button is tapped, so one set after binding
                    // still receives the event; the position passed is the one captured at bind
                    // time.
                    if (listener != null) {

                        if (appEntity.getAppType() == 5 || appEntity.getAppType() == 3) {
                            listener.onOpenClick(position, appEntity);
                        } else {
                            // For other types, getCanOpen 0 means add and every other value means
                            // open; for example, canOpen 1 calls onOpenClick.
                            if (appEntity.getCanOpen() == 0) {
                                listener.onAddClick(position, appEntity);
                            } else {
                                listener.onOpenClick(position, appEntity);
                            }
                        }
                    }
                }
            });
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, appEntity);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemListener {
        void onAddClick(int pos, AppEntity appEntity);

        void onItemClick(int pos, AppEntity appEntity);

        void onOpenClick(int pos, AppEntity appEntity);
    }

    /**
     * Lays a name over at most two lines. Null or empty shows nothing, and six characters or fewer
     * show unchanged. A longer name splits after the sixth character only when those six pass
     * StringUtils.isAllChinese; otherwise it is shown whole on one line.
     */
    public static void bindName(@NonNull TextView textView, String name) {
        if (TextUtils.isEmpty(name)) {
            textView.setText("");
            return;
        }

        if (name.length() <= 6) {
            textView.setText(name);
            return;
        }

        String first = name.substring(0, 6);
        if (StringUtils.isAllChinese(first)) {
            // Above twelve characters, characters 7 to 11 become the second line followed by
            // "...". For example, a 14-character Chinese name shows 6 + 5 characters and drops the
            // last 3. If those five aren't all Chinese, or the name is 7 to 12 characters long,
            // the second line is simply the rest of the name.
            if (name.length() > 12) {
                String second = name.substring(6, 11);
                if (StringUtils.isAllChinese(second)) {
                    textView.setText(String.format("%1$s\n%2$s", first, second + "..."));
                    return;
                }
            }
            textView.setText(String.format("%1$s\n%2$s", first, name.substring(6)));
        } else {
            textView.setText(name);
        }
    }
}
