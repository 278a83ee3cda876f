/*
 * Admin screen for the organization. loadOrg fetches the top department with GetOrgPersons, keeps
 * its id in orgId and rebuilds one clickable row per child. A row or the add button opens
 * AddSonDeptActivity with orgId, plus the child's id and name for an existing one, and a RESULT_OK
 * from there reloads the list. The team photo is changed through NavOrgManagePresenter, which gets
 * every other activity result and reports back through onUploadSuccess or onUploadFailed.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.galvonex.contact.request.GetOrgPersons;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.contract.NavOrgView;
import com.melvenix.android.ui.viewmodel.NavOrgManagePresenter;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;

/**
 * 组织架构管理(管理员)：团队头像，公司的子部门，点子部门看它的设置，添加子部门
 */
public class NavOrgManagementActivity extends SwipeBackActivity implements NavOrgView {
    /**
     * 与 NavOrgManagePresenter 的拍照、选图、裁剪请求码不同
     */
    private static final int REQUEST_SON_DEPT = 1;

    private NavOrgManagePresenter presenter;
    private ImageView photo;
    private TextView orgName;
    private LinearLayout sonDepts;
    /**
     * Empty until the first load succeeds, so tapping add before then passes an empty parent id.
     */
    private String orgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nav_org_management);
        initActionBar(this);
        presenter = new NavOrgManagePresenter(this);
        presenter.setView(this);
        presenter.start();
        photo = findViewById(R.id.nav_org_photo);
        orgName = findViewById(R.id.nav_org_name);
        sonDepts = findViewById(R.id.nav_org_son_depts);
        findViewById(R.id.nav_org_photo_layout).setOnClickListener(v -> presenter.showImageChooser());
        findViewById(R.id.nav_org_add_son).setOnClickListener(v -> openSonDept(null));
        loadOrg();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.contact_tab_org_manage);
    }

    /**
     * 公司(根部门)和它的子部门
     */
    private void loadOrg() {
        // Called with two empty strings; the response's id and name are taken as the company's.
        NetworkClient.getInstance().enqueue(new GetOrgPersons("", "", new Response.Listener<OrgPeronsResponse>() {
            @Override
            protected void onSuccess(OrgPeronsResponse response) {
                orgId = response.id;
                orgName.setText(response.name);
                // Old rows are removed first, so a reload after a save does not duplicate them.
                sonDepts.removeAllViews();
                for (OrgInfo org : response.children) {
                    TextView row = new TextView(NavOrgManagementActivity.this);
                    row.setText(org.name);
                    // Rows copy the name view's left padding and double it on the left to indent
                    // the children; for example, 16px gives 32, 16, 16, 16.
                    int padding = orgName.getPaddingLeft();
                    row.setPadding(padding * 2, padding, padding, padding);
                    // Each row's lambda captures its own loop variable, so every row opens its own
                    // sub-department.
                    row.setOnClickListener(v -> openSonDept(org));
                    sonDepts.addView(row);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                ToastUtils.showMessage(NavOrgManagementActivity.this, e.getErrorMessage());
            }
        }));
    }

    /**
     * org 为空时添加新的子部门
     */
    private void openSonDept(OrgInfo org) {
        Intent intent = new Intent(this, AddSonDeptActivity.class).putExtra("orgId", orgId);
        if (org != null) {
            intent.putExtra("sonOrgId", org.id).putExtra("orgName", org.name);
        }
        startActivityForResult(intent, REQUEST_SON_DEPT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This code is handled here and never reaches the presenter; its only effect is a reload
        // on RESULT_OK.
        if (requestCode == REQUEST_SON_DEPT) {
            if (resultCode == RESULT_OK) {
                loadOrg();
            }
            return;
        }
        // All other codes are passed on to the presenter's photo flow.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUploadSuccess(String url) {
        ImageLoader.loadImage(this, url, photo);
        ToastUtils.showMessage(this, getString(R.string.nav_org_photo_updated));
    }

    @Override
    public void onUploadFailed(String error) {
        ToastUtils.showMessage(this, error);
    }
}
