/*
 * Runs the file tab of an in-group search. It builds a JSON query from the keyword and three
 * filters (upload time, file extension and uploader), passes it to a SearchInGroupPresenter, and
 * shows results through the SearchInGroupView callbacks. A filter chip opens either bottom-sheet
 * choices or a member picker, whose answer arrives as a GroupMemberSelectEvent. Each filter change
 * runs search again from page 1, while the footer's load-more button calls onTypeSelected with the
 * current pageIndex. The fields time, fileExt, senderId, personName, searchType and pageIndex are
 * shared by both request builders and by refreshFilterLabels.
 */
package com.galvonex.search.ingroup.file;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.melvenix.android.dailog.DialogBottom;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.ResourceUtils;
import com.galvonex.biz.search.ResourceIds;
import com.galvonex.common.util.NetworkUtils;
import com.galvonex.search.SearchParams;
import com.galvonex.search.router.SearchInGroupRouter;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.file.FileSearchAdapter;
import com.galvonex.search.file.FileItemClickListener;
import com.galvonex.search.ingroup.BaseSearchInGroupFragment;
import com.galvonex.search.ingroup.event.GroupMemberSelectEvent;
import com.galvonex.search.ingroup.model.GroupSearchManager;
import com.galvonex.search.ingroup.presenter.InGroupSearchListener;
import com.galvonex.search.ingroup.presenter.SearchInGroupPresenter;
import com.galvonex.search.ingroup.presenter.SearchInGroupView;
import com.galvonex.search.home.event.EditClearEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchInGroupFileFragment extends BaseSearchInGroupFragment implements SearchInGroupView {

    /**
     * Replaced on every chip tap and dismissed inside its own item callback.
     */
    private DialogBottom bottomDialog;

    // 时间
    private String time = "";
    // 文件类型
    private String fileExt = "";
    private FileSearchAdapter fileAdapter;
    /**
     * Carries the current keyword to the adapter and the item click listener, which both receive
     * this same instance.
     */
    private SearchParams searchParams;

    /**
     * Header shown only above the local recent-files list. It is removed when loading starts, when
     * server results arrive and on reset.
     */
    private View mHeaderView;

    public static SearchInGroupFileFragment newInstance() {
        return new SearchInGroupFileFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDetach, so member-select and edit-clear events reach
        // this fragment only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the presenter that addHiddenListener started.
        searchParam.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListView(View fragmentView) {
        super.initListView(fragmentView);
        fileAdapter = new FileSearchAdapter(getActivity(), searchParams);
        // Inflated with no parent; it enters the list only when isLocalSearch adds it as a header.
        mHeaderView = LayoutInflater.from(getContext()).inflate(ResourceIds.layout.search_list_header_title, null);
        mListView.setAdapter(fileAdapter);
        FileItemClickListener clicker = new FileItemClickListener(getActivity(), fileAdapter, searchParams);
        clicker.setSearchType(2);
        mListView.setOnItemClickListener(clicker);

    }

    @Override
    protected void initArguments() {
        page = 2;
        searchParams = new SearchParams();
        searchParam = new SearchInGroupPresenter(page);
        // addHiddenListener works on the searchParam field, so it must follow the assignment
        // above.
        addHiddenListener(searchParam);
    }

    @Override
    protected void initData() {
        filterTag1.setVisibility(View.VISIBLE);
        filterTag2.setVisibility(View.VISIBLE);
        filterTag3.setVisibility(View.VISIBLE);
        // Each chip's tag holds a Boolean active flag that refreshFilterLabels unboxes. A null tag
        // there would throw, so every chip starts with false.
        filterTag1.setTag(false);
        filterTag2.setTag(false);
        filterTag3.setTag(false);
        filterTag1.setText(ResourceIds.string.search_filter_upload_time_title_text);
        filterTag2.setText(ResourceIds.string.search_filter_file_type_title_text);
        filterTag3.setText(ResourceIds.string.search_filter_uploader_title_text);
        filterResetView.setEnabled(false);

        filterTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog = new DialogBottom(getActivity());
                List<Integer> itemId = new ArrayList<Integer>();
                itemId.add(ResourceIds.string.search_filter_time_text1);
                itemId.add(ResourceIds.string.search_filter_time_text2);
                itemId.add(ResourceIds.string.search_filter_time_text3);
                itemId.add(ResourceIds.string.search_filter_time_text4);

                bottomDialog.showItems(itemId, new DialogBottom.OnItemStrClickListener() {
                    @Override
                    public void onItemStrClick(int strId) {
                        bottomDialog.dismiss();
                        // The four choices map to the codes 4, 8, 90 and 91, which setTimeFilter
                        // stores as strings. An id outside this list leaves the filter as it was.
                        if (strId == ResourceIds.string.search_filter_time_text1) {
                            setTimeFilter(4);
                        } else if (strId == ResourceIds.string.search_filter_time_text2) {
                            setTimeFilter(8);
                        } else if (strId == ResourceIds.string.search_filter_time_text3) {
                            setTimeFilter(90);
                        } else if (strId == ResourceIds.string.search_filter_time_text4) {
                            setTimeFilter(91);
                        }
                    }
                });
            }
        });

        filterTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog = new DialogBottom(getActivity());
                List<Integer> itemId = new ArrayList<Integer>();
                itemId.add(ResourceIds.string.search_filter_file_type_text1);
                itemId.add(ResourceIds.string.search_filter_file_type_text2);
                itemId.add(ResourceIds.string.search_filter_file_type_text3);
                itemId.add(ResourceIds.string.search_filter_file_type_text4);
                itemId.add(ResourceIds.string.search_filter_file_type_text5);

                bottomDialog.showItems(itemId, new DialogBottom.OnItemStrClickListener() {
                    @Override
                    public void onItemStrClick(int strId) {
                        bottomDialog.dismiss();
                        if (strId == ResourceIds.string.search_filter_file_type_text1) {
                            // Each choice stores a comma-separated extension list that is sent as
                            // is. The last choice stores a marker string, which
                            // refreshFilterLabels recognises by its "OTHER#" prefix so it can show
                            // the localized label.
                            fileExt = "ppt,pptx";
                        } else if (strId == ResourceIds.string.search_filter_file_type_text2) {
                            fileExt = "doc,docx";
                        } else if (strId == ResourceIds.string.search_filter_file_type_text3) {
                            fileExt = "xls,xlsx";
                        } else if (strId == ResourceIds.string.search_filter_file_type_text4) {
                            fileExt = "pdf";
                        } else if (strId == ResourceIds.string.search_filter_file_type_text5) {
                            fileExt = "OTHER#FILE#TPYE";
                        }

                        // Runs even when no branch matched, which repeats the search with the
                        // previous fileExt.
                        applyFileTypeFilter();
                    }
                });
            }
        });

        filterTag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMemberSelect();
            }
        });

        filterResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetResults refreshes the labels while the old filter values are still set. The
                // explicit setFilterTagState calls below then mark all three chips inactive once
                // the fields are cleared.
                resetResults();
                lastInputTime = 0;
                pageIndex = 1;
                searchType = "";
                time = "";
                senderId = "";
                personName = "";
                fileExt = "";

                setFilterTagState(filterTag1, false);
                setFilterTagState(filterTag2, false);
                setFilterTagState(filterTag3, false);
                filterResetView.setTextColor(getResources().getColorStateList(ResourceIds.color.theme_fc18_50));
                filterResetView.setEnabled(false);

                // With no keyword, reset only clears the screen and no request is sent.
                if (!TextUtils.isEmpty(keyword)) {
                    search(keyword);
                }
            }
        });
    }

    /**
     * Connects the presenter to this view and starts it; the matching onStop happens in onDetach.
     */
    public void addHiddenListener(InGroupSearchListener listener) {
        searchParam.setView(this);
        // 启动监听
        searchParam.onStart();
    }

    @Override
    public boolean isLocalSearch() {
        // Returns true in every case. Recent local files are shown only when the list is
        // non-empty; otherwise the views are left as they were.
        List<SearchInfo> fileListLocal = GroupSearchManager.getInstance().getLatestFiles();
        if (fileListLocal != null && fileListLocal.size() > 0) {
            //ShowView
            mEmptyView.setVisibility(View.GONE);
            noResultTextView.setText("");
            // The header is added on each call that finds local files.
            mListView.addHeaderView(mHeaderView);
            mListView.setVisibility(View.VISIBLE);
            footerMoreView.setVisibility(View.VISIBLE);
            footerMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the local list, the footer opens the full group search instead of loading
                    // another page.
                    openGroupSearch();
                }
            });
            // load local data
            fileAdapter.setItems(fileListLocal);
        }
        return true;
    }

    private void openGroupSearch() {
        if (getActivity() != null) {
            SearchInGroupRouter.startGroupSearch(getActivity(), groupId, isGroupAdmin);
        }
    }

    @Override
    public void onSearchError(String error, int pageId) {
        // The progress bar is hidden before the activity check, so it disappears even when no
        // toast can be shown.
        searchingProgressView.setVisibility(View.GONE);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSearchSuccess(List<SearchInfo> dataList, boolean hasMore, int pageId) {
        if (getActivity() == null || getContext() == null || getActivity().isFinishing()) {
            return;
        }
        searchingProgressView.setVisibility(View.GONE);

        fileAdapter.addItems(dataList, true);
        fileAdapter.notifyDataSetChanged();
        //ShowView
        mListView.removeHeaderView(mHeaderView);
        mListView.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.VISIBLE);
        // 具有加载更多按钮
        if (hasMore) {
            footerMoreView.setVisibility(View.VISIBLE);
            footerMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Load-more reads pageIndex, which is increased below. Example: search sends
                    // page "1", and a result with hasMore moves pageIndex to 2, so the next tap
                    // requests page "2".
                    onTypeSelected(page);
                }
            });
            // Increased only when more pages exist, so pageIndex always points at the next page to
            // fetch.
            pageIndex++;
        } else {
            footerMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty(int pageId) {
        if (getActivity() == null || getContext() == null || getActivity().isFinishing()) {
            return;
        }
        searchingProgressView.setVisibility(View.GONE);
        footerMoreView.setVisibility(View.GONE);
        // 无搜索结果
        if (fileAdapter.getCount() <= 0) {
            mListView.setVisibility(View.GONE);
            // Falls back to the uploader's name when the search is driven only by the uploader
            // filter with an empty keyword.
            String keywordTips = TextUtils.isEmpty(keyword) ? personName : keyword;
            noResultTextView.setText(ResourceUtils.getString(ResourceIds.string.search_main_no_results_tips1)
                    + ResourceUtils.formatString(ResourceIds.string.search_main_no_results_tips_format, new Object[]{keywordTips})
                    + ResourceUtils.getString(ResourceIds.string.search_main_no_results_tips2));
            mEmptyView.setVisibility(View.VISIBLE);
        }
        refreshFilterLabels();
    }

    @Override
    public void showLoading() {
        searchingProgressView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        // Removing the header here keeps it from showing above a list that is being reloaded.
        mListView.removeHeaderView(mHeaderView);
    }

    @Override
    protected void resetState() {
        super.resetState();
        // Clears the two filters kept in this class after the base class clears its own state.
        time = "";
        fileExt = "";
    }

    public void resetResults() {
        fileAdapter.reset();
        mListView.removeHeaderView(mHeaderView);
        mListView.setVisibility(View.GONE);
        searchingProgressView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        noResultTextView.setText("");
        footerMoreView.setVisibility(View.GONE);
        refreshFilterLabels();
    }

    /**
     * A chip is active when its filter is set. The uploader chip needs both senderId and
     * personName. Reset is enabled only when at least one chip's tag is true.
     */
    private void refreshFilterLabels() {
        if (!TextUtils.isEmpty(time)) {
            // searchType holds the localized time label written by setTimeFilter.
            filterTag1.setText(searchType);
            setFilterTagState(filterTag1, true);
        } else {
            filterTag1.setText(ResourceIds.string.search_filter_upload_time_title_text);
            setFilterTagState(filterTag1, false);
        }

        if (!TextUtils.isEmpty(fileExt)) {
            if (fileExt.startsWith("OTHER#")) {
                filterTag2.setText(ResourceUtils.getString(ResourceIds.string.search_filter_file_type_text5));
            } else {
                // Shows the raw extension list, for example "doc,docx".
                filterTag2.setText(fileExt);
            }
            setFilterTagState(filterTag2, true);
        } else {
            filterTag2.setText(ResourceIds.string.search_filter_file_type_title_text);
            setFilterTagState(filterTag2, false);
        }

        if (!TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(personName)) {
            filterTag3.setText(personName);
            setFilterTagState(filterTag3, true);
        } else {
            filterTag3.setText(ResourceIds.string.search_filter_uploader_title_text);
            setFilterTagState(filterTag3, false);
        }

        if (!(Boolean) filterTag1.getTag() && !(Boolean) filterTag2.getTag() && !(Boolean) filterTag3.getTag()) {
            filterResetView.setTextColor(getResources().getColorStateList(ResourceIds.color.theme_fc18_50));
            filterResetView.setEnabled(false);
        } else {
            filterResetView.setTextColor(getResources().getColorStateList(ResourceIds.color.theme_fc18));
            filterResetView.setEnabled(true);
        }
    }

    @Override
    public void search(String keywords) {
        pageIndex = 1;
        lastInputTime = 0;
        resetResults();
        searchParams.setKeyWord(keywords);

        JSONObject object = new JSONObject();
        try {
            object.put("word", keywords);
            object.put("page", String.valueOf(pageIndex));
            // Page size is fixed at 10, and every value is sent as a string.
            object.put("count", String.valueOf(10));
            object.put("groupId", groupId);
            object.put("senderId", senderId);
            object.put("time", time);
            object.put("fileExt", fileExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // page, not pageIndex, is passed as the id; the page number travels inside the JSON.
        searchParam.search(page, keywords, object);
    }

    @Override
    public void onTypeSelected(int pageId) {
        // Only load-more checks the connection; a new search from search() does not.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(mActivity, ResourceIds.string.search_toast_tips_net_available, Toast.LENGTH_SHORT).show();
            return;
        }

        searchParams.setKeyWord(keyword);
        JSONObject object = new JSONObject();
        try {
            object.put("word", keyword);
            object.put("page", String.valueOf(pageIndex));
            object.put("count", String.valueOf(10));
            object.put("groupId", groupId);
            object.put("senderId", senderId);
            object.put("time", time);
            object.put("fileExt", fileExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        searchParam.search(pageId, keyword, object);
    }

    @Override
    protected void bindListeners() {
        // Clears the filters and results and empties the presenter's keyword. Clearing the search
        // box triggers this through EditClearEvent.
        resetState();
        resetResults();
        if (filterPopWindow != null) {
            filterPopWindow.clearCheck();
        }

        if (searchParam != null) {
            searchParam.setKeyword("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditClearEvent(EditClearEvent event) {
        bindListeners();
    }

    /**
     * Priority 1 puts this subscriber ahead of default-priority ones for the same event. Tabs that
     * are not visible ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onSelectGroupMemCallback(GroupMemberSelectEvent event) {
        if (!userVisible) {
            return;
        }
        senderId = event.personId;
        personName = event.name;
        // Both values are stored before this check, so an empty pick still replaces the previous
        // uploader. The later label refresh then shows that chip as inactive.
        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(personName)) {
            Toast.makeText(mActivity, ResourceIds.string.search_tips_ext2, Toast.LENGTH_SHORT).show();
        } else {
            search(keyword);
        }
    }

    private void setTimeFilter(int type) {
        // Logs the raw code before it is mapped.
        AnalyticsUtils.trackEvent("group_search_file_time", null, String.valueOf(type));
        // A code not listed leaves time and searchType unchanged, but search still runs.
        switch (type) {
            case 4:
                time = "4";
                searchType = ResourceUtils.getString(ResourceIds.string.search_filter_time_text1);
                break;
            case 8:
                time = "8";
                searchType = ResourceUtils.getString(ResourceIds.string.search_filter_time_text2);
                break;
            case 90:
                time = "90";
                searchType = ResourceUtils.getString(ResourceIds.string.search_filter_time_text3);
                break;
            case 91:
                time = "91";
                searchType = ResourceUtils.getString(ResourceIds.string.search_filter_time_text4);
                break;
        }
        search(keyword);
    }

    private void applyFileTypeFilter() {
        // Logs the chosen extension string, or the marker value, as the event's value.
        AnalyticsUtils.trackEvent("group_search_file_type", null, fileExt);
        search(keyword);
    }
}
