/*
 * Lets the user search cloud files by keyword and pick several of them to send back to the calling
 * screen. onCreate sets up the views, a SearchPresenter configured for file search with pages of
 * 50, and the text and scroll listeners. The presenter reports back through onStartSearch,
 * onResult and setLoadingState. Chosen files are kept in selectedFiles, which survives each new
 * search, and onResult re-marks any reloaded file that is already chosen. Stopping a scroll at the
 * last row asks for the next page, and the title bar's send button returns the chosen list.
 */
package com.galvonex.search.yunfile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.melvenix.android.ui.adapter.RecyclerViewAdapter;
import com.melvenix.android.ui.adapter.RecyclerViewUtils;
import com.melvenix.android.ui.model.FileListModel;
import com.melvenix.android.ui.itemView.BaseRecyclerItemHolder;
import com.melvenix.android.ui.view.LoadingFooter;
import com.mlfjnp.yzj.R;
import com.galvonex.common.util.AppHandlers;
import com.galvonex.common.util.KeyboardUtils;
import com.galvonex.common.util.NetworkUtils;
import com.galvonex.common.util.ViewUtils;
import com.galvonex.search.SearchParams;
import com.galvonex.search.SearchPresenter;
import com.galvonex.search.base.SearchContract;
import com.galvonex.search.util.SearchResultFilter;
import com.galvonex.search.util.SearchTextWatcher;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.file.FileSearchParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 云文件搜索
 */

public class SearchYunFileActivity extends SwipeBackActivity implements SearchContract.View2 {

    /**
     * Always true in this class. It is passed into FileListModel and lets a tap anywhere on a row
     * toggle its selection.
     */
    private boolean multiSelect=true;
    private SearchPresenter searchPresenter;
    private SearchParams searchParams;
    private EditText searchEditText;
    private TextView cancelTextView;
    private ImageView clearImageView;
    private LinearLayout noFileView;
    private RecyclerView fileListView;

