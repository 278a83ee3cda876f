/*
 * Hosts a tabbed search screen where one shared EditText drives a ViewPager of search fragments,
 * one per entry in the tab title array. Each fragment is added as a text watcher on the input, so
 * typing reaches every tab at once, while the activity's own watcher only toggles the clear
 * button. onCreate binds views, builds tabs, wires listeners and the adapter, and registers with
 * EventBus. After a 300 ms delay it shows the keyboard and fills the query from the "content"
 * extra. EventBus events from the fragments switch pages, rewrite the input, open the feedback
 * popup or set the clear icon's visibility.
 */
package com.galvonex.search.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.AnalyticsUtils;
import com.galvonex.biz.search.ResourceIds;
import com.galvonex.common.util.AppHandlers;
import com.galvonex.common.util.KeyboardUtils;
import com.galvonex.common.util.ViewUtils;
import com.galvonex.common.ui.NoScrollViewPager;
import com.galvonex.search.all.model.AllSearchManager;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.base.SearchTextWatcher;
import com.galvonex.search.entity.SearchTabItem;
import com.galvonex.search.file.model.FileSearchManager;
import com.galvonex.search.home.event.ClearHistoryEvent;
import com.galvonex.search.home.event.ClearIconVisibilityEvent;
import com.galvonex.search.home.event.HistorySearchClickEvent;
import com.galvonex.search.home.event.SearchItemMoreClickEvent;
import com.galvonex.search.home.event.SearchTextEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMainActivity extends SwipeBackActivity implements TextWatcher {

    private EditText searchInput;
    private ImageView clearButton;
    private SlidingTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private TextView cancelButton;

    private FeedbackPopupWindow feedbackPopup;

    private SearchPagerAdapter pagerAdapter;
    /**
     * Read from the "search_from_message" extra, copied into each fragment through setEnabled and
     * reported with analytics.
     */
    private boolean fromMessage = false;
    /**
     * When true, the screen opens on page 1, hides the tab strip and disables swiping; each
     * fragment also gets it through setForceRefresh.
     */
    private boolean fromColleague = false; // 从同事列表跳入

    /**
     * Keyed by tab index in append order (0, 1, 2 and so on), so a key and its valueAt index
     * coincide; the adapter and selectTab rely on this.
     */
    private SparseArray<SearchTab> tabs = new SparseArray<>();
    private ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();

    /**
     * The "content" extra is read back by fillInitialQuery after the startup delay; a null or
     * empty value leaves the input untouched.
     */
    public static void startSearch(Activity context, String content) {
        Intent starter = new Intent(context, SearchMainActivity.class);
        starter.putExtra("content", content);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.act_search_main);
        initLayout();
        // bindViews must run before setupTabs, because setupTabs attaches each fragment to
        // searchInput.
        bindViews(getWindow().getDecorView());
        setupTabs();
        setupListeners();
        initViews();

        // Registered only after the views exist, since every subscriber touches them; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // Keyboard, focus and the initial text are applied 300 ms after creation rather than at
        // once; setting the text here fires every registered watcher, fragments included.
        AppHandlers.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(SearchMainActivity.this);
                searchInput.requestFocus();
                fillInitialQuery();
            }
        }, 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 移除窗口时需要隐藏键盘
        if (KeyboardUtils.isKeyboardShown(this)) {
            KeyboardUtils.hideKeyboard(this);
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition only replaces the exit animation when it is called right after
        // finish, so these two calls must stay in this order.
        super.finish();
        // 关闭当前界面时使用淡入淡出效果
        overridePendingTransition(ResourceIds.anim.fade_in, ResourceIds.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: content "abc" sets the text and puts the cursor at index 3, after the last
     * character.
     */
    private void fillInitialQuery() {
        if (getIntent().hasExtra("content")) {
            String content = getIntent().getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                searchInput.setText(content);
                searchInput.setSelection(content.length());
            }
        }
    }

    private void bindViews(View root) {
        searchInput = (EditText) ViewUtils.findView(root, ResourceIds.id.search_main_et);
        clearButton = (ImageView) ViewUtils.findView(root, ResourceIds.id.search_header_clear);
        tabLayout = (SlidingTabLayout) ViewUtils.findView(root, ResourceIds.id.search_main_tab);
        viewPager = (NoScrollViewPager) ViewUtils.findView(root, ResourceIds.id.search_main_vp);
        cancelButton = (TextView) ViewUtils.findView(root, ResourceIds.id.search_main_cancel_tv);
    }


    /**
     * 初始化所有Tab页面相关属性
     */
    private void setupTabs() {
        final String[] tabTitles = getResources().getStringArray(ResourceIds.array.search_main_tab_array);
        // The hint array is read with the title array's indices, so it needs at least as many
        // entries as there are titles.
        String[] tabHints = getResources().getStringArray(ResourceIds.array.search_main_et_hint_array_new);

        // Both flags must be read before the loop, because createTab copies them into each
        // fragment.
        if(getIntent().hasExtra("search_from_message")) {
            fromMessage = getIntent().getBooleanExtra("search_from_message", false);
        }

        if(getIntent().hasExtra("search_from_colleague")) {
            fromColleague = getIntent().getBooleanExtra("search_from_colleague", false);
        }

        // Example: three titles produce keys 0, 1 and 2 in tabs, three SearchTabItem entries and
        // three fragment watchers on the input.
        for (int i = 0; i < tabTitles.length; i++) {
            SearchTab entity = createTab(i, tabTitles[i], tabHints[i]);
            tabs.append(i, entity);
            tabEntries.add(new SearchTabItem(tabTitles[i]));
            // 实时监听搜索框的变化
            searchInput.addTextChangedListener(entity.fragment);
        }
    }

    private SearchTab createTab(int pos, String title, String hint) {
        SearchTab tab = new SearchTab();
        tab.fragment = SearchFragmentFactory.createFragment(pos);
        tab.fragment.setEnabled(fromMessage);
        tab.fragment.setForceRefresh(fromColleague);
        tab.position = pos;
        tab.title = title;
        tab.hint = hint;

        return tab;
    }

    private void initViews() {

        // The activity's own watcher only reacts in afterTextChanged, toggling the clear button.
        searchInput.addTextChangedListener(this);

        // Keeps up to five pages on each side of the current one alive, so fragments keep their
        // state while the user moves between tabs.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScroll(true);

        // The strip takes its titles from the same array used in setupTabs, so strip and page
        // indices line up.
        tabLayout.setViewPager(viewPager, getResources().getStringArray(ResourceIds.array.search_main_tab_array));

        // The colleague entry pins the user to page 1 with no tab strip and no swiping.
        if(fromColleague) {
            viewPager.setCurrentItem(1, false);
            tabLayout.setVisibility(View.GONE);
            viewPager.setScroll(false);
        } else {
            viewPager.setCurrentItem(0, false);
        }

    }

    private void setupListeners() {
        // 处理ViewPager滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passing true makes selectTab move the strip to match a swipe; a strip click has
                // already moved it, so that path passes false.
                selectTab(position, true);
                // The page index is sent as a string together with both entry flags.
                AnalyticsUtils.trackTabSelected(String.valueOf(position), fromMessage, fromColleague);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 处理tab点击事件
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectTab(position, false);
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel is reported as "1" for the message entry and "2" for every other entry.
                if(fromMessage){
                    AnalyticsUtils.trackCancelClick("1");
                }else {
                    AnalyticsUtils.trackCancelClick("2");
                }
                if (KeyboardUtils.isKeyboardShown(SearchMainActivity.this)) {
                    KeyboardUtils.hideKeyboard(SearchMainActivity.this);
                    // 延时关闭窗口,等键盘隐藏后再关闭
                    AppHandlers.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 240);
                } else {
                    // With no keyboard showing, the screen finishes at once without any delay.
                    finish();
                }
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // 按下回车键时隐藏键盘
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyboardUtils.isKeyboardShown(SearchMainActivity.this)) {
                        KeyboardUtils.hideKeyboard(SearchMainActivity.this);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires afterTextChanged and every fragment watcher; the button is hidden
                // afterwards even if the input was already empty.
                if (!TextUtils.isEmpty(searchInput.getText())) {
                    searchInput.setText("");
                }
                clearButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the hint of the selected page and decides the clear button. Example: on page 4 the
     * button is shown whenever the file search manager reports content, even with an empty input;
     * on any other page it is hidden only when the input is empty and otherwise left as it was.
     */
    private void selectTab(int position, boolean smooth) {
        if (smooth && position != tabLayout.getCurrentTab()) {
            tabLayout.setCurrentTab(position);
        }


        searchInput.setHint(tabs.valueAt(position).hint);
        if (position == 4) {
            if (FileSearchManager.getInstance().hasSearchContent()) {
                clearButton.setVisibility(View.VISIBLE);
            }
        } else {
            if(TextUtils.isEmpty(searchInput.getText())){
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Trimmed, so "  abc " yields "abc" and an input of only spaces yields an empty string.
     */
    public String getKeyword() {
        return searchInput.getText().toString().trim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistorySearchClickEvent(HistorySearchClickEvent event) {
        // Maps the searchType code to a page; any code not listed leaves position 0, the first
        // tab. Example: 220 selects page 3 and 431 selects page 4.
        int position = 0;

        switch (event.searchType) {
            case 110:
            case 120:
            case 130:
            case 140:
                position = 1;
                break;
            case 210:
                position = 2;
                break;
            case 220:
            case 230:
                position = 3;
                break;
            case 310:
            case 320:
            case 431:
                position = 4;
                break;
            case 410:
            case 420:
            case 430:
            case 440:
            case 450:
                position = 5;
                break;
        }


        // The page is switched first so the fragment shown is the one that receives the keyword;
        // targetPosition is then set to the raw searchType code.
        viewPager.setCurrentItem(position, false);
        SearchTab tab = tabs.valueAt(position);
        SearchBaseFragment fragment = tab.fragment;
        if (fragment != null) {
            // 隐藏历史搜索记录界面
            fragment.showHistory(false);
            fragment.postSearchEvent(null, event.keyWord);
            fragment.targetPosition = event.searchType;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchItemMoreClickEvent(SearchItemMoreClickEvent event) {
        AnalyticsUtils.trackMoreClick("" + event.searchType);
        // From the first tab, the type is recorded in AllSearchManager and the page is chosen with
        // the same code-to-page mapping as history clicks; an unlisted code leaves the page
        // unchanged.
        if(tabLayout.getCurrentTab() == 0) {
            AllSearchManager.getInstance().selectSearchType(event.searchType);
            switch (event.searchType) {
                case 110:
                case 120:
                case 130:
                case 140:
                    viewPager.setCurrentItem(1, false);
                    break;
                case 210:
                    viewPager.setCurrentItem(2, false);
                    break;
                case 220:
                case 230:
                    viewPager.setCurrentItem(3, false);
                    break;
                case 310:
                case 320:
                case 431:
                    viewPager.setCurrentItem(4, false);
                    break;
                case 410:
                case 420:
                case 430:
                case 440:
                case 450:
                    viewPager.setCurrentItem(5, false);
                    break;
            }
        } else {
            // On any other tab, the current fragment handles the type itself and no page switch
            // happens.
            SearchTextWatcher fragment = tabs.valueAt(tabLayout.getCurrentTab()).fragment;
            if (fragment != null) {
                fragment.onTypeSelected(event.searchType);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFeedbackPopEvent(ClearHistoryEvent event) {
        if (feedbackPopup == null) {
            View v = LayoutInflater.from(this).inflate(ResourceIds.layout.search_main_pop_feedback, null);
            feedbackPopup = new FeedbackPopupWindow(SearchMainActivity.this, v);
        }
        feedbackPopup.showAtCenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextEvent(SearchTextEvent event) {
        // A null field means leave that part alone: a null key keeps the hint, a null text keeps
        // the input.
        if(event.key != null) {
            searchInput.setHint(event.key);
        }

        if(event.text != null) {
            searchInput.setText(event.text);

            // Example: text "ab" puts the cursor at 2; an empty text clears the input without a
            // selection call.
            if(event.text.length() > 0) {
                searchInput.setSelection(event.text.length());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearIconVisibilityEvent(ClearIconVisibilityEvent event) {
        // The visibility value is applied exactly as sent, so it must be one of View's visibility
        // constants.
        clearButton.setVisibility(event.visibility);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Null and empty text both hide the button; any character, including a space, shows it.
        if (TextUtils.isEmpty(editable)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }
}
