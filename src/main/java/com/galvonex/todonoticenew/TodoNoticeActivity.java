package com.galvonex.todonoticenew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.squareup.otto.Subscribe;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.EventBus;
import com.galvonex.biz.res.BizResources;
import com.galvonex.common.ui.NoScrollViewPager;
import com.galvonex.common.util.CollectionUtils;
import com.galvonex.log.Logger;
import com.galvonex.todonoticenew.category.CategoryItem;
import com.galvonex.todonoticenew.category.CategoryListEvent;
import com.galvonex.todonoticenew.category.CategoryPopup;
import com.galvonex.todonoticenew.event.TodoNoticeChangedEvent;
import com.galvonex.todonoticenew.event.TodoTitleSwitchEvent;
import com.galvonex.todonoticenew.model.TodoNoticeConfig;
import com.galvonex.todonoticenew.model.TodoNoticeViewModel;
import com.galvonex.todonoticenew.track.TodoNoticeTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办界面
 *
 */
public class TodoNoticeActivity extends SwipeBackActivity implements TodoNoticeTitleListener {
    private static final String TAG = "TodoNoticeActivity";

    // 传入的待办类型参数是否有效
    private boolean dataValid = true;
    private TextView titleView;
    private ImageView titleArrow;
    private View navHead;
    private View navHeadCheckbox;
    private String title;
    /**
     * Defaults to 0; the processed button launches this screen with 2. Together with queryTodoType
     * it decides the mode through isCategoryType.
     */
    private int todoType;
    /**
     * Defaults to -99 when the extra is missing; the type-2 screen receives the type of the screen
     * that opened it.
     */
    private int queryTodoType;

    // category 相关
    private CategoryPopup categoryPopup;
    /**
     * The list the popup shows and that selection indexes into; listeners read this field when
     * they run, so reassigning it in loadData or an observer is picked up.
     */
    private List<CategoryItem> categories;
    private TodoFragmentPagerAdapter pagerAdapter;
    private TodoNoticeEventHandler eventHandler = new TodoNoticeEventHandler();
    /**
     * Cleared by onActivityResult on return from the processed screen and set again by the next
     * onResume, so exactly one automatic refresh is skipped.
     */
    private boolean resumeRefreshEnabled = true;
    /**
     * Rotation last applied to titleArrow: 0 means 0 degrees, 1 means 180.
     */
    private int arrowRotationState = 0;  // 非0-180。0: noraml, 1: reverse

    /**
     * ViewModelProviders.of scopes the model to the activity, so each call returns the same
     * instance and overwrites both types before observeTodoData observes it.
     */
    public static TodoNoticeViewModel obtainViewModel(FragmentActivity activity, int todoType, int queryTodoType) {
        TodoNoticeViewModel viewModel = ViewModelProviders.of(activity).get(TodoNoticeViewModel.class);
        viewModel.setTodoType(todoType);
        viewModel.setQueryTodoType(queryTodoType);

        return viewModel;
    }

    private void observeTodoData() {
        TodoNoticeViewModel viewModel = obtainViewModel(this, todoType, queryTodoType);
        if (isCategoryMode()) {
            viewModel.getTagListLiveData().observe(this, new Observer<List<CategoryItem>>() {
                @Override
                public void onChanged(List<CategoryItem> tagLs) {
                    // A non-empty list shows a down arrow and takes the title from the first
                    // selected item: the all tag gives the base title, any other tag its name, and
                    // with none selected the title is left as it is. An empty list restores the
                    // base title and hides the arrow.
                    categories = tagLs;
                    categoryPopup.setCategories(categories);
                    if (categories.size() > 0) {
                        setArrowState(0, true);
                        for (CategoryItem category : tagLs) {
                            if (category.isSelect()) {
                                titleView.setText(TodoNoticeConfig.isAllTag(category.getTagId()) ? title : category.getTagName());
                                break;
                            }
                        }
                    } else {
                        titleView.setText(title);
                        setArrowState(0, false);
                    }
                }
            });
        } else {
            viewModel.getCategoryLiveData().observe(this, new Observer<Object>() {
                @Override
                public void onChanged(Object categoryListEvent) {
                    updateCategories((CategoryListEvent) categoryListEvent);
                }

                // Null events and empty lists are ignored, so the popup keeps the list set by
                // loadData.
                public void updateCategories(CategoryListEvent categoryListEvent) {
                    if (categoryListEvent != null
                            && !CollectionUtils.isEmpty(categoryListEvent.list)) {
                        categories = categoryListEvent.list;
                        categoryPopup.setCategories(categories);
                    }
                }
            });
            // Only this mode asks the view model to load here; tag mode only observes.
            viewModel.loadTodoTags();
        }
    }

    @Override
    public String getTodoTitle() {
        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BizResources.layout.todo_act_todo);
        applyBackgroundColor(BizResources.color.bg1);

        initIntentData();
        initNavHead();
        initTitleAndPager();
        initCategoryPopup();
        loadData();

