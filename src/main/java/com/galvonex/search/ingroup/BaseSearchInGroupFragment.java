/*
 * Base fragment for one tab of the in-group search screen. It inflates its layout once, sets up a
 * list with a hidden "more" footer and a filter bar, and turns keystrokes into debounced calls to
 * search. Subclasses supply initArguments, bindListeners and initData. On first creation
 * onCreateView runs initArguments, bindViews, initListView and initData in that order. The keyword
 * and lastInputTime fields are shared between the text-watcher callbacks and runnables posted on
 * the main looper, and onDetach clears the per-search state through resetState.
 */
package com.galvonex.search.ingroup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.ui.KDBaseFragment;
import com.galvonex.biz.search.R;
import com.galvonex.common.util.ViewUtils;
import com.galvonex.log.Logger;
import com.galvonex.search.base.SearchManager;
import com.galvonex.search.base.SearchTextWatcher;
import com.galvonex.search.ingroup.presenter.SearchInGroupPresenter;

public abstract class BaseSearchInGroupFragment extends KDBaseFragment implements View.OnClickListener, SearchTextWatcher {
    protected View rootView;
    protected ListView mListView;
    protected View mEmptyView;
    protected TextView noResultTextView;
    protected View filterLayout;

    protected View footerMoreView;
    protected View searchingProgressView;

    protected TextView filterTag1;
    protected TextView filterTag2;
    protected TextView filterTag3;
    protected TextView filterResetView;

    protected SearchFilterPopWindow filterPopWindow;

    protected SearchInGroupPresenter searchParam;
    /**
     * Trimmed text from the latest afterTextChanged; setUserVisibleHint and the delayed search
     * runnable both read it.
     */
    protected volatile String keyword = "";
    protected volatile int pageIndex = 1;
    /**
     * Set from setUserVisibleHint. While it is false, afterTextChanged records the keyword but
     * never searches, so only the visible tab searches as the user types.
     */
    protected boolean userVisible;
    protected String groupId = "";
    protected String senderId = "";
    protected String personName = "";
    protected String searchType = "";
    protected boolean isGroupAdmin;
    /**
     * Time of the latest counted keystroke, or 0 when no input sequence is under way;
     * scheduleSearch compares its captured time against this to tell whether newer input arrived.
     */
    protected volatile long lastInputTime = 0;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed to onTypeSelected when the footer is tapped.
     */
    protected int page;

    protected abstract void initArguments();

    protected abstract void bindListeners();

    protected abstract void initData();

