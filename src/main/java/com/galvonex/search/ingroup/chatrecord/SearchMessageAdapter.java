/*
 * Backs the result list with SearchInfo hits kept in insertion order, binding each row to its
 * group avatar, group name, send time and message text, highlighted when the server supplied
 * highlights. Rows are recycled through a MessageViewHolder stored as the view tag. A tap hands
 * the row's SearchInfo to the listener given at construction. The fragment appends pages with
 * addMessages and empties the list with clearMessages; both notify the list.
 */
package com.galvonex.search.ingroup.chatrecord;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.util.TimeDisplayUtils;
import com.galvonex.context.AppContextProvider;
import com.galvonex.biz.search.R;
import com.galvonex.search.entity.SearchInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索消息Adapter
 */
public class SearchMessageAdapter extends BaseAdapter {
    private List<SearchInfo> messageList = new LinkedList<>();

    private Context mContext;
    private OnMessageClickListener itemClickListener;

    public SearchMessageAdapter(Context context, OnMessageClickListener listener) {
        mContext = context;
        itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change after a clear or append.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchInfo searchInfo = messageList.get(position);
        MessageViewHolder holder;
        // A row is inflated only when none is recycled; otherwise its holder comes back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_msg_item, parent, false);
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        String groupName = searchInfo.group.groupName;
        // Asks for the group header resized to 180 and falls back to the default people drawable.
        String headerCurrentUrl = ImageLoader.getResizedUrl(searchInfo.group.headerUrl, 180);
        ImageLoader.loadImage(AppContextProvider.getContext(), headerCurrentUrl, holder.avatarView, com.galvonex.base.res.R.drawable.common_img_people, false, "", 8, 14, 20);
        holder.nameView.setText(groupName);
        String timeStr = TimeDisplayUtils.formatDay(searchInfo.message.sendTime);
        String todayStr = mContext.getString(R.string.search_file_today_text);
        // An empty day label shows "Unknown"; when the day label equals the localized today text,
        // the time of day is shown instead.
        if (TextUtils.isEmpty(timeStr)) {
            timeStr = "Unknown";
        } else if (!TextUtils.isEmpty(todayStr) && todayStr.equals(timeStr)) {
            //今天的消息改用另一种时间格式显示
            timeStr = TimeDisplayUtils.formatTime(searchInfo.message.sendTime);
        }
        holder.timeView.setText(timeStr);
        String content = searchInfo.message.content;
        if (!TextUtils.isEmpty(content)) {
            // Highlight entries are rendered as HTML in the theme_fc18 color; without them, or
            // with empty content, the plain content is set.
            if (null != searchInfo.highlight && !searchInfo.highlight.isEmpty()) {
                holder.contentView.setText(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(searchInfo.highlight, mContext.getResources().getColor(R.color.theme_fc18))));
            } else {
                holder.contentView.setText(content);
            }
        } else {
            holder.contentView.setText(content);
        }
        // Set on every bind so a recycled row reports its current item, not the one it first
        // showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(searchInfo);
                }
            }
        });
        return convertView;
    }


    /**
     * Appends without removing duplicates; a hit delivered twice shows twice.
     */
    public synchronized void addMessages(List<SearchInfo> list) {
        messageList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearMessages() {
        messageList.clear();
        notifyDataSetChanged();
    }

    public class MessageViewHolder {
        ImageView avatarView;
        TextView nameView, contentView;
        TextView timeView;

        public MessageViewHolder(View itemView) {
            avatarView = itemView.findViewById(R.id.msg_avatar);
            nameView = itemView.findViewById(R.id.msg_name);
            contentView = itemView.findViewById(R.id.msg_content);
            timeView = itemView.findViewById(R.id.msg_time);
        }
    }

    public interface OnMessageClickListener {
        void onItemClick(SearchInfo info);
    }
}