    private FileListModel fileAdapterModel;
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;
    private LoadingFooter loadingFooter;
    /**
     * Positions at or past the model's size, such as a footer row, are ignored. The check icons
     * always toggle, the image does nothing, and any other view toggles only when multiSelect is
     * set.
     */
    private BaseRecyclerItemHolder.OnItemClickListener itemClickListener = new BaseRecyclerItemHolder.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (fileAdapterModel.isEmpty()
                    || position >= fileAdapterModel.getSize()) {
                return;
            }
            fileAdapterModel.getFile(position);
            switch (view.getId()) {
                case R.id.left_check_icon:
                case R.id.item_check: {
                    toggleSelection(position);
                    break;
                }
                case R.id.item_image: {
                    break;
                }
                default: {
                    if (multiSelect) {
                        toggleSelection(position);
                    }
                }
            }
        }
    };
    private String keyword;
    /**
     * Last visible adapter position. onScrolled writes it and onScrollStateChanged reads it to
     * decide when to load the next page.
     */
    private int lastVisiblePosition;
    /**
     * Kept in step with selectedFiles by toggleSelection, and passed to updateSendButton for the
     * button label.
     */
    private int checkedCount=0;
    /**
     * Chosen files, matched by id rather than by object identity, so a file stays chosen after the
     * list is cleared and reloaded by a new search.
     */
    private List<KdFileInfo> selectedFiles=new ArrayList<>();

    public void setPresenter(SearchContract.Presenter presenter) {

    }

    @Override
    public void attachPresenter(Object o) {
        // The argument is cast, so an object that is not a SearchContract.Presenter throws
        // ClassCastException.
        setPresenter((SearchContract.Presenter) o);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_yunfile_search);
        initActionBar(this);

        bindViews(getWindow().getDecorView());
        initPresenters();
        initViews();
        bindListeners();
        //自动弹出软键盘
        AppHandlers.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(SearchYunFileActivity.this);
            }
        }, 150);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the presenter is started again each time the activity comes
        // back to the foreground.
        searchPresenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (KeyboardUtils.isKeyboardShown(SearchYunFileActivity.this)) {
            KeyboardUtils.hideKeyboard(SearchYunFileActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super. It leaves with result code 10086 and no data, the same exit used by
        // the cancel text and the title bar's left button.
        finishWithResult(10086,null);
    }


    /**
     * 返回带结果，并关闭页面
     */
    private void finishWithResult(int resultCode, Intent data){
        setResult(resultCode,data);
        super.finish();
        // Passing 0 for both animations right after finish turns off the closing transition.
        overridePendingTransition(0,0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        titleBar.setTitleBgColorAndStyle(R.color.titlebar_common_background, true, true);
        titleBar.setTopTextColor(R.color.fc1);
        titleBar.setLeftBtnIcon(R.drawable.selector_nav_btn_back_dark);
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(10086,null);
            }
        });
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code -1 equals Activity.RESULT_OK, which lets the caller tell a send
                // apart from the 10086 exits.
                finishWithSelection(-1);
            }
        });
        titleBar.setTopTitle(R.string.myfile_yunpan);
        titleBar.setRightBtnText(R.string.file_send);
        // Starts disabled, and updateSendButton enables it once a file is chosen.
        titleBar.setRightBtnEnable(false);
    }

    private void bindViews(View rootView) {
        searchEditText = ViewUtils.findView(rootView, R.id.common_search_et);
        cancelTextView = ViewUtils.findView(rootView, R.id.common_search_cancel_tv);
        clearImageView = ViewUtils.findView(rootView, R.id.common_search_clear_iv);
        fileListView = ViewUtils.findView(rootView, R.id.fileListRv);
        noFileView = ViewUtils.findView(rootView, R.id.fag_nofile_view);
    }

    private void initPresenters() {
        fileAdapterModel = new FileListModel(multiSelect);
        searchParams = new SearchParams();
        searchParams.setFileSearch(true);
        // Each request asks for at most 50 results per page.
        searchParams.setPageSize(50);
        searchPresenter = new SearchPresenter(this,searchParams);
    }



    private void initViews() {
        // A one-column grid, which lays the rows out like a vertical list.
        fileListView.setLayoutManager(new GridLayoutManager(this, 1));


        RecyclerViewAdapter fileAdapter = new RecyclerViewAdapter(this, itemClickListener);
        fileAdapter.setDataList(fileAdapterModel.getDataList());
        // Every later refresh notifies this footer wrapper. The inner adapter was given the
        // model's data list, so changes made through fileAdapterModel show once headerAdapter is
        // notified.
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(fileAdapter);
        loadingFooter = new LoadingFooter(this);
        loadingFooter.setTextColor(getResources().getColor(R.color.fc2));

        fileListView.setAdapter(headerAdapter);
        RecyclerViewUtils.setFooterView(fileListView, loadingFooter.getView());
    }

    private void bindListeners() {
        SearchTextWatcher searchTextWatcher = new SearchTextWatcher();
        searchTextWatcher.setCallback(new SearchTextWatcher.SearchTextCallback() {
            @Override
            public void onTextChange(String newText) {
                // Shows the clear icon only while the box has text.
                int visible = TextUtils.isEmpty(newText) ? View.GONE : View.VISIBLE;
                clearImageView.setVisibility(visible);
            }
            @Override
            public void onSearchText(String newText) {
                // Empty text starts no search and leaves keyword unchanged, so paging keeps using
                // the last non-empty query.
                if(!TextUtils.isEmpty(newText)){
                    keyword= newText;
                    searchPresenter.searchWithText(keyword);
                }
            }
        });
        searchEditText.addTextChangedListener(searchTextWatcher);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(10086,null);
            }
        });

        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the box and the shown results, but leaves selectedFiles, checkedCount
                // and the send button as they are.
                searchEditText.setText("");
                fileAdapterModel.clear();
                headerAdapter.notifyDataSetChanged();
            }
        });
        fileListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While a page is loading, or the footer state is TheEnd, no further page is
                // requested.
                if (getLoadState() == LoadingFooter.State.Loading || getLoadState() == LoadingFooter.State.TheEnd) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // A page load starts when scrolling stops with more than one child on screen and
                // the last item showing. For example, with 51 items the trigger is a
                // lastVisiblePosition of 50.
                if (visibleItemCount > 1
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition == totalItemCount - 1) {
                    // 滑动到底部开始加载下一页
                    loadingFooter.setState(LoadingFooter.State.Loading);

                    // Asks for the next page of the current keyword through doSearch, while a new
                    // query goes through searchWithText.
                    searchPresenter.doSearch(new FileSearchParam(keyword));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The position is not updated while offline, so scrolling offline does not move
                // the paging trigger.
                if(!NetworkUtils.isConnected()){
                    return;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager){
                    lastVisiblePosition=((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }else if(layoutManager instanceof GridLayoutManager){
                    lastVisiblePosition=((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
            }
        });
    }

    /**
     * 携带已选择文件返回上页
     */
    private void finishWithSelection(int requestCode) {
        Intent intent = new Intent();
        // The chosen list is stored under the key fileList as a Serializable. ArrayList implements
        // Serializable.
        intent.putExtra("fileList", (Serializable) selectedFiles);
        finishWithResult(requestCode,intent);
    }

    private LoadingFooter.State getLoadState(){
        return loadingFooter.getState();
    }

    @Override
    public void onResult(int totalCount, List<SearchInfo> data, String pageContextId, boolean hasNextPage) {
        // Results that arrive after the activity has begun finishing are dropped.
        if(isFinishing()) return;
        if(data==null||data.isEmpty()){
            // The empty view shows only when nothing has been loaded at all, so an empty later
            // page keeps the earlier results on screen.
            if(fileAdapterModel.getSize()<=0){
                noFileView.setVisibility(View.VISIBLE);
            }
            return;
        }

        List<KdFileInfo> files = SearchResultFilter.toFileList(data);
        fileAdapterModel.addFiles(files);
        // Walks the whole list, not just the new page, marking each file whose id is in
        // selectedFiles. With 100 rows and 3 chosen files, that is 100 lookups, each over 3
        // entries.
        for (int i = 0; i < fileAdapterModel.getSize(); i++) {
            if (indexOfFile(selectedFiles, fileAdapterModel.getFile(i)) >= 0) {
                fileAdapterModel.getItem(i).setChecked(true);
            }
        }
        headerAdapter.notifyDataSetChanged();
        noFileView.setVisibility(View.GONE);
    }

    @Override
    public void onResultList(List<SearchInfo> data, String pageContextId) {

    }

    @Override
    public void setLoadingState(LoadingFooter.State state) {
        if(isFinishing()) return;
        loadingFooter.setState(state);
    }

    @Override
    public void onStartSearch() {
        // A new search starts from an empty list in the Loading state, and onResult then appends
        // each page to it.
        loadingFooter.setState(LoadingFooter.State.Loading);
        noFileView.setVisibility(View.GONE);
        fileAdapterModel.clear();
        headerAdapter.notifyDataSetChanged();
    }


    /**
     * 选择取消/反选文件
     */
    private void toggleSelection(int pos) {
        // The file is looked up by id, so the same file reached through a different object still
        // toggles off.
        KdFileInfo fileInfo = fileAdapterModel.getFile(pos);
        int index = indexOfFile(selectedFiles, fileInfo);
        // For example, with two files chosen, removing one brings checkedCount to 1 and the send
        // label shows 1.
        if (index >= 0) {
            selectedFiles.remove(index);
            fileAdapterModel.getItem(pos).setChecked(false);
            checkedCount--;
        } else {
            selectedFiles.add(fileInfo);
            fileAdapterModel.getItem(pos).setChecked(true);
            checkedCount++;
        }
        headerAdapter.notifyDataSetChanged();
        updateSendButton(checkedCount);
    }

    /**
     * 文件在已选列表中的位置，未选中返回-1
     */
    private int indexOfFile(List<KdFileInfo> container, KdFileInfo compareFile) {
        for (KdFileInfo fileInfo : container) {
            // Ids are compared ignoring case, so ids that differ only in letter case count as the
            // same file. The first match wins.
            if (fileInfo.getTpOrFileId().equalsIgnoreCase(compareFile.getTpOrFileId())) {
                return container.indexOf(fileInfo);
            }
        }
        return -1;
    }

    /**
     * 更新发送按钮状态
     */
    private void updateSendButton(int numberOfSelected) {
        // A count of zero disables the button and shows the plain label. Any other count enables
        // it and is formatted into file_send_size, so 3 chosen files puts 3 in the label.
        if (numberOfSelected == 0) {
            getTitleBar().getTopRightBtn().setEnabled(false);
            getTitleBar().setRightBtnText(R.string.file_send);
        } else {
            getTitleBar().getTopRightBtn().setEnabled(true);
            getTitleBar().setRightBtnText(getString(R.string.file_send_size, numberOfSelected));
        }
    }
}