    /**
     * Subclasses may override this to use another layout; onCreateView inflates whatever it
     * returns.
     */
    protected int getLayoutId() {
        return R.layout.fag_search_in_group_tab_common;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a later onCreateView on the same instance
        // returns it unchanged and skips every init call. bindViews must run before initListView,
        // because initListView adds the footer that bindViews creates.
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutId(), null);
            initArguments();
            bindViews(rootView);
            initListView(rootView);
            initData();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        resetState();
    }

    protected void bindViews(View rootView) {
        mEmptyView = ViewUtils.findView(rootView, R.id.search_common_no_result);
        noResultTextView = ViewUtils.findView(rootView, R.id.search_main_no_results_tv);
        // The feedback row inside the no-result view is always hidden here.
        ViewUtils.findView(rootView, R.id.search_no_result_feedback_lay).setVisibility(View.GONE);

        searchingProgressView = ViewUtils.findView(rootView, R.id.searching_progress);

        // The footer is inflated without a parent; tapping it passes the page field to
        // onTypeSelected.
        footerMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.fag_common_item_footer_more, null);
        footerMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeSelected(page);
            }
        });
        filterLayout = ViewUtils.findView(rootView, R.id.search_filter_lay);
        // An empty click listener still makes the filter bar clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        filterTag1 = ViewUtils.findView(rootView, R.id.search_filter_condition_tag1);
        filterTag2 = ViewUtils.findView(rootView, R.id.search_filter_condition_tag2);
        filterTag3 = ViewUtils.findView(rootView, R.id.search_filter_condition_tag3);
        filterResetView = ViewUtils.findView(rootView, R.id.search_filter_condition_reset);

    }

    protected void initListView(View rootView) {
        mListView = ViewUtils.findView(rootView, R.id.search_listview);
        // The footer stays attached to the list but hidden until something makes it visible.
        mListView.addFooterView(footerMoreView);
        footerMoreView.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is recorded before anything else so later keystrokes see it. A search runs
        // only when the tab becomes visible with a keyword that differs from the presenter's. For
        // example, typing "abc" on another tab and switching here runs search("abc") unless the
        // presenter already holds "abc"; with a null presenter nothing runs.
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !TextUtils.isEmpty(keyword)) {
            if (searchParam != null) {
                String currentKey = searchParam.getKeyword();
                if (TextUtils.isEmpty(currentKey) || !currentKey.equals(keyword)) {
                    search(keyword);
                }
            }

        }
    }

    /**
     * Clears only per-search state; groupId and isGroupAdmin, which the activity assigns, are
     * kept. Setting lastInputTime back to 0 makes the next keystroke count as the first of a new
     * sequence.
     */
    protected void resetState() {
        keyword = "";
        pageIndex = 1;
        searchType = "";
        senderId = "";
        personName = "";
        lastInputTime = 0;
    }

    @Override
    public boolean isLocalSearch() {
        // Reports false unless a subclass overrides it.
        return false;
    }

    // Searches only if no newer input arrived within 500 ms
    private void scheduleSearch(final long tempInputTime) {
        // Each runnable captures the time of its own keystroke, and a later keystroke overwrites
        // lastInputTime, so only the runnable of the last keystroke finds a match and fires.
        // Earlier runnables are not removed; they simply do nothing when they run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tempInputTime == lastInputTime) {
                    Logger.warn("SearchBase", "终结输入触发");
                    search(keyword);
                }
            }
        }, 500);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Emptying the field ends the current input sequence, so the next character starts a fresh
        // one.
        if (editable.length() == 0) {
            lastInputTime = 0;
        }
        keyword = editable.toString().trim();
        // Hidden tabs still track the keyword, so setUserVisibleHint can search with it later.
        if (!userVisible || TextUtils.isEmpty(keyword)) {
            return;
        }
        // The first keystroke of a sequence searches only through the delayed runnable.
        if (0 == lastInputTime) {
            Logger.warn("SearchBase", "首次触发输入");
            lastInputTime = System.currentTimeMillis();
            scheduleSearch(lastInputTime);
            return;
        }
        // A gap of at least 500 ms searches at once, and the trailing runnable searches again
        // later. Trace: "a" at 1000 ms schedules a check for 1500. "ab" at 1200 has a 200 ms gap,
        // so there is no immediate search; it sets lastInputTime to 1200 and schedules 1700. At
        // 1500 the first check sees 1000 differ from 1200 and skips; at 1700 the second matches
        // and searches "ab".
        long space = System.currentTimeMillis() - lastInputTime;
        Logger.warn("SearchBase", "TextChanged 间隔 = " + space);
        if (space >= 500) {
            Logger.warn("SearchBase", "条件触发 >>> actionTextChangedSearch");
            search(keyword);
        }
        // Stored after the gap check, so each gap is measured from the previous counted keystroke.
        lastInputTime = System.currentTimeMillis();
        scheduleSearch(lastInputTime);
    }

    protected void openMemberSelect() {
        SearchManager.getInstance().selectMember(getActivity(), groupId);
    }

    /**
     * The Boolean tag records the selection, so callers can read a tag's state back from the view.
     */
    protected void setFilterTagState(TextView tv, boolean isSelected) {
        if (isSelected) {
            tv.setBackgroundResource(R.drawable.condition_filter_btn_selected_bg);
            tv.setTextColor(getResources().getColorStateList(R.color.fc6));
        } else {
            tv.setBackgroundResource(R.drawable.condition_filter_btn_normal_bg);
            tv.setTextColor(getResources().getColorStateList(R.color.fc1));
        }
        tv.setTag(isSelected);

    }

    /**
     * Does nothing here; the activity calls it on tab 0 when the time quick action is tapped.
     */
    public void onTimeFilter() {

    }
}
