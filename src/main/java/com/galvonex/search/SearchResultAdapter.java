/*
 * Turns a list of SearchInfo results into list rows, choosing one of three row layouts per item by
 * its searchType: app results, knowledge-document results, and a common avatar row for everything
 * else. getItemViewType maps each position to the layout number that getView switches on. Each row
 * is bound together with the items before and after it. Person details and disabled group ids
 * reach common-row holders only when such a holder is created.
 */
package com.galvonex.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.data.prefs.TeamSettings;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.biz.search.R;
import com.galvonex.search.base.SearchBaseAdapter;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.other.ui.SearchAppViewHolder;
import com.galvonex.search.other.ui.SearchKnowledgeDocViewHolder;

import java.util.List;

/**
 * 搜索结果展示
 */
public class SearchResultAdapter extends SearchBaseAdapter {
    /**
     * Handed to each new common-row holder as its disabled ids, and stays null if the setter is
     * never called.
     */
    private List<String> groupIds;
    private List<PersonDetail> personDetails;
    /**
     * Read once when the adapter is built, so a later change in TeamSettings is not seen here;
     * only app rows receive it.
     */
    private boolean showAvatar = TeamSettings.isAppManager();

    @Override
    public Object getItem(int position) {
        return this.getSearchInfo(position);
    }

    /**
     * Only holders created after this call get the new list; holders already attached to views
     * keep the one they were given.
     */
    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public void setPersonDetails(List<PersonDetail> personDetails) {
        this.personDetails = personDetails;
    }

    public SearchResultAdapter(Context context, SearchParams searchParams) {
        super(context, searchParams);
    }

    @Override
    public SearchInfo getSearchInfo(int i) {
        // Empty data yields null, which getItemViewType treats as a common row.
        if (dataList.size() <= 0) {
            return null;
        }
        // An index at or past the end returns the last item instead of throwing; for example, with
        // three items, i = 5 returns item 2.
        if (i >= dataList.size()) {
            return dataList.get(dataList.size() - 1);
        } else {
            return dataList.get(i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        SearchInfo searchInfo = getSearchInfo(position);
        if (searchInfo == null) return 0;
        // Any searchType other than 420 or 430 falls through to layout 0.
        int type = searchInfo.searchType;
        // 420: app result
        if (type == 420) {
            return 1;
        }
        // 430: knowledge doc result
        if (type == 430) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        switch (getItemViewType(i)) {
            case 0: {
                SearchItemHolder viewHolder = null;
                // A recycled view is reused only if its tag is already a SearchItemHolder; a view
                // from another row type gets a fresh layout.
                if (view == null || view.getTag() == null || !(view.getTag() instanceof SearchItemHolder)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.search_item_common_item_withavatar, viewGroup, false);
                    viewHolder = new SearchItemHolder(view,mContext);
                    // These settings are applied only when the holder is created, not on reuse, so
                    // recycled rows keep the values they had when inflated.
                    viewHolder.setShowCheckbox(searchParams.isShowCheckbox());
                    viewHolder.setSelectedPersons(personDetails);
                    viewHolder.setShowSendMsg(searchParams.isShowSendMsg());
                    viewHolder.setDisabledIds(groupIds);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (SearchItemHolder) view.getTag();
                }
                // Previous is null at position 0 and next is null at the last position; for
                // example, with getCount() of 4, row 3 gets item 2 and null.
                viewHolder.bind(getSearchInfo(i), i,  ((i > 0) ? getSearchInfo(i - 1) : null), ((i < this.getCount() - 1) ? getSearchInfo(i + 1) : null), searchParams.getKeyWord(), itemConfig, searchParams.getDisplayMode(), searchParams.getItemStyle(),searchParams.getExtraStyle(),searchParams.getSearchSource(),searchParams.getItemOption(),searchParams);
            }
            break;

            case 1: {
                SearchAppViewHolder viewHolder = null;
                if (view == null || view.getTag() == null || !(view.getTag() instanceof SearchAppViewHolder)) {
                    view = LayoutInflater.from(mContext)
                            .inflate(R.layout.search_app_list_item,
                                    viewGroup, false);
                    viewHolder = new SearchAppViewHolder(view);
                } else {
                    viewHolder = (SearchAppViewHolder) view.getTag();
                }

                // Reads dataList directly rather than through the clamped getSearchInfo, so i must
                // be a valid index; the cast requires mContext to be an Activity.
                viewHolder.bind((Activity) mContext, dataList.get(i).getAppEntity(),
                        i, getSearchInfo(i),
                        ((i > 0) ? getSearchInfo(i - 1) : null),
                        ((i < this.getCount() - 1) ? getSearchInfo(i + 1) : null)
                        , itemConfig, showAvatar, searchParams.getSearchSource());
                break;
            }

            case 2: {
                SearchKnowledgeDocViewHolder viewHolder = null;
                if (view == null || view.getTag() == null || !(view.getTag() instanceof SearchKnowledgeDocViewHolder)) {
                    view = LayoutInflater.from(mContext)
                            .inflate(R.layout.search_knowledge_list_item,
                                    viewGroup, false);
                    viewHolder = new SearchKnowledgeDocViewHolder(view);
                } else {
                    viewHolder = (SearchKnowledgeDocViewHolder) view.getTag();
                }
                // Has the same index and Activity requirements as the app row.
                viewHolder.bind((Activity) mContext,
                        dataList.get(i).getKnowledgeDocBean(),
                        i, getSearchInfo(i),
                        ((i > 0) ? getSearchInfo(i - 1) : null),
                        ((i < this.getCount() - 1) ? getSearchInfo(i + 1) : null)
                        , itemConfig, searchParams.getSearchSource());
                break;
            }
        }

        return view;
    }
}
