package com.galvonex.chatfile.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.data.FolderNav;
import com.galvonex.chatfile.data.GroupTransfer;
import com.galvonex.chatfile.model.GroupFileViewModel;

/**
 * The files of one chat group (extras "groupId" and "isGroupAdmin"): a files tab and a media tab.
 * Its file pages call updateSelectState when the files chosen in select mode change.
 */
public class GroupFileMainActivity extends SwipeBackActivity implements View.OnClickListener {

    private Fragment commonPage;
    private Fragment mediaPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_file_main);
        initActionBar(this);

        GroupTransfer transfer = new GroupTransfer(getIntent().getStringExtra("groupId"), null,
                getIntent().getBooleanExtra("isGroupAdmin", false));
        if (savedInstanceState != null) {
            commonPage = getSupportFragmentManager().findFragmentByTag("gf_tab_common");
            mediaPage = getSupportFragmentManager().findFragmentByTag("gf_tab_media");
        }
        if (commonPage == null || mediaPage == null) {
            commonPage = TabCommonFilePage.newInstance(transfer);
            mediaPage = TabMediaFilePage.newInstance(transfer);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.gf_tab_container, commonPage, "gf_tab_common")
                    .add(R.id.gf_tab_container, mediaPage, "gf_tab_media")
                    .hide(mediaPage)
                    .commit();
        }
        // The pages only reload on refresh and on change events: the first pages are loaded here,
        // with the root folder and page sizes the pages use.
        GroupFileViewModel viewModel = GroupFileViewModel.get(this);
        viewModel.loadCommonFiles(transfer.groupId, "0", FolderNav.FOLDER_GROUP_ROOT_NAME, 0, 0, 20, null, true);
        viewModel.loadMediaFiles(transfer.groupId, "0", FolderNav.FOLDER_GROUP_ROOT_NAME, 0, 0, 32, null, true);
        findViewById(R.id.gf_tab_common).setOnClickListener(this);
        findViewById(R.id.gf_tab_media).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.group_file_title);
    }

    @Override
    public void onClick(View v) {
        boolean common = v.getId() == R.id.gf_tab_common;
        getSupportFragmentManager().beginTransaction()
                .show(common ? commonPage : mediaPage)
                .hide(common ? mediaPage : commonPage)
                .commit();
    }

    /**
     * The menu items of the pages show the selection: they are prepared again.
     */
    public void updateSelectState() {
        invalidateOptionsMenu();
    }
}
