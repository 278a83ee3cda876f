/*
 * Shows the group's ordinary files as a paged vertical list, starting at the root folder "0", and
 * drives the group-file actions started from it. initViews builds the views, adapter and
 * RefreshLoadHelper. onViewCreated then subscribes to the view model's LiveData, and each list
 * result is rendered through renderFileList. Pull-to-refresh, folder creation, list changes and
 * events with notifyType 100 all reload the first page through reloadFirstPage. After every list
 * result the page posts notifyType 102, so any registered tab refreshes the host activity's
 * selection state while select mode is on.
 */
package com.galvonex.chatfile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.data.FolderNav;
import com.galvonex.chatfile.data.GroupTransfer;
import com.galvonex.chatfile.data.PageInfo;
import com.galvonex.chatfile.data.event.GFEvent;
import com.galvonex.chatfile.data.response.CreateDirResult;
import com.galvonex.chatfile.data.response.ListFileResult;
import com.galvonex.chatfile.listener.FileItemCallbacks;
import com.galvonex.chatfile.listener.FileLoadListener;
import com.galvonex.chatfile.model.GroupFileViewModel;
import com.galvonex.chatfile.store.FileCacheStore;
import com.galvonex.chatfile.ui.action.GFArgs;
import com.galvonex.chatfile.ui.action.GroupFileTipDialogFragment;
import com.galvonex.chatfile.ui.adapter.CommonTabAdapter;
import com.galvonex.chatfile.ui.adapter.RefreshLoadHelper;
import com.galvonex.chatfile.ui.base.BaseGroupFileFragment;
import com.galvonex.chatfile.util.GroupFileUtils;
import com.galvonex.common.util.KeyboardUtils;
import com.galvonex.utils.dialog.DialogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TabCommonFilePage extends BaseGroupFileFragment implements View.OnClickListener, FileItemCallbacks.ItemListener, FileLoadListener  {
	

    // 列表
	private RecyclerView fileListView;
	/**
	 * Starts with an empty list and the view model's FileCacheStore, so rows are only filled by
	 * results passed through refreshHelper.
	 */
	private CommonTabAdapter commonAdapter;

	/**
	 * Connects the TwinklingRefreshLayout gestures to this page's onRefresh and onLoadMore, and
	 * feeds each result into commonAdapter.
	 */
	private RefreshLoadHelper refreshHelper;

	// 文件夹新建按钮
	private ImageView newDirButton;
	// 搜索控件
	protected View searchLayout;
	protected View topBar;

	/**
	 * Obtained from the hosting activity in initViews; it is read by every observer and loader
	 * below.
	 */
	private GroupFileViewModel viewModel;
	//加载中progress
	protected View searchProgress;

	/**
	 * 构建一个fragment
	 */
	public static BaseGroupFileFragment newInstance(GroupTransfer transfer) {
		// The GroupTransfer goes into the arguments under "BUNDLE_GROUP_INFO", which the base
		// class reads back for values such as getGroupId().
		BaseGroupFileFragment fragment = new TabCommonFilePage();
		Bundle args = new Bundle();
		args.putParcelable("BUNDLE_GROUP_INFO", transfer);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initViews(View createView) {
		// The progress view starts visible and stays visible until the first list result or a null
		// result hides it.
		viewModel = GroupFileViewModel.get(getActivity());

		fileListView = (RecyclerView) createView.findViewById(R.id.fileListRv);
		newDirButton = (ImageView) createView.findViewById(R.id.ivNewDir);
		searchLayout = createView.findViewById(R.id.ll_search);
		topBar = createView.findViewById(R.id.rl_top_bar);
		searchProgress = createView.findViewById(R.id.gf_search_progress);
        searchProgress.setVisibility(View.VISIBLE);
		TextView searchEt = searchLayout.findViewById(R.id.search_main_et);
        // 设置搜索提示语
        searchEt.setText(R.string.gf_search_hint);
		// The create-folder button appears for group admins or for users who have folder
		// permission in this group; otherwise it takes no layout space.
		if (isGroupAdmin() == true || GroupFileUtils.hasFolderPermission(getGroupId()) == true) {
			newDirButton.setVisibility(View.VISIBLE);
		} else {
			newDirButton.setVisibility(View.GONE);
		}

        // 初始化fileListView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation((RecyclerView.VERTICAL));
        fileListView.setLayoutManager(layoutManager);

        ArrayList<KdFileInfo> datas = new ArrayList<>();
		FileCacheStore store = viewModel.getFileCacheStore();
		store.setGroupId(getGroupId());
        // The adapter is rooted at folder id "0" with the root folder name, the same root that
        // reloadFirstPage requests.
        commonAdapter = new CommonTabAdapter(getActivity(), datas, store, "0", FolderNav.FOLDER_GROUP_ROOT_NAME);
		commonAdapter.setItemListener(this);
        fileListView.setAdapter(commonAdapter);
        
        // 初始化刷新控件
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) createView.findViewById(R.id.rl_twink);
		// The helper and the adapter share one data list holder, which is why emptiness is always
		// checked through commonAdapter after the helper has run.
		refreshHelper = new RefreshLoadHelper(refreshLayout, commonAdapter);
		refreshHelper.setLoadListener(this);

		newDirButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
	}

	@Override
	public boolean isListEmpty() {
		// Before initViews has created the adapter, the list counts as empty.
		return commonAdapter == null || ResourceUtils.isEmpty(commonAdapter.getDataList());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The observers rely on the fields set in initViews, and they use the view lifecycle, so
		// they stop when the view is destroyed.
		observeViewModel();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// EventBus throws when the same subscriber is registered twice, so this check keeps
		// repeated activity creation from failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregistering here matches the registration in onActivityCreated, so events stop
		// reaching a detached page.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Builds a confirmation toast after a move. The "move_folder" type picks the folder
		// wording and any other type picks the file wording. A destination id of "0" or an empty
		// id names the group folder, and any other id names the returned folder name.
		if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				
				String type = data.getStringExtra("EXTRA_MOVE_TYPE");
				String toFolderName = data.getStringExtra("EXTRA_MOVE_TO_FOLDER_NAME");
				String toFolderId = data.getStringExtra("EXTRA_MOVE_TO_FOLDER_ID");
				String msg;
				if (TextUtils.equals(type, "move_folder")) {
					msg = ResourceUtils.getResString(R.string.gf_move_folder_to);
				} else {
					msg = ResourceUtils.getResString(R.string.gf_move_file_to);
				}
				if (TextUtils.isEmpty(toFolderId) || TextUtils.equals(toFolderId, "0")) {
					msg += ResourceUtils.getResString((R.string.gf_group_folder));
				} else {
					msg += toFolderName;
				}
				ToastUtils.showToast(mActivity, msg);
				
			}
		}
	}
	
	private void observeViewModel() {
		// A null result still hides the progress and updates the empty view from whatever the
		// adapter already holds.
		viewModel.getLiveData().getCommonListData().observe(getViewLifecycleOwner(), new Observer<ListFileResult>() {
            @Override
            public void onChanged(ListFileResult listResult) {
                handleListResult(listResult);
            }

            private void handleListResult(ListFileResult listResult) {
                if (listResult != null) {
                    renderFileList(listResult);
                } else {
                    searchProgress.setVisibility(View.GONE);
					showEmptyView(ResourceUtils.isEmpty(commonAdapter.getDataList()));
                }
                // Posted for null and non-null results alike, so selection state is refreshed
                // after each list update.
                EventBus.getDefault().post(new GFEvent(102));
            }
        });
		viewModel.getLiveData().getSelectModeData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean isSelectMode) {
				handleSelectionChanged(isSelectMode);
			}

			private void handleSelectionChanged(Boolean isSelectMode) {
				// A null value is ignored. Otherwise the flag is written into the shared store and
				// the store is handed back to the adapter.
				if (isSelectMode != null) {
					FileCacheStore store = viewModel.getFileCacheStore();
					store.setSelectMode(isSelectMode);
					commonAdapter.updateCacheStore(store);
				}
			}
        });
		viewModel.getLiveData().getCreateDirData().observe(getViewLifecycleOwner(), new Observer<CreateDirResult>() {
			@Override
			public void onChanged(CreateDirResult result) {
				onCreateDirResult(result);
			}

			private void onCreateDirResult(CreateDirResult result) {
				// Only a non-null creation result triggers the keyboard hide and the reload from
				// the first page.
				if (result != null) {
					showNetworkTip();
					reloadFirstPage();
				}
			}
        });
		viewModel.getLiveData().getListChangedData().observe(getViewLifecycleOwner(), new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject result) {
                onRefreshRequested(result);
            }

            private void onRefreshRequested(JSONObject result) {
				showNetworkTip();
                reloadFirstPage();
            }
        });
		// This tab reloads and then posts notifyType 101, which makes the media tab reload as
		// well.
		viewModel.getLiveData().getAllTabsChangedData().observe(getViewLifecycleOwner(), new Observer<JSONObject>() {
			@Override
			public void onChanged(JSONObject result) {
                onRefreshRequested(result);
			}

            private void onRefreshRequested(JSONObject result) {
				reloadFirstPage();
				// 通知媒体页刷新
				EventBus.getDefault().post(new GFEvent(101));
            }
        });
	}
	
	/**
	 * Despite its name, this only hides the soft keyboard, and it skips that step when the
	 * activity is already destroyed.
	 */
	private void showNetworkTip() {
		if (!DialogUtils.isActivityDestroyed(mActivity)) {
			KeyboardUtils.hideSoftInput(mActivity);
		}
	}
	
	private void reloadFirstPage() {
		// Always restarts at the root folder "0". The 20 here matches the 20 that renderFileList
		// passes to refreshHelper.handleResult, so the two values must change together.
		viewModel.loadCommonFiles(getGroupId(), "0", FolderNav.FOLDER_GROUP_ROOT_NAME,
                0, 0, 20, null, true);
	}

	@Override
	public void onLoadMore(String folderId, String folerName, String folderPath, PageInfo pageInfo) {
		// The helper supplies the folder and PageInfo of the next page, so this method itself
		// keeps no paging state.
		viewModel.loadMoreCommonFiles(folderId, folerName, folderPath, pageInfo, false);
	}

	@Override
	public void onRefresh(String groupId, String folderId, String folderPath) {
		reloadFirstPage(); // 刷新列表
	}

	/**
	 * 重新render文件列表，并处理空态等状态
	 * @param listResult
	 */
    protected void renderFileList(ListFileResult listResult) {
        searchProgress.setVisibility(View.GONE);
        // The reset flag is set before handleResult so that this result is handled with its own
        // flag. The empty view is computed only after the adapter list has been updated.
        refreshHelper.setResetAll(listResult.isNeedResetAll());
        refreshHelper.handleResult(20, listResult);
        refreshHelper.finishLoading();
		showEmptyView(ResourceUtils.isEmpty(commonAdapter.getDataList()));
        scrollToTopIfReset(listResult);
    }

	/**
	 * 重设时，列表滑动到顶部
	 * @param listResult
	 */
    private void scrollToTopIfReset(ListFileResult listResult) {
        // The list jumps to the top only when a result replaces the whole list, not when more rows
        // are appended.
        if (listResult.isNeedResetAll()) {
            if (fileListView != null) {
                fileListView.scrollToPosition(0);
            }
        }
    }

	@Override
	public void onClick(View v) {
		if (v == newDirButton) {
			// The view model is passed into the dialog helper, which lets a created folder report
			// back through getCreateDirData.
			viewModel.getFileActionHelper().showCreateDirDialog(getActivity(), getGroupId(), viewModel);
		} else if (v == searchLayout) {
			// The activity can be null while the fragment is detached; in that case the tap does
			// nothing.
			Activity activity = getActivity();
			if (activity != null) {
				GFSearchActivity.start(activity, getGroupId(), isGroupAdmin());
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
	}

	@Override
	public void onItemLongClick(String tag, int position, Object item) {
		showTipDialog(tag, position, (KdFileInfo) item);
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
		// Folders open in FolderDetailActivity with request 0x67. Files open through the action
		// helper with the whole current list and request 0x65.
		if (fileInfo.isFolder()) {
			FolderDetailActivity.start(getActivity(), fileInfo.getFileId(),
					isGroupAdmin(), fileInfo.getFileName(), getGroupId(), 0x67);
		} else {
			viewModel.getFileActionHelper().openFile(getActivity(), getGroupId(), fileInfo, commonAdapter.getDataList(), 0x65);
		}
	}

	public void showTipDialog(String tag, int position, KdFileInfo fileInfo) {
		GFArgs args = new GFArgs(isGroupAdmin(), fileInfo, getGroupId());
		// There is no fragment manager when the page is not attached, so the dialog is simply not
		// shown.
		if (getFragmentManager() != null) {
			GroupFileTipDialogFragment dialog = GroupFileTipDialogFragment.newInstance()
					.setViewModel(viewModel)
					.setTitle(args.getTitle())
					.setArgs(args);
			// The move's folder choice answers this page with request 104.
			dialog.setTargetFragment(this, 104);
			dialog.show(getFragmentManager(), GroupFileTipDialogFragment.TAG);
		}
	}

	public void handleFileAction(KdFileInfo fileInfo, int position) {
		GroupFileUtils.performFileAction(getActivity(), fileInfo, getGroupId());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_tab_common_file;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReceived(GFEvent event) {
		// notifyType 100 reloads this list. notifyType 102 refreshes the selection state only
		// while select mode is on and the host is an unfinished GroupFileMainActivity.
		if (event.notifyType == 100) {
			reloadFirstPage();
		} else if (event.notifyType == 102) {
			if (!ActivityUtils.isActivityFinishing(mActivity) && mActivity instanceof GroupFileMainActivity
					&& viewModel.getFileCacheStore().isSelectMode()) {
				((GroupFileMainActivity)mActivity).updateSelectState();
			}
		}
	}
}
