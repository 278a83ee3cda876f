/*
 * Searches chat messages within one group and shows the hits in a paged list. The typed keyword
 * can be combined with three filters: messages that mention the current user, messages from one
 * chosen member, and a calendar date range. Filter taps, member-selection events and calendar
 * results change the shared fields keyword, senderId, personName, startDate and endDate. Each then
 * builds a JSON request and hands it to SearchInGroupPresenter, which reports back through the
 * SearchInGroupView callbacks, and updateFilterState redraws the filter labels from those fields.
 * The presenter is wired in initArguments and released in onDetach, and the fragment listens on
 * the default EventBus between onActivityCreated and onDetach.
 */
package com.galvonex.search.ingroup.chatrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.ResourceUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.biz.search.R;
import com.galvonex.common.util.DateUtils;
import com.galvonex.common.util.NetworkUtils;
import com.galvonex.func.calendar.RangeCalendarActivity;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.home.event.EditClearEvent;
import com.galvonex.search.ingroup.BaseSearchInGroupFragment;
import com.galvonex.search.ingroup.event.GroupMemberSelectEvent;
import com.galvonex.search.ingroup.event.QuickSearchVisibilityEvent;
import com.galvonex.search.ingroup.presenter.InGroupSearchListener;
import com.galvonex.search.ingroup.presenter.SearchInGroupPresenter;
import com.galvonex.search.ingroup.presenter.SearchInGroupView;
import com.galvonex.search.router.SearchInGroupRouter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchInGroupChatFragment extends BaseSearchInGroupFragment implements SearchInGroupView
{
    /**
     * Built once, when the fragment is constructed, from the current user's name;
     * updateFilterState treats the mention filter as on whenever keyword contains it.
     */
    private String mentionTag = "@" + Me.get().name;
    /**
     * Pattern for the date part of startDate and endDate; onActivityResult appends the time part.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private SearchMessageAdapter adapter;
    /**
     * Empty means no date filter. Otherwise it holds "yyyy-MM-dd 00:00:00", with endDate ending in
     * 23:59:59; onActivityResult sets both together, and the reset control and resetState clear
     * both together.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Last member event accepted while visible; senderId and personName are copied from it.
     */
    private GroupMemberSelectEvent selectedMember;


    public SearchInGroupChatFragment() {
    }

    public static SearchInGroupChatFragment newInstance() {
        SearchInGroupChatFragment fragment = new SearchInGroupChatFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDetach; the subscribers below receive clear and
        // member-selection events only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the presenter's result callback and keyword before leaving the bus.
        searchParam.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListView(View view) {
        super.initListView(view);
        // A tapped hit opens the group chat at that message's id within the current groupId.
        adapter = new SearchMessageAdapter(getActivity(), new SearchMessageAdapter.OnMessageClickListener() {
            @Override
            public void onItemClick(SearchInfo info) {
                AnalyticsUtils.traceEvent("group_search_message_success");
                String msgId = info.message.msgId;
                SearchInGroupRouter.openGroupChatMessage(getActivity(), groupId, msgId, "");
            }
        });
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initArguments() {
        // page stays 1. It serves as the presenter's searchType, echoed back in every callback,
        // and as the type argument in search and searchInternal, while pageIndex tracks the result
        // page.
        this.page = 1;
        this.searchParam = new SearchInGroupPresenter(this.page);
        addHiddenListener(this.searchParam);
    }

    @Override
    protected void initData() {
        filterTag1.setVisibility(View.VISIBLE);
        filterTag2.setVisibility(View.VISIBLE);
        filterTag3.setVisibility(View.VISIBLE);
        // Each tag holds a Boolean that isAtMeSelected and updateFilterState cast as the filter's
        // on state, so the tags must be set before any click or refresh reads them.
        filterTag1.setTag(false);
        filterTag2.setTag(false);
        filterTag3.setTag(false);
        filterTag1.setText(R.string.search_type_chat_record_at_me);
        filterTag2.setText(R.string.search_type_chat_record_group);
        filterTag3.setText(R.string.search_type_group_time);
        filterResetView.setEnabled(false);

        filterTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an active mention filter removes mentionTag from keyword and searches
                // again; if nothing is left and no sender or date is set, isEmptyQuery resets
                // everything instead. Tapping it while inactive appends mentionTag, so "report"
                // becomes "report " + mentionTag.
                if ((boolean) filterTag1.getTag()) {
                    String temp = keyword.replace(mentionTag, "");
                    if (isEmptyQuery(temp)) return;
                    searchInternal(temp);
                } else {
                    searchInternal(keyword + " " + mentionTag);
                }
            }
        });
        filterTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen member arrives later as a GroupMemberSelectEvent, handled by
                // onSelectGroupMemCallback.
                openMemberSelect();
            }
        });
        filterTag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RangeCalendarActivity.class);
                // The chosen range comes back through onActivityResult under the same request
                // code.
                startActivityForResult(intent, RangeCalendarActivity.REQUEST_CODE);
            }
        });

        filterResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list and every filter field and strips mentionTag from keyword while
                // keeping the typed text. It then restores all three default labels and greys out
                // and disables the reset control.
                clearResults();
                lastInputTime = 0;
                pageIndex = 1;
                startDate = "";
                endDate = "";
                senderId = "";
                personName = "";
                if (!TextUtils.isEmpty(keyword)) {
                    //保留文字内中内容
                    keyword = keyword.replace(mentionTag, "").trim();
                }
                filterTag2.setText(R.string.search_type_chat_record_group);
                filterTag3.setText(R.string.search_type_group_time);
                setFilterTagState(filterTag1, false);
                setFilterTagState(filterTag2, false);
                setFilterTagState(filterTag3, false);
                filterResetView.setTextColor(getResources().getColorStateList(R.color.theme_fc18_50));
                filterResetView.setEnabled(false);
                // Searches again only with remaining text; an empty keyword, or one equal to the
                // sentinel word, leaves the list empty.
                if (!TextUtils.isEmpty(keyword) && !keyword.equals("ALL#TEG#BY#SENDER")) {
                    search(keyword);
                }
            }
        });
    }

    public void addHiddenListener(InGroupSearchListener listener) {
        searchParam.setView(this);
        searchParam.onStart();

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Hides the spinner but keeps any rows already shown; the toast is skipped once the activity
     * is gone or finishing.
     */
    @Override
    public void onSearchError(String error, int searchType) {
        searchingProgressView.setVisibility(View.GONE);
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
        }
        // pageIndex still names the page that was requested, so a retry fetches it again.
    }

    @Override
    public void onSearchSuccess(List<SearchInfo> result, boolean hasMore, int searchType) {
        // A callback arriving after the activity has gone is dropped before any view is touched.
        if (getActivity() == null || getContext() == null || getActivity().isFinishing()) return;
        searchingProgressView.setVisibility(View.GONE);
        // Results are appended, not replaced; fresh searches empty the adapter beforehand through
        // clearResults.
        adapter.addMessages(result);
        adapter.notifyDataSetChanged();
        mListView.setVisibility(View.VISIBLE);
        if (hasMore) {
            footerMoreView.setVisibility(View.VISIBLE);
            // pageIndex advances only when the server reports more, so the next onTypeSelected
            // asks for the following page.
            pageIndex++;
        } else {
            footerMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty(int searchType) {
        if (getActivity() == null || getContext() == null || getActivity().isFinishing())
            return;
        searchingProgressView.setVisibility(View.GONE);
        footerMoreView.setVisibility(View.GONE);
        // The empty view replaces the list only when nothing at all is loaded; an empty later page
        // keeps earlier rows and just hides the footer.
        if (adapter.getCount() <= 0) {
            mListView.setVisibility(View.GONE);
            String name = "";
            // The message names the keyword, or the selected member's name when searching by
            // sender alone.
            if (!TextUtils.isEmpty(keyword)) {
                name = keyword;
            } else {
                name = personName;
            }
            noResultTextView.setText(ResourceUtils.getString(R.string.search_main_no_results_tips1) + ResourceUtils.getFormattedString(R.string.search_main_no_results_tips_format, new Object[]{name}) + ResourceUtils.getString(R.string.search_main_no_results_tips2));
            mEmptyView.setVisibility(View.VISIBLE);
        }
        updateFilterState();
    }

    @Override
    public void showLoading() {
        searchingProgressView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Also clears the date range on top of the base reset.
     */
    @Override
    protected void resetState() {
        super.resetState();
        startDate = "";
        endDate = "";
    }

    /**
     * Empties the adapter and hides list, spinner, empty view and footer, then redraws the labels
     * from the current fields, so callers set the fields first.
     */
    public void clearResults() {
        adapter.clearMessages();
        mListView.setVisibility(View.GONE);
        searchingProgressView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        noResultTextView.setText("");
        footerMoreView.setVisibility(View.GONE);
        updateFilterState();
    }

    /**
     * 空查询时重置所有过滤条件
     */
    public boolean isEmptyQuery(String text) {
        // When text, senderId, startDate and endDate are all empty, fires the reset control's
        // click handler and returns true so the caller stops instead of sending a query with no
        // condition.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(senderId) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            filterResetView.performClick();
            return true;
        }
        return false;
    }

    /**
     * 更新过滤标签
     */
    private void updateFilterState() {
        // Derives each label and on state from the fields: mention from keyword containing
        // mentionTag, member from senderId and personName both set, dates from both dates set. The
        // reset control is enabled only if at least one tag reads true afterwards.
        if (!TextUtils.isEmpty(keyword) && keyword.contains(mentionTag)) {
            setFilterTagState(filterTag1, true);
        } else {
            setFilterTagState(filterTag1, false);
        }
        if (!TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(personName)) {
            filterTag2.setText(personName);
            setFilterTagState(filterTag2, true);
        } else {
            filterTag2.setText(R.string.search_type_chat_record_group);
            setFilterTagState(filterTag2, false);
        }
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            String startTime = "";
            String endTime = "";
            if (!TextUtils.isEmpty(startDate)) {
                Date date = DateUtils.parse(startDate);
                // A value DateUtils cannot parse leaves its label part empty.
                if (date != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH is zero-based, hence the +1; month index 2 with day 5 gives
                    // "3/5".
                    int month = calendar.get(Calendar.MONTH) + 1;
                    startTime = month + "/" + calendar.get(Calendar.DATE);
                }
            }
            if (!TextUtils.isEmpty(endDate)) {

                Date date = DateUtils.parse(endDate);
                if (date != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    endTime = month + "/" + calendar.get(Calendar.DATE);
                }
            }
            // Comparing only the part before the space treats a one-day range (00:00:00 to
            // 23:59:59 of one day) as a single day, showing just the start label.
            if (TextUtils.equals(startDate.split(" ")[0], endDate.split(" ")[0])) {
                filterTag3.setText(startTime);
            } else {
                filterTag3.setText(startTime + "-" + endTime);
            }
            setFilterTagState(filterTag3, true);
        } else {
            filterTag3.setText(R.string.search_type_group_time);
            setFilterTagState(filterTag3, false);
        }
        if (!(boolean) filterTag1.getTag() && !(boolean) filterTag2.getTag() && !(boolean) filterTag3.getTag()) {
            filterResetView.setTextColor(getResources().getColorStateList(R.color.theme_fc18_50));
            filterResetView.setEnabled(false);
        } else {
            filterResetView.setTextColor(getResources().getColorStateList(R.color.theme_fc18));
            filterResetView.setEnabled(true);
        }
    }

    /**
     * 搜索前 点击过滤器重新搜索
     */
    private void searchInternal(String content) {
        // Starts a fresh first-page search, taking keyword straight from content without adding
        // mentionTag; this lets the mention toggle remove the tag.
        pageIndex = 1;
        lastInputTime = 0;
        keyword = content.trim();
        String word = content;
        // With no text but a sender or start date set, the sentinel word is sent so the server
        // filters by those alone, while keyword stays empty.
        if (TextUtils.isEmpty(content) && (!TextUtils.isEmpty(senderId) || !TextUtils.isEmpty(startDate))) {
            //满足搜索条件，但是没有搜索词
            word = "ALL#TEG#BY#SENDER";
        }
        clearResults();
        JSONObject params = new JSONObject();
        try {
            params.put("word", word);
            params.put("page", "" + pageIndex);
            params.put("count", "" + 10);
            params.put("groupId", groupId);
            params.put("senderId", senderId);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw content, not word, becomes the presenter's keyword.
        searchParam.search(page, content, params);
    }

    @Override
    public void search(String content) {
        // Starts a fresh first-page search from content, which the callers pass as keyword or as
        // the reset text.
        pageIndex = 1;
        lastInputTime = 0;
        String word = content;
        // In the sentinel case keyword is left as it was.
        if (TextUtils.isEmpty(content) && (!TextUtils.isEmpty(senderId) || !TextUtils.isEmpty(startDate))) {
            //满足搜索条件，但是没有搜索词
            word = "ALL#TEG#BY#SENDER";
        } else {
            // With the mention filter on and no mentionTag in content, the sentinel word is
            // stripped and mentionTag appended, so "report" becomes "report " + mentionTag, and
            // the trimmed result becomes keyword.
            if (isAtMeSelected() && !content.contains(mentionTag)) {
                word = content.replace("ALL#TEG#BY#SENDER", "") + " " + mentionTag;
            } else {
                word = content;
            }
            keyword = word.trim();
        }
        clearResults();
        JSONObject params = new JSONObject();
        try {
            params.put("word", word);
            params.put("page", "" + pageIndex);
            params.put("count", "" + 10);
            params.put("groupId", groupId);
            params.put("senderId", senderId);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        searchParam.search(page, content, params);
    }

    /**
     * Requests the current pageIndex without clearing results or resetting the page, so hits are
     * appended below the existing rows. It stops with a toast when offline, and the type argument
     * goes to the presenter in place of page.
     */
    @Override
    public void onTypeSelected(int type) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(mActivity, R.string.search_toast_tips_net_available, Toast.LENGTH_SHORT).show();
            return;
        }
        String word = keyword;
        if (TextUtils.isEmpty(keyword) && (!TextUtils.isEmpty(senderId) || !TextUtils.isEmpty(startDate))) {
            //满足搜索条件，但是没有搜索词
            word = "ALL#TEG#BY#SENDER";
        }
        JSONObject params = new JSONObject();
        try {
            params.put("word", word);
            params.put("page", "" + pageIndex);
            params.put("count", "" + 10);
            params.put("groupId", groupId);
            params.put("senderId", senderId);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        searchParam.search(type, keyword, params);
    }

    /**
     * Returns the fragment to a blank state. It clears the fields through resetState, empties the
     * list, unchecks the filter popup if one exists, clears the presenter's keyword and posts
     * QuickSearchVisibilityEvent(0).
     */
    @Override
    protected void bindListeners() {
        resetState();
        clearResults();
        if (filterPopWindow != null) {
            filterPopWindow.clearCheck();
        }
        if (searchParam != null) {
            searchParam.setKeyword("");
        }
        EventBus.getDefault().post(new QuickSearchVisibilityEvent(0));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditClearEvent(EditClearEvent event) {
        // Delivered on the main thread, so the view work in bindListeners is allowed here.
        bindListeners();
    }

    /**
     * 优先接收群成员选择结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onSelectGroupMemCallback(GroupMemberSelectEvent event) {
        // priority 1 makes EventBus deliver this before lower-priority subscribers on the same
        // thread. Events are ignored while the fragment is not visible to the user. Otherwise the
        // fields are overwritten, and only a member with both id and name triggers a search with
        // the current keyword; anything else shows a toast.
        if (!userVisible) return;
        selectedMember = event;
        senderId = event.personId;
        personName = event.name;
        if (!TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(personName)) {
            search(keyword);
        } else {
            Toast.makeText(mActivity, R.string.search_tips_ext2, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the calendar request code, with data present, is used.
        if (Activity.RESULT_OK == resultCode && null != data && RangeCalendarActivity.REQUEST_CODE == requestCode) {
            // A missing extra falls back to the current time.
            long startmills = data.getLongExtra(RangeCalendarActivity.START_DATE, System.currentTimeMillis());
            long endmills = data.getLongExtra(RangeCalendarActivity.END_DATE, System.currentTimeMillis());
            // Padding with the start and end of day makes the range cover whole days.
            startDate = DateUtils.format(startmills, DATE_FORMAT) + " 00:00:00";
            endDate = DateUtils.format(endmills, DATE_FORMAT) + " 23:59:59";
            search(keyword);
        }
    }

    private boolean isAtMeSelected() {
        // Casts the Boolean placed on the tag in initData.
        return (boolean) filterTag1.getTag();
    }

    @Override
    public void onTimeFilter() {
        // Reuses the date tag's click handler to open the range calendar.
        filterTag3.performClick();
    }
}
