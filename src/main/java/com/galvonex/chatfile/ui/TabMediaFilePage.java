/*
 * Shows the group's media files in a paged four-column grid starting at root folder "0", mirroring
 * the common file tab. initViews builds the grid, adapter and RefreshLoadHelper, and onViewCreated
 * subscribes to the media list, select-mode and all-tabs LiveData. Results go through
 * renderFileList in pages of 32. The tab reloads on pull-to-refresh or notifyType 101, and when
 * all tabs change it also posts notifyType 100 so the common tab reloads. After each list result
 * it posts notifyType 102 for selection updates.
 */
package com.galvonex.chatfile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.ResourceUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.data.FolderNav;
import com.galvonex.chatfile.data.GroupTransfer;
import com.galvonex.chatfile.data.PageInfo;
import com.galvonex.chatfile.data.event.GFEvent;
import com.galvonex.chatfile.data.response.ListFileResult;
import com.galvonex.chatfile.listener.FileItemCallbacks;
import com.galvonex.chatfile.listener.FileLoadListener;
import com.galvonex.chatfile.model.GroupFileViewModel;
import com.galvonex.chatfile.store.FileCacheStore;
import com.galvonex.chatfile.ui.adapter.GFGridDecoration;
import com.galvonex.chatfile.ui.adapter.MediaTabAdapter;
import com.galvonex.chatfile.ui.adapter.RefreshLoadHelper;
import com.galvonex.chatfile.ui.base.BaseGroupFileFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TabMediaFilePage extends BaseGroupFileFragment implements FileItemCallbacks.ItemListener, FileLoadListener  {

	private RecyclerView fileListView;
	protected TextView emptyMsgView;
	/**
	 * Fed only by refreshHelper; it shares the view model's FileCacheStore, so select mode reaches
	 * the grid cells.
	 */
	private MediaTabAdapter mediaAdapter;
	private GroupFileViewModel viewModel;
	private RefreshLoadHelper refreshHelper;
	//加载中progress
	private View searchProgress;
	/**
	 * 构建一个fragment
	 */
	public static BaseGroupFileFragment newInstance(GroupTransfer transfer) {
		BaseGroupFileFragment fragment = new TabMediaFilePage();
		Bundle args = new Bundle();
		args.putParcelable("BUNDLE_GROUP_INFO", transfer);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initViews(View createView) {
		viewModel = GroupFileViewModel.get(getActivity());
		emptyMsgView = (TextView) createView.findViewById(R.id.tvEmptyMsg);
		emptyMsgView.setText(R.string.gf_tip_no_media);
		fileListView = (RecyclerView) createView.findViewById(R.id.fileListRv);
		searchProgress = createView.findViewById(R.id.gf_search_progress);
        searchProgress.setVisibility(View.VISIBLE);
        // The span count of 4 must match the GFGridDecoration count below, or the spacing will not
        // line up with the columns.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        fileListView.setLayoutManager(layoutManager);
		ArrayList<KdFileInfo> datas = new ArrayList<>();
		FileCacheStore store = viewModel.getFileCacheStore();
		store.setGroupId(getGroupId());
		mediaAdapter = new MediaTabAdapter(getActivity(), datas, store);
		mediaAdapter.setItemListener(this);

		fileListView.setAdapter(mediaAdapter);
		GFGridDecoration gridDecoration = new GFGridDecoration(4);
		fileListView.addItemDecoration(gridDecoration);
		// 初始化刷新控件
		TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) createView.findViewById(R.id.rl_twink);
		refreshHelper = new RefreshLoadHelper(refreshLayout, mediaAdapter);
		refreshHelper.setLoadListener(this);
	}

	@Override
	public boolean isListEmpty() {
		// Before initViews has created the adapter, the list counts as empty.
		return mediaAdapter == null || ResourceUtils.isEmpty(mediaAdapter.getDataList());
	}

	@Override
	public void onItemLongClick(String tag, int position, Object item) {
		onTipCallback(tag, position, (KdFileInfo) item);
	}

	@Override
	public void onItemClick(String tag, boolean flag, int position, Object item) {
		openFileItem(tag, flag, position, (KdFileInfo) item);
	}

	@Override
	public void onEmpty(Object item) {
		onEmptyCallback((PageInfo) item);
	}

	@Override
	public void onItemAction(Object item, int position) {
		handleFileAction((KdFileInfo) item, position);
	}

	public void onEmptyCallback(PageInfo pageInfo) {

	}

	public void openFileItem(String tag, boolean flag, int position, KdFileInfo fileInfo) {
		// Every grid item opens as a file, with the whole current list and request 0x65; this tab
		// has no folder branch.
		viewModel.getFileActionHelper().openFile(getActivity(), getGroupId(), fileInfo, mediaAdapter.getDataList(), 0x65);
	}

	public void onTipCallback(String tag, int position, KdFileInfo fileInfo) {

	}

	public void handleFileAction(KdFileInfo fileInfo, int position) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_tab_media_file;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// EventBus throws on a second registration of the same subscriber, so this check guards
		// repeated activity creation.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		observeViewModel();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReceived(GFEvent event) {
		// notifyType 101 reloads this grid. notifyType 102 refreshes the selection state only
		// while select mode is on and the host is an unfinished GroupFileMainActivity.
		if (event.notifyType == 101) {
			reloadFirstPage();
		} else if (event.notifyType == 102) {
			if (!ActivityUtils.isActivityFinishing(mActivity) && mActivity instanceof GroupFileMainActivity
					&& viewModel.getFileCacheStore().isSelectMode()) {
				((GroupFileMainActivity)mActivity).updateSelectState();
			}
		}
	}

    private void reloadFirstPage() {
		// Always restarts at root folder "0". The 32 matches the value renderFileList passes to
		// handleResult, so the two must change together.
		viewModel.loadMediaFiles(getGroupId(),
				"0", FolderNav.FOLDER_GROUP_ROOT_NAME, 0, 0, 32, null, true);
    }
    
    private void scrollToTopIfReset(ListFileResult listResult) {
        if (listResult.isNeedResetAll()) {
            if (fileListView != null) {
                fileListView.scrollToPosition(0);
            }
        }
    }
	
	private void observeViewModel() {
		viewModel.getLiveData().getMediaListData().observe(getViewLifecycleOwner(), new Observer<ListFileResult>() {
			@Override
			public void onChanged(ListFileResult listResult) {
				handleListResult(listResult);
			}

			private void handleListResult(ListFileResult listResult) {
				if (listResult != null) {
					// A null result still hides the progress and shows the empty view based on the
					// rows already present.
					renderFileList(listResult);
				} else {
					searchProgress.setVisibility(View.GONE);
					showEmptyView(ResourceUtils.isEmpty(mediaAdapter.getDataList()));
				}
				// Posted after every result, null or not, so the host's selection state follows
				// the latest list.
				EventBus.getDefault().post(new GFEvent(102));
			}
		});
		viewModel.getLiveData().getSelectModeData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean isSelectMode) {
				handleSelectionChanged(isSelectMode);
			}

			private void handleSelectionChanged(Boolean isSelectMode) {
				if (isSelectMode != null) {
					FileCacheStore store = viewModel.getFileCacheStore();
					store.setSelectMode(isSelectMode);
					mediaAdapter.updateCacheStore(store);
				}
			}
		});
		// Both tabs observe this signal. This tab reloads and then tells the common tab to reload
		// through notifyType 100.
		viewModel.getLiveData().getAllTabsChangedData().observe(getViewLifecycleOwner(), new Observer<JSONObject>() {
			@Override
			public void onChanged(JSONObject result) {
				onRefreshRequested(result);
			}

			private void onRefreshRequested(JSONObject result) {
				reloadFirstPage();
				// 通知普通文件页刷新
				EventBus.getDefault().post(new GFEvent(100));
			}
		});
	}
	
	@Override
	public void onLoadMore(String folderId, String folerName, String folderPath, PageInfo pageInfo) {
		// Paging position comes from the helper's PageInfo; this page stores none.
		viewModel.loadMoreMediaFiles(folderId, folerName, folderPath, pageInfo, false);
	}
	
	@Override
	public void onRefresh(String groupId, String folderId, String folderPath) {
		reloadFirstPage();
	}
	
    protected void renderFileList(ListFileResult listResult) {
        searchProgress.setVisibility(View.GONE);
        // The reset flag is set before handleResult so that the result is applied with its own
        // flag. Emptiness is checked afterwards against the updated adapter list.
        refreshHelper.setResetAll(listResult.isNeedResetAll());
        refreshHelper.handleResult(32, listResult);
        refreshHelper.finishLoading();
		showEmptyView(ResourceUtils.isEmpty(mediaAdapter.getDataList()));
        scrollToTopIfReset(listResult);
    }
}
