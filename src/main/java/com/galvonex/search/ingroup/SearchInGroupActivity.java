/*
 * Hosts in-group search: one search box drives a tab strip, a non-swipeable pager of search
 * fragments, and a quick-action panel shown while the box is empty. onCreate binds views, reads
 * the intent to build one fragment per entry of the tab string array, sets up listeners and only
 * then attaches the pager adapter, so those calls must stay in that order. Every fragment is
 * registered as a TextWatcher on the search box. Between onCreate and onDestroy the activity uses
 * EventBus to post clear and member-select events and to receive member-selection and quick-panel
 * visibility events.
 */
package com.galvonex.search.ingroup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.melvenix.android.ui.StartThrottle;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.AnalyticsUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.biz.search.R;
import com.galvonex.common.util.AppHandlers;
import com.galvonex.common.util.KeyboardUtils;
import com.galvonex.common.util.ViewUtils;
import com.galvonex.common.util.WindowUtils;
import com.galvonex.common.ui.NoScrollViewPager;
import com.galvonex.search.base.SearchManager;
import com.galvonex.search.base.SearchTextWatcher;
import com.galvonex.search.entity.SearchTabItem;
import com.galvonex.search.home.event.EditClearEvent;
import com.galvonex.search.ingroup.event.GroupMemberSelectEvent;
import com.galvonex.search.ingroup.event.QuickSearchVisibilityEvent;
import com.galvonex.search.ingroup.chatrecord.SearchInGroupChatFragment;
import com.galvonex.search.ingroup.file.SearchInGroupFileFragment;
import com.galvonex.search.ingroup.model.GroupSearchManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchInGroupActivity extends SwipeBackActivity implements TextWatcher {

    private EditText searchEditText;
    private ImageView clearButton;
    private CommonTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private TextView cancelText;


    private View groupMemChatView;
    private View atMeChatView;
    private View groupFileView;
    private View groupTimeView;
    private View quickLayout;

    private String groupId;
    private String personName;
    private String senderId;
    private boolean isGroupAdmin;

    /**
     * Fragments keyed by tab index from 0 upward; the pager adapter reads them by position, and
     * the quick actions fetch tabs 0 and 1 from here.
     */
    private SparseArray<BaseSearchInGroupFragment> fragments = new SparseArray<>();
    private GroupSearchPagerAdapter pagerAdapter;
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabItems = new ArrayList<>();

    /**
     * Set from the intent; onStart consumes it once to preselect a member.
     */
    private boolean isFromChatAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_in_group);

        initStatusBar();
        // Must run before initIntentData, which adds each fragment as a watcher on searchEditText.
        bindViews(getWindow().getDecorView());
        initIntentData();
        setListeners();
        initViews();

        // The keyboard is shown and the box focused 300 ms later on the main handler.
        AppHandlers.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(SearchInGroupActivity.this);
                searchEditText.requestFocus();
            }
        }, 300);

        // Registration happens before onStart, so the event that selectCurrentMember posts reaches
        // onSelectGroupMemCallback.
        EventBus.getDefault().register(this);
        // Starts loading files and filters for the group; onDestroy releases the same manager.
        GroupSearchManager.getInstance().loadLatestFiles(groupId);
        GroupSearchManager.getInstance().loadFilters(groupId);
    }

    protected void initStatusBar() {
        StartThrottle.applyStatusBarColor(this, R.color.fc6, true);
        WindowUtils.setStatusBarColor(this, getResources().getColor(R.color.fc6), 0);
        WindowUtils.adjustForStatusBar(findViewById(R.id.search_ingroup_root));
        WindowUtils.setLightStatusBar(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen is paused.
        if (KeyboardUtils.isKeyboardShowing(this)) {
            KeyboardUtils.hideKeyboard(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GroupSearchManager.getInstance().release();
    }

    private void bindViews(View rootView) {
        searchEditText = ViewUtils.findView(rootView, R.id.search_in_group_et);
        // The activity itself watches the box to toggle the clear button and quick panel;
        // fragments are added as further watchers in initIntentData.
        searchEditText.addTextChangedListener(this);
        clearButton = ViewUtils.findView(rootView, R.id.search_header_clear);
        tabLayout = ViewUtils.findView(rootView, R.id.search_in_group_tab);
        viewPager = ViewUtils.findView(rootView, R.id.search_in_group_vp);
        cancelText = ViewUtils.findView(rootView, R.id.search_in_group_cancel);

        groupMemChatView = ViewUtils.findView(rootView, R.id.search_type_group_mem_chat);
        atMeChatView = ViewUtils.findView(rootView, R.id.search_type_at_me_chat);
        groupFileView = ViewUtils.findView(rootView, R.id.search_type_group_file);
        groupTimeView = ViewUtils.findView(rootView, R.id.search_type_group_time);
        quickLayout = ViewUtils.findView(rootView, R.id.search_in_group_quick_layout);

    }

    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is read and no fragments or tabs are built, so the pager ends up
        // empty.
        if (bundle == null) return;
        groupId = bundle.getString("groupId");
        isFromChatAction = bundle.getBoolean("IS_FROM_CHAT_DOUBLE_ACTION", false);
        senderId = bundle.getString("senderId");
        personName = bundle.getString("name");
        isGroupAdmin = bundle.getBoolean("isGroupAdmin");
        // The length of the tab string array decides how many fragments are built; createFragment
        // maps each index to a fragment.
        String[] tabs = getResources().getStringArray(R.array.search_in_group_tab_array);
        for (int i = 0; i < tabs.length; i++) {
            BaseSearchInGroupFragment fragment = createFragment(i);
            // Empty intent values leave the fragment's own empty-string defaults in place.
            if (!TextUtils.isEmpty(groupId)) {
                fragment.groupId = groupId;
            }
            if (!TextUtils.isEmpty(senderId)) {
                fragment.senderId = senderId;
            }
            if (!TextUtils.isEmpty(personName)) {
                fragment.personName = personName;
            }
            fragment.isGroupAdmin = isGroupAdmin;
            if (fragment != null) {
                fragments.append(i, fragment);
                tabItems.add(new SearchTabItem(tabs[i]));
                // Each fragment receives every keystroke; its userVisible check decides whether it
                // actually searches.
                searchEditText.addTextChangedListener(fragment);
            }
        }
    }

    /**
     * Index 0 gives the chat fragment, 1 the file fragment, and any other index falls back to a
     * chat fragment.
     */
    private BaseSearchInGroupFragment createFragment(int index) {
        switch (index) {
            case 0:
                return SearchInGroupChatFragment.newInstance();
            case 1:
                return SearchInGroupFileFragment.newInstance();
        }
        return SearchInGroupChatFragment.newInstance();
    }

    private void initViews() {
        tabLayout.setTabData(tabItems);
        pagerAdapter = new GroupSearchPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With swiping off, pages change only through the tab strip or the quick actions; an
        // offscreen limit of 2 keeps up to two pages on each side of the current one alive.
        viewPager.setScroll(false);
        viewPager.setOffscreenPageLimit(2);
    }

    private void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with the pager and picks the hint: the conversation
                // hint on tab 0, another hint on any other tab.
                AnalyticsUtils.trackEventWithValue("group_search_tab_click",null,String.valueOf(position));
                tabLayout.setCurrentTab(position);
                if (position == 0) {
                    searchEditText.setHint(R.string.search_conversation_heard_et_hint);
                } else {
                    searchEditText.setHint(R.string.search_main_hint_array_3);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switches page without animation; onPageSelected then syncs the tab and the hint.
                viewPager.setCurrentItem(position,false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the keyboard up, the activity hides it and finishes 240 ms later, logging
                // an event that depends on whether the quick panel is showing. With the keyboard
                // down it finishes at once and logs nothing.
                if (KeyboardUtils.isKeyboardShowing(SearchInGroupActivity.this)) {
                    KeyboardUtils.hideKeyboard(SearchInGroupActivity.this);
                    AppHandlers.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(quickLayout.getVisibility() == View.VISIBLE){
                                AnalyticsUtils.trackEvent("group_search_cancel");
                            }else {
                                AnalyticsUtils.trackEvent("group_search_result_cancel");
                            }
                            finish();
                        }
                    }, 240);
                } else {
                    finish();
                }

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text re-enters this listener through afterTextChanged's
                // performClick. That inner pass finds the box empty, skips setText and posts its
                // own EditClearEvent, so the recursion stops after one level. Clearing non-empty
                // text this way posts the event twice.
                if (!TextUtils.isEmpty(searchEditText.getText())) {
                    searchEditText.setText("");
                }
                EventBus.getDefault().post(new EditClearEvent());
            }
        });
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard but returns false, so the key event is not consumed and
                // normal handling continues.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyboardUtils.isKeyboardShowing(SearchInGroupActivity.this)) {
                        KeyboardUtils.hideKeyboard(SearchInGroupActivity.this);
                    }
                    return false;
                }
                return false;
            }
        });
        groupMemChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackEventWithValue("group_search_click_quick",null,"1");
                openMemberSelect();
            }
        });
        atMeChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackEventWithValue("group_search_click_quick",null,"2");
                if (tabLayout.getCurrentTab() != 0) {
                    viewPager.setCurrentItem(0, false);
                }
                // Builds "@" followed by Me.get().name and hands it to tab 0's fragment, which
                // getItem returns from the same fragments array; the text box itself is left
                // unchanged.
                String KEY = "@" + Me.get().name;
                ((SearchTextWatcher) pagerAdapter.getItem(0)).search(KEY);
                quickLayout.setVisibility(View.GONE);

            }
        });
        groupFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackEventWithValue("group_search_click_quick",null,"3");
                if (KeyboardUtils.isKeyboardShowing(SearchInGroupActivity.this)) {
                    KeyboardUtils.hideKeyboard(SearchInGroupActivity.this);
                }
                // Hides the quick panel and keyboard and jumps straight to the file tab.
                quickLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(1, false);
                SearchTextWatcher searchTextWatcher = (SearchTextWatcher) fragments.get(1);
                if (searchTextWatcher != null) {
                    searchTextWatcher.isLocalSearch();
                }
            }
        });
        groupTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isKeyboardShowing(SearchInGroupActivity.this)) {
                    KeyboardUtils.hideKeyboard(SearchInGroupActivity.this);
                }
                quickLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(0, false);
                // Fragment 0 is the chat tab; its onTimeFilter does nothing unless the subclass
                // overrides it.
                BaseSearchInGroupFragment fragment = fragments.get(0);
                if (fragment != null) {
                    fragment.onTimeFilter();
                }

            }
        });

    }


    public void openMemberSelect() {
        SearchManager.getInstance().selectMember(this, groupId);
    }

    /**
     * Priority 2 makes EventBus deliver the event here before lower-priority subscribers on the
     * main thread. The handler stores the chosen person id and hides the quick panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    public void onSelectGroupMemCallback(GroupMemberSelectEvent event) {
        senderId = event.personId;
        quickLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickSearchVisibility(QuickSearchVisibilityEvent event) {
        // Applies whatever visibility value the event carries to the quick panel.
        quickLayout.setVisibility(event.visibility);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the flag is cleared and the member
        // preselection runs only once.
        if (isFromChatAction) {
            isFromChatAction = false;
            selectCurrentMember();
        }
    }

    /**
     * Switches to the chat tab, then after 100 ms posts a GroupMemberSelectEvent for the intent's
     * person. When groupId ends with "_ext" and senderId equals Me.get().id, senderId is first
     * replaced by Me.get().getExtId(). This activity's own onSelectGroupMemCallback also receives
     * the event.
     */
    private void selectCurrentMember() {
        quickLayout.setVisibility(View.GONE);
        viewPager.setCurrentItem(0, false);
        quickLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(groupId) && groupId.endsWith("_ext") && TextUtils.equals(Me.get().id, senderId)) {
                    senderId = Me.get().getExtId();
                }
                GroupMemberSelectEvent event = new GroupMemberSelectEvent(personName, senderId);
                EventBus.getDefault().post(event);
            }
        }, 100);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box hides the clear button and clicks it programmatically, which posts
        // EditClearEvent, then shows the quick panel; any text hides the panel. No trimming
        // happens here, so a box holding only spaces counts as non-empty, although the fragments
        // treat it as empty.
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
            clearButton.performClick();
            quickLayout.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            quickLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Serves the activity's fragment array directly, with positions matching the keys that
     * initIntentData appends from 0 upward.
     */
    public static class GroupSearchPagerAdapter extends FragmentPagerAdapter {
        private SparseArray<BaseSearchInGroupFragment> fragments;

        GroupSearchPagerAdapter(FragmentManager fm, SparseArray<BaseSearchInGroupFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are only the position as text; the tab strip takes its labels from tabItems
            // instead.
            return position + "";
        }

        @Override
        public Fragment getItem(int position) {
            // valueAt works by position, which equals the key only because keys are appended in
            // order starting from 0.
            return fragments.valueAt(position);
        }

        /**
         * Overridden to do nothing, so the base FragmentPagerAdapter never detaches a page that
         * leaves the offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }


}
