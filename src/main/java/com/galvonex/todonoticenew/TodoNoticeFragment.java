package com.galvonex.todonoticenew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.util.EventBus;
import com.galvonex.biz.resources.R;
import com.galvonex.todonoticenew.category.CategoryItem;
import com.galvonex.todonoticenew.center.TodoNotifyCenterAppAdapter;
import com.galvonex.todonoticenew.data.TodoNoticeData;
import com.galvonex.todonoticenew.data.TodoNoticeDataWrapper;
import com.galvonex.todonoticenew.event.TodoTitleSwitchEvent;
import com.galvonex.todonoticenew.info.TodoContentInfoActivity;
import com.galvonex.todonoticenew.model.TodoNoticeConfig;
import com.galvonex.todonoticenew.model.TodoNoticeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个待办类型的列表页。分类模式（通知）走通知中心接口，带应用筛选；其他类型按类型取列表。
 * 审批待办长按进入多选，可一键同意。
 */
public class TodoNoticeFragment extends Fragment {
    /**
     * Read from the arguments in onViewCreated and 0 until then.
     */
    private int todoType;
    /**
     * Passed to the view model once in onViewCreated, but read again by every onRefresh to choose
     * between the two loaders.
     */
    private int queryTodoType;
    private String todoTitle;
    /**
     * tagId and appId are pushed to the view model on each onRefresh, not when they are set.
     */
    private String tagId;
    private String appId;
    /**
     * Controls whether check icons and the approve button show, and whether a tap toggles
     * selection or opens the item.
     */
    private boolean checkMode;

    private TodoNoticeViewModel viewModel;
    /**
     * Holds the current page and is replaced in full by showList.
     */
    private final List<TodoNoticeData> items = new ArrayList<>();
    /**
     * Shared with appAdapter by reference, so clearing and refilling it and then notifying updates
     * the grid.
     */
    private final List<CategoryItem> apps = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    private TodoNotifyCenterAppAdapter appAdapter;
    private TextView emptyView;
    private View approveView;

    public static TodoNoticeFragment newInstance(int todoType) {
        TodoNoticeFragment f = new TodoNoticeFragment();
        Bundle args = new Bundle();
        args.putInt("todoType", todoType);
        f.setArguments(args);
        return f;
    }

    public void setTodoTitle(String todoTitle) {
        this.todoTitle = todoTitle;
    }

    public void setQueryTodoType(int queryTodoType) {
        this.queryTodoType = queryTodoType;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Entering or leaving check mode always empties the selection first; before the view exists
     * only the flag changes and the adapter is refreshed.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (viewModel != null) {
            viewModel.getSelectedIds().clear();
        }
        if (approveView != null) {
            approveView.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        }
        // The whole list is refreshed so every row shows or hides its check icon.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.todo_fragment_notice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        todoType = requireArguments().getInt("todoType");
        emptyView = view.findViewById(R.id.todo_notice_empty);
        // Types with no entry of their own fall back to the text stored under key 0.
        emptyView.setText(TodoNoticeConfig.noDataTextResIds.get(todoType, TodoNoticeConfig.noDataTextResIds.get(0)));
        approveView = view.findViewById(R.id.todo_notice_approve);
        // The selection is copied before it is sent, so later clearing of the live set does not
        // change the list being approved.
        approveView.setOnClickListener(v -> viewModel.quickApprove(new ArrayList<>(viewModel.getSelectedIds())));

        RecyclerView list = view.findViewById(R.id.todo_notice_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        RecyclerView appList = view.findViewById(R.id.todo_notice_app_list);
        // Four app filters per grid row.
        appList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        appAdapter = new TodoNotifyCenterAppAdapter(requireContext(), apps);
        appList.setAdapter(appAdapter);
        appAdapter.setOnItemClickListener(new com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // The tapped app is highlighted and its id stored, then the list reloads with the
                // current tagId left unchanged.
                appAdapter.selectItem(position);
                // An app item's tagId holds the app id, which NotifyCenterListRequest puts there.
                setAppId(apps.get(position).getTagId());
                onRefresh();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // onRefresh does nothing while viewModel is null, so this must come before the first load.
        viewModel = TodoNoticeActivity.obtainViewModel(requireActivity(), todoType, queryTodoType);
        // The observers are bound to the view lifecycle and stop when the view is destroyed.
        viewModel.getNoticeDataLiveData().observe(getViewLifecycleOwner(), this::showList);
        viewModel.getAppListLiveData().observe(getViewLifecycleOwner(), appItems -> {
            apps.clear();
            apps.addAll(appItems);
            appAdapter.notifyDataSetChanged();
        });
        // Any quick approval result, whatever its success and fail lists hold, ends check mode,
        // tells the title bar through EventBus and reloads.
        viewModel.getQuickApprovalLiveData().observe(getViewLifecycleOwner(), result -> {
            setCheckMode(false);
            EventBus.post(new TodoTitleSwitchEvent(false));
            onRefresh();
        });
        // First load, now that the view model and observers are in place.
        onRefresh();
    }

    /**
     * 按当前的分类和应用重新加载第一页；界面创建前调用时不做事，创建时会加载。
     */
    public void onRefresh() {
        if (viewModel == null) {
            return;
        }
        viewModel.setTagId(tagId);
        viewModel.setAppId(appId);
        if (TodoNoticeActivity.isCategoryType(todoType, queryTodoType)) {
            viewModel.loadNotifyCenter(null, 0);
        } else {
            viewModel.loadTodoList(null, 0);
        }
    }

    private void showList(TodoNoticeDataWrapper page) {
        items.clear();
        // A null page or a null list shows the empty view.
        if (page != null && page.dataList != null) {
            items.addAll(page.dataList);
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onItemClick(TodoNoticeData data) {
        if (checkMode) {
            // remove returns false when the id was not selected, and the id is then added, so
            // tapping the same row twice leaves it unselected.
            if (!viewModel.getSelectedIds().remove(data.todoSourceId)) {
                viewModel.addSelectedId(data.todoSourceId);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // Outside check mode a tap marks the item read through the view model, sets the local read
        // flag to 1 and opens the detail screen with the title.
        viewModel.markRead(data.todoSourceId);
        data.read = 1;
        TodoContentInfoActivity.Launcher.start(requireActivity(), data, todoTitle);
    }

    private boolean onItemLongClick(TodoNoticeData data) {
        // 只有审批待办可以多选
        if (todoType != 1 || checkMode) {
            return false;
        }
        // setCheckMode clears the selection, so the pressed item, added just after, becomes the
        // only selected one.
        setCheckMode(true);
        viewModel.addSelectedId(data.todoSourceId);
        EventBus.post(new TodoTitleSwitchEvent(true));
        return true;
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.todo_item_notice, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TodoNoticeData data = items.get(position);
            View itemView = holder.itemView;
            ((TextView) itemView.findViewById(R.id.todo_item_title)).setText(data.title);
            ((TextView) itemView.findViewById(R.id.todo_item_content)).setText(data.content);
            ((TextView) itemView.findViewById(R.id.todo_item_app_name)).setText(data.appName);
            ImageView check = itemView.findViewById(R.id.todo_item_check);
            check.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            check.setImageResource(viewModel.getSelectedIds().contains(data.todoSourceId)
                    ? R.drawable.common_select_check : R.drawable.common_select_uncheck);
            // Listeners are set again on each bind so they capture this position's current data.
            itemView.setOnClickListener(v -> onItemClick(data));
            itemView.setOnLongClickListener(v -> onItemLongClick(data));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
