package com.galvonex.contact.contactTab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.LocalMobileContactActivty;
import com.galvonex.contact.jobtitle.JobTitleSelectionActivity;
import com.galvonex.contact.navorg.OrganSearchActivity;
import com.melvenix.android.util.SchemeUtil;
import com.mlfjnp.yzj.R;

/**
 * 首页的通讯录标签：团队的同事。组织架构搜索、按职位选择、手机通讯录，管理员另有组织架构管理
 */
public class XTColleagueFragmentFeatureV10 extends Fragment {

    private View orgManage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_tab_fragment, container, false);
        ((TextView) view.findViewById(R.id.contact_tab_title)).setText(getTitleRes());
        view.findViewById(R.id.contact_tab_org_search).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), OrganSearchActivity.class).putExtra("orgId", "")));
        view.findViewById(R.id.contact_tab_jobtitle).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), JobTitleSelectionActivity.class)));
        view.findViewById(R.id.contact_tab_mobile_contact).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), LocalMobileContactActivty.class)));
        orgManage = view.findViewById(R.id.contact_tab_org_manage);
        orgManage.setOnClickListener(v -> SchemeUtil.handleScheme(getActivity(), "cloudhub://orgManagement", null));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录的用户可能已换了，每次回到本页重新看是否管理员
        orgManage.setVisibility(Me.get().isAdmin() ? View.VISIBLE : View.GONE);
    }

    protected int getTitleRes() {
        return R.string.contact_tab_colleague;
    }
}
