/*
 * Fills one file result row: it parses the message's paramJson for name, extension and size, sets
 * the title, icon and subtitle on a ContactInfoHolder, then sets the divider and an optional
 * "more" footer. bind is the entry point and needs the next row's item, because the footer and
 * divider depend on whether that item has the same searchType. A footer click posts the item's
 * searchType on the default EventBus.
 */
package com.galvonex.search.file;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.RegexPatterns;
import com.melvenix.android.util.TimeUtils;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.biz.search.ResourceIds;
import com.galvonex.common.util.DateUtils;
import com.galvonex.search.base.SearchManager;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.home.event.SearchItemMoreClickEvent;
import com.galvonex.ui.common.ContactInfoHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFileItemHolder {

    private Context mContext;
    private SearchFileListItem listItem;
    public ContactInfoHolder contactInfoHolder;
    private View diverLine;
    private LinearLayout listContainer;

    public SearchFileItemHolder(View rootView, Context context) {
        mContext = context;
        // The ContactInfoHolder comes from the SearchFileListItem, which returns null when its
        // holder is of another kind; bind then skips the row.
        listItem = rootView.findViewById(ResourceIds.id.common_list_item);
        contactInfoHolder = listItem.getContactInfoHolder();
        diverLine = rootView.findViewById(ResourceIds.id.diverLine);
        listContainer = rootView.findViewById(ResourceIds.id.app_center_list_item);
    }

    public void bind(SearchInfo item, SearchInfo nextItem, String keyWord,
                     boolean isFromHistory) {
        if (item == null) {
            return;
        }
        // A row that is not from history is still treated like one when its item's ifNextUpToLimit
        // is false, which leaves out the "more" footer.
        if (!isFromHistory) {
            isFromHistory = !item.ifNextUpToLimit;
        }
        if (contactInfoHolder != null) {
            contactInfoHolder.setActionVisibility(View.GONE);
            // The holder's views are reset before each bind because rows are recycled and may
            // still show an earlier item.
            contactInfoHolder.resetViews();
            bindContent(item, nextItem, keyWord, isFromHistory);
        }
    }

    private void bindContent(final SearchInfo item, SearchInfo nextItem,
                             String keyWord, boolean isFromHistory) {
        final RecMessageItem message = item.message;
        String json = message.paramJson;
        String size;
        String name, ext;
        int ftype = 0;
        JSONObject object = new JSONObject();
        ftype = message.ftype;

        // With no paramJson the message content is used as both title and subtitle, highlighted
        // for the keyword, and a generic file icon is shown.
        if (StringUtils.isBlank(json)) {
            // 更新UI
            contactInfoHolder.setTitle(RegexPatterns
                    .highlight(message.content,
                            keyWord,
                            mContext.getResources().getColor(
                                    ResourceIds.color.theme_fc18)));
            contactInfoHolder.setSubtitle(RegexPatterns
                    .highlight(item.message.content,
                            keyWord,
                            mContext.getResources().getColor(
                                    ResourceIds.color.theme_fc18)));
            contactInfoHolder.setAvatarResource(ResourceIds.drawable.file_icon_unknow_big);
        } else {
            try {
                // When parsing fails the object stays empty, so optString gives "" for name, ext
                // and size, and the size part of the subtitle is left out.
                object = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            name = object.optString("name");
            ext = object.optString("ext");
            size = object.optString("size");

            // 更新UI
            boolean is90527 = ftype == 9527;
            // A server highlight takes priority over the name. With ftype 9527 the name is shown
            // as plain text; other types highlight the keyword in the name.
            if (null != item.highlight && !item.highlight.isEmpty()) {
                contactInfoHolder.setTitle(Html.fromHtml(item.getHighLightToShowForHtml(item.highlight, mContext.getResources().getColor(
                        ResourceIds.color.theme_fc18))));
            } else if (ftype == 9527) {
                contactInfoHolder.setTitleText(name);
            } else {
                contactInfoHolder.setTitle(RegexPatterns
                        .highlight(name,
                                keyWord,
                                mContext.getResources().getColor(
                                        ResourceIds.color.theme_fc18)));
            }
            contactInfoHolder.setAvatarResource(SearchManager.getInstance().getFileIconRes(ext));
            contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
            // The subtitle joins send time, formatted size and sender name, each followed by two
            // spaces, then trims the end, giving a result such as "time  1.2M  name". With all
            // three empty the subtitle is hidden.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(message.sendTime)) {
                // For ftype 9527 sendTime is formatted directly; other types first pass through
                // DateUtils.convertSendTime.
                if (is90527) {
                    sb.append(TimeUtils.formatDisplayTime(message.sendTime));
                } else {
                    sb.append(TimeUtils.formatDisplayTime(DateUtils
                            .convertSendTime(message.sendTime)));
                }
                sb.append("  ");
            }
            if (!TextUtils.isEmpty(size)) {
                sb.append(StringUtils.formatFileSize(size));
                sb.append("  ");
            }
            if (item.person != null && !TextUtils.isEmpty(item.person.name)) {
                sb.append(item.person.name);
                sb.append("  ");
            }

            if (sb.length() > 0) {
                if (is90527) {
                    contactInfoHolder.setSubtitleText(sb.toString().trim());
                } else {
                    contactInfoHolder.setSubtitle(RegexPatterns
                            .highlight(sb.toString().trim(),
                                    keyWord,
                                    mContext.getResources().getColor(
                                            ResourceIds.color.theme_fc18)));
                }
            } else {
                contactInfoHolder.setSubtitleVisibility(View.GONE);
            }

        }
        contactInfoHolder.setExtraVisibility(View.GONE);

        // 更新底部 注:要放到最后
        if (!isFromHistory) {
            // Outside history, the last row and the last row of a searchType group get the "more"
            // footer with the divider hidden; other rows hide the footer and show the divider.
            if (nextItem == null) {
                updateFooter(item, false, ResourceIds.string.search_common_tips_footer);
            } else if (nextItem.searchType != item.searchType) {
                updateFooter(item, false, ResourceIds.string.search_common_tips_footer);
            } else {
                updateFooter(item, true, ResourceIds.string.search_common_tips_footer);
            }
        } else {
            // History rows never show the footer. updateDivider then hides the divider on the last
            // row and keeps it visible otherwise.
            updateFooter(item, true, ResourceIds.string.search_common_tips_footer);
            updateDivider(item, nextItem);
        }
    }

    /**
     * 更新分割线
     *
     * @param item
     * @param nextItem
     */
    private void updateDivider(SearchInfo item, SearchInfo nextItem) {
        // When the next item has the same type, the divider is left as updateFooter set it, which
        // is visible.
        if (nextItem == null) {
            setDividerVisible(false);
        } else if (nextItem.searchType != item.searchType) {
            setDividerVisible(true);
        } else {
            return;
        }
    }

    /**
     * 更新"全部"
     *
     * @param item
     * @param isGone
     */
    private void updateFooter(final SearchInfo item, boolean isGone, int strId) {
        // A true argument shows the divider and hides the footer; false does the reverse.
        setDividerVisible(isGone);
        if (!isGone) {
            // The footer is always the container's last child. An existing one is reused, and
            // otherwise a new one is inflated and appended, so a recycled row gains at most one
            // footer.
            View footer = listContainer.getChildAt(listContainer
                    .getChildCount() - 1);
            if (footer.getId() == ResourceIds.id.common_item_footer_more) {
                TextView space = (TextView) footer
                        .findViewById(ResourceIds.id.common_item_footer_more_tips);
                space.setText(strId);
                footer.setVisibility(View.VISIBLE);
                footer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onFooterMoreClick(item);
                    }
                });
            } else {
                footer = LayoutInflater.from(mContext).inflate(
                        ResourceIds.layout.fag_common_item_footer_more,
                        null);
                TextView space = (TextView) footer
                        .findViewById(ResourceIds.id.common_item_footer_more_tips);
                space.setText(strId);
                listContainer.addView(footer);
                footer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onFooterMoreClick(item);
                    }
                });
            }
        } else {
            View footer = listContainer.getChildAt(listContainer
                    .getChildCount() - 1);
            if (footer.getId() == ResourceIds.id.common_item_footer_more) {
                footer.setVisibility(View.GONE);
                return;
            } else {
                return;
            }

        }

    }

    /**
     * Despite the parameter name, true makes the divider visible.
     */
    public void setDividerVisible(boolean isGone) {
        if (diverLine == null) {
            return;
        }
        diverLine.setVisibility(isGone ? View.VISIBLE : View.GONE);
    }

    private void onFooterMoreClick(SearchInfo item) {
        if (item == null) {
            return;
        }
        // 点击全部，发送该分类的事件
        SearchItemMoreClickEvent event = new SearchItemMoreClickEvent(
                item.searchType);
        // Listeners on the default EventBus receive the searchType of the tapped group.
        EventBus.getDefault().post(event);
    }

}
