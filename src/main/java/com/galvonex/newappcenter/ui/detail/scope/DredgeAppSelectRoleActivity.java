/*
 * Lets the user tick roles from a list fetched with GetCompanyRoleTagByTokenReq and returns the
 * ticked roles to the caller. onCreate first reads preselected role ids from the launching intent,
 * then binds views, starts the request and wires the confirm button. When the response arrives,
 * each role is turned into a RoleData and pre-checked if its id is among those preselected ids. On
 * confirm, the checked entries go back under "roleDataList" with RESULT_OK. The whitelist must be
 * filled before the response callback runs, and initViews must run before loadRoles because
 * loadRoles uses the views it finds.
 */
package com.galvonex.newappcenter.ui.detail.scope;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.appcenter.R;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.newappcenter.adapter.AppRoleAdapter;
import com.galvonex.newappcenter.data.CompanyRoleTagInfo;
import com.galvonex.newappcenter.data.RoleData;
import com.galvonex.newappcenter.request.GetCompanyRoleTagByTokenReq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :轻应用选择授权角色
 */
public class DredgeAppSelectRoleActivity extends SwipeBackActivity {

    private View emptyBox; //空页面
    private View roleListBox; //轻应用选择范围列表

    private RecyclerView roleRecyclerView;

    private AppRoleAdapter roleAdapter = new AppRoleAdapter();

    private List<RoleData> roleList = new ArrayList<>();

    /**
     * Role ids passed in by the caller; a role whose id equals one of them starts checked. Stays
     * empty when the extra is missing.
     */
    private List<String> whitelistIds = new ArrayList<>();

    private TextView confirmButton; //确定按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dredge_app_select_role);
        // Runs before loadRoles so the ids are present when the response callback compares against
        // them.
        loadWhitelist(getIntent());
        initActionBar(this);
        initViews();
        loadRoles();
        initListener();
    }

    private void loadWhitelist(Intent intent) {
        if (intent.hasExtra("extra_whitelist_lightapp")) {
            // addAll throws on a null collection, so a present but null extra leaves the whitelist
            // empty.
            if (intent.getStringArrayListExtra("extra_whitelist_lightapp") != null) {
                whitelistIds.addAll(intent.getStringArrayListExtra("extra_whitelist_lightapp"));
            }
        }
    }

    private void initViews() {
        titleBar.setTopTitle(R.string.act_change_app_permission_layout_tv_dredge_permission_text);
        emptyBox = findViewById(R.id.ll_empty_box);
        roleListBox = findViewById(R.id.ll_role_list);
        roleRecyclerView = (RecyclerView) findViewById(R.id.rv_role_list);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
    }

    private void loadRoles() {
        roleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        roleRecyclerView.setAdapter(roleAdapter);
        // The list box is shown optimistically; the empty box only appears after a null response
        // or a failure.
        emptyBox.setVisibility(View.GONE);
        roleListBox.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.app_operation_4);
        titleBar.setTopTitle(R.string.dredge_app_select_role);
        GetCompanyRoleTagByTokenReq req = new GetCompanyRoleTagByTokenReq(new Response.Listener<List<CompanyRoleTagInfo>>() {
            @Override
            protected void onSuccess(List<CompanyRoleTagInfo> companyRoleTagInfos) {
                onRolesLoaded(companyRoleTagInfos);
            }

            protected void onRolesLoaded(List<CompanyRoleTagInfo> list) {
                // A null list shows the empty box, but an empty non-null list keeps the list box
                // visible with no rows.
                if (list != null) {
                    emptyBox.setVisibility(View.GONE);
                    roleListBox.setVisibility(View.VISIBLE);
                    // Cleared first so a repeated callback replaces rows instead of appending
                    // duplicates.
                    roleList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        RoleData data = new RoleData();
                        data.mRoleId = list.get(i).getId();
                        data.mRoleName = list.get(i).getRolename();
                        data.mRoleCount = list.get(i).getPersonCount();
                        data.bChecked = false;
                        // Linear scan of the whitelist for each role; blank ids are skipped.
                        // Example: whitelist ["7", ""] and a role with id "7" makes that role
                        // checked, while a role with id "8" stays unchecked.
                        for (int k = 0; k < whitelistIds.size(); k++) {
                            if (!TextUtils.isEmpty(whitelistIds.get(k)) && whitelistIds.get(k).equals(data.mRoleId)) {
                                data.bChecked = true;
                                break;
                            }
                        }
                        roleList.add(data);
                    }
                    roleAdapter.setData(roleList);
                    roleAdapter.notifyDataSetChanged();
                } else {
                    emptyBox.setVisibility(View.VISIBLE);
                    roleListBox.setVisibility(View.GONE);
                }

            }

            @Override
            protected void onFail(NetworkException errorMessage) {
                emptyBox.setVisibility(View.VISIBLE);
                roleListBox.setVisibility(View.GONE);
            }
        });
        NetworkClient.getInstance().sendRequest(req);
    }

    private void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects checked roles in the same order as roleList; null entries are skipped.
                // If nothing is checked, an empty list is still returned with RESULT_OK.
                List<RoleData> list = new ArrayList<>();
                for (int i = 0; i < roleList.size(); i++) {
                    if (roleList.get(i) != null && roleList.get(i) instanceof RoleData) {
                        if (roleList.get(i).bChecked) {
                            list.add(roleList.get(i));
                        }
                    }
                }
                Intent intent = new Intent();
                // ArrayList implements Serializable, which lets the list be stored as one extra.
                intent.putExtra("roleDataList", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

}
