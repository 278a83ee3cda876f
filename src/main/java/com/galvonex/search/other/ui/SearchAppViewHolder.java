/*
 * Holds the views of one app result row and fills them. The constructor finds the views and stores
 * the holder in the row's tag. bind draws the section header and the more link through
 * bindSection, sets the app name, and loads the logo with Glide only when avatars are shown.
 * bindSection is shared with SearchKnowledgeDocViewHolder, which passes its own title.
 */
package com.galvonex.search.other.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvonex.biz.search.R;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.home.event.SearchItemMoreClickEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用结果的一行: 同类第一行带分类标题, 最后一行在还有更多时带“查看更多”; 点击由列表的 SearchResultClickListener 处理
 */
public class SearchAppViewHolder {

    private final TextView sectionTitle;
    private final ImageView icon;
    private final TextView title;
    private final TextView moreView;

    public SearchAppViewHolder(View itemView) {
        sectionTitle = itemView.findViewById(R.id.search_section_title);
        icon = itemView.findViewById(R.id.item_image);
        title = itemView.findViewById(R.id.title_item);
        moreView = itemView.findViewById(R.id.common_item_footer_more_tips);
        // Storing the holder as the view's tag lets code that has only the view get back to this
        // holder.
        itemView.setTag(this);
    }

    public void bind(Activity activity, AppEntity app, int position, final SearchInfo info, SearchInfo prev, SearchInfo next,
                     boolean showMore, boolean showAvatar, boolean showHeader) {
        bindSection(sectionTitle, moreView, R.string.search_light_app_text, info, prev, next, showMore, showHeader);
        title.setText(app.getAppName());
        if (showAvatar) {
            icon.setVisibility(View.VISIBLE);
            Glide.with(activity).load(app.getAppLogo()).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * 分类标题只在同类第一行显示; “查看更多”在同类最后一行、且这类还有更多时显示, 点击发出 SearchItemMoreClickEvent
     */
    static void bindSection(TextView sectionTitle, TextView moreView, int titleRes, final SearchInfo info, SearchInfo prev, SearchInfo next,
                            boolean showMore, boolean showHeader) {
        // Rows of one type are assumed to be adjacent. With types 410, 410, 440, the first row is
        // first, the second row is last, and the third row is both.
        boolean first = prev == null || prev.searchType != info.searchType;
        boolean last = next == null || next.searchType != info.searchType;
        sectionTitle.setText(titleRes);
        sectionTitle.setVisibility(showHeader && first ? View.VISIBLE : View.GONE);
        moreView.setVisibility(last && (showMore || info.hasMore) ? View.VISIBLE : View.GONE);
        // The click listener is set even when the link is hidden, and it posts the row's own
        // searchType.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SearchItemMoreClickEvent(info.searchType));
            }
        });
    }
}