        // Paired with the unregister in onDestroy.
        EventBus.register(eventHandler);
    }

    private void initIntentData() {
        todoType = getIntent().getIntExtra("intent_key_todo_type", 0);
        queryTodoType = getIntent().getIntExtra("intent_key_query_todo_type", -99);
        String todoTitle = getIntent().getStringExtra("todoTitle");

        if (todoTitle != null) {
            title = todoTitle;
        } else {
            title = getString(TodoNoticeConfig.tabTitleResIds.get(todoType));
        }

        // 对传入的参数进行校验
        if (todoType == -1
                || queryTodoType == -1
                || todoType == -2
                || queryTodoType == -2) {
            // Either value at -1 or -2 marks the data invalid, for example type 0 with query -1.
            // Then loadData skips observing, the arrow stays hidden and title taps are ignored.
            dataValid = false;
        }
    }

    private void loadData() {
        // 初始化待办tag.
        if (isCategoryMode()) {
            // Tag mode starts empty and is filled by the observer. The other mode starts with
            // createTagListWithAll, so its popup has entries before any event arrives.
            categories = new ArrayList<>();
        } else {
            categories = TodoNoticeViewModel.createTagListWithAll();
        }

        // 如果数据有效，才开始获取待办实时数据
        if (dataValid) {
            observeTodoData();
        }
    }

    private void initNavHead() {
        navHead = findViewById(BizResources.id.todo_nav_head);
        navHeadCheckbox = findViewById(BizResources.id.todo_nav_head_checkbox);
        View titleBack = findViewById(BizResources.id.todo_nav_head_iv_back);
        TextView processed = (TextView) findViewById(BizResources.id.todo_nav_head_tv_processed);
        // 已完成的入口
        if (todoType == 2) {
            // The type-2 screen hides this button, so it can't open another processed screen from
            // itself.
            processed.setVisibility(View.GONE);
        }
        TextView closed = (TextView) findViewById(BizResources.id.todo_nav_head_tv_close);

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TodoNoticeActivity.this.finish();
            }
        });

        processed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens this activity with type 2 and the current type as query type; from type
                // 0 that sends query 0, which isCategoryType treats as tag mode. onActivityResult
                // matches the request code.
                Intent intent = new Intent(TodoNoticeActivity.this, TodoNoticeActivity.class);
                intent.putExtra("intent_key_todo_type", 2);
                intent.putExtra("intent_key_query_todo_type", todoType);
                startActivityForResult(intent, 10086);
                TodoNoticeTracker.trackProcessedClick(todoType);
            }
        });

        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navHead.setVisibility(View.VISIBLE);
                navHeadCheckbox.setVisibility(View.GONE);

                TodoNoticeFragment f = pagerAdapter.getFragment(0);
                f.setCheckMode(false);
            }
        });
    }

    private void initTitleAndPager() {
        titleView = (TextView) findViewById(BizResources.id.todo_act_tv_title);
        titleArrow = (ImageView) findViewById(BizResources.id.todo_act_title_arrow);
        titleView.setText(title);

        ArrayList<TodoNoticeFragment> mFragments = new ArrayList<>();
        // This is the only page, so index 0 is used wherever the activity reaches the fragment.
        TodoNoticeFragment f = TodoNoticeFragment.newInstance(todoType);
        f.setTodoTitle(title);
        f.setQueryTodoType(queryTodoType);
        mFragments.add(f);

        // 非多tag模式，默认显示箭头
        if (dataValid && !isCategoryMode()) {
            // Non-tag mode already has its default list, so the arrow shows at once; tag mode
            // waits for the observer.
            setArrowState(0, true);
        }

        NoScrollViewPager viewPager = findViewById(BizResources.id.todo_notice_viewpager);
        pagerAdapter = new TodoFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(0);
        // With paging off, the content changes only when a popup selection refreshes the fragment.
        viewPager.setScroll(false);
        viewPager.setSmooth(false);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and arrow open the popup under the same rules: nothing happens when data
                // is invalid, the popup is already open or there are no categories. Opening turns
                // the arrow up, and the dismiss listener turns it back.
                if (!dataValid) {
                    return;
                }
                if (categoryPopup.isShowing() || categories.isEmpty()) {
                    return;
                }
                setArrowState(1, true);
                categoryPopup.setCategories(categories);
                categoryPopup.showAsDropDown(navHead);
            }
        });
        titleArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataValid) {
                    return;
                }
                if (categoryPopup.isShowing() || categories.isEmpty()) {
                    return;
                }
                setArrowState(1, true);
                categoryPopup.setCategories(categories);
                categoryPopup.showAsDropDown(navHead);
            }
        });
    }

    /**
     * Restores the base title and marks index 0 selected without refreshing the fragment.
     */
    public void refreshTitle() {
        titleView.setText(title);
        // 默认设置all
        updateCategorySelection(0, categories);
    }

    private void initCategoryPopup() {
        // categories is passed here and set again before every show.
        categoryPopup = new CategoryPopup(this, categories, new CategoryPopup.OnCategorySelectListener() {
            @Override
            public void onCategorySelected(int index, String categoryTitle) {
                // 设置title文案
                if (isCategoryMode()) {
                    // Tag mode picks the title by whether the chosen tag id is the all tag; the
                    // other mode treats index 0 as the base-title entry.
                    if (TodoNoticeConfig.isAllTag(categories.get(index).getTagId())) {
                        titleView.setText(title);
                    } else {
                        titleView.setText(categories.get(index).getTagName());
                    }
                } else {
                    if (index == 0) {
                        titleView.setText(title);
                    } else {
                        titleView.setText(categories.get(index).getTagName());
                    }
                }
                setArrowState(0, true);

                // 设置选中
                updateCategorySelection(index, categories);

                // 更新fragment
                TodoNoticeFragment f = pagerAdapter.getFragment(0);
                // Tag mode filters by tag id and clears the app id so an earlier app filter
                // doesn't remain. The other mode uses the item's tag id as the app id. onRefresh
                // then reloads with the new filter.
                if (isCategoryMode()) {
                    f.setTagId(categories.get(index).getTagId());
                    f.setAppId(null);
                } else {
                    f.setAppId(categories.get(index).getTagId());
                }
                f.onRefresh();
            }
        });
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setArrowState(0, true);
            }
        });
    }

    /**
     * Marks only the item at index as selected; for index 2 of 4, items 0, 1 and 3 end up
     * unselected. A null or empty list, or index >= size, changes nothing; a negative index
     * unselects every item.
     */
    private void updateCategorySelection(int index, List<CategoryItem> tags) {
        if (!CollectionUtils.isEmpty(tags)) {
            if (index < tags.size()) {
                for (int i = 0; i < tags.size(); i++) {
                    if (i == index) {
                        tags.get(i).setSelect(true);
                    } else {
                        tags.get(i).setSelect(false);
                    }
                }
            }
        }
    }

    private TodoNoticeFragment getFragment(int index) {
        return pagerAdapter.getFragment(index);
    }

    /**
     * Empty body with no super call, so the base class restores no saved view state here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 已办列表不需要重新刷新页面
        if (todoType == 2) {
            // The type-2 screen never refreshes on resume.
            return;
        }

        // 从已办列表返回时跳过一次刷新
        if (!resumeRefreshEnabled) {
            // On return, onActivityResult runs before onResume, so the flag set there is used up
            // here and the following resume refreshes again.
            resumeRefreshEnabled = true;
            return;
        }

        // 自动刷新待办
        TodoNoticeFragment f = getFragment(0);
        if (f != null) {
            // Every other resume reloads the fragment's data.
            f.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(eventHandler);
    }

    /**
     * 切换箭头状态
     *
     * @param state 箭头状态。0：正常状态，向下；1：旋转180度，向上
     * @param isVis 箭头是否可见
     */
    private void setArrowState(int state, boolean isVis) {
        // Visibility and rotation are written only when they change. Hiding clears any animation
        // and reapplies the stored rotation, ignoring state; for example, setArrowState(0, false)
        // after the popup turned the arrow up hides it at 180 degrees.
        if (isVis) {
            if (titleArrow.getVisibility() != View.VISIBLE) {
                titleArrow.setVisibility(View.VISIBLE);
            }
            if (state != arrowRotationState) {
                titleArrow.setRotation(state == 0 ? 0 : 180);
                arrowRotationState = state;
            }
        } else {
            if (titleArrow.getVisibility() != View.GONE) {
                titleArrow.clearAnimation();
                float rotation = arrowRotationState == 0 ? 0 : 180;
                titleArrow.setRotation(rotation);
                titleArrow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从已完成列表回来，跳过resume刷新一次。
        if (requestCode == 10086) {
            // Only the processed-screen request code sets the skip; resultCode and data are not
            // checked.
            resumeRefreshEnabled = false;
        }
    }

    /**
     * Kept in a field so the same Otto subscriber instance is registered and unregistered.
     */
    private class TodoNoticeEventHandler {
        @Subscribe
        public void onSwitchTodoTitleEvent(TodoTitleSwitchEvent event) {
            // Entering checkbox mode makes the nav head INVISIBLE, keeping its layout space, and
            // shows the checkbox bar. Leaving shows the nav head again and removes the bar with
            // GONE.
            if (event.on) {
                navHead.setVisibility(View.INVISIBLE);
                navHeadCheckbox.setVisibility(View.VISIBLE);
            } else {
                navHead.setVisibility(View.VISIBLE);
                navHeadCheckbox.setVisibility(View.GONE);
            }
        }

        @Subscribe
        public void onTodoNoticeChangedEvent(TodoNoticeChangedEvent event) {
            // Only logs the event; nothing is refreshed.
            Logger.w("v10todo", "onTodoNoticeChangedEvent attach ");
        }
    }

    private boolean isCategoryMode() {
        return isCategoryType(todoType, queryTodoType);
    }

    /**
     * Tag mode is type 0, or type 2 with query type 0; for example (2, 5) is not tag mode.
     */
    public static boolean isCategoryType(int todoCategory, int categoryQueryType) {
        return todoCategory == 0
                || (todoCategory == 2 && categoryQueryType == 0);
    }

    public static boolean isFeatureEnabled() {
        return false;
    }
}
