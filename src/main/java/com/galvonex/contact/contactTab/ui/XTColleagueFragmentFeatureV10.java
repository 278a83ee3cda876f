/*
 * Builds the colleague tab with entry points for org search, job-title selection and the phone
 * contact list, plus an org-management entry shown only to admins. Org search and job title are
 * started for a result so that onActivityResult can clear the shared IntentDataHolder and
 * SelectedPersonCache when they return. onResume depends on onCreateView having set orgManage.
 * Subclasses change only the title through getTitleRes.
 */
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
import com.melvenix.android.util.IntentDataHolder;
import com.melvenix.android.util.SchemeUtil;
import com.melvenix.android.util.SelectedPersonCache;
import com.mlfjnp.yzj.R;

/**
 * 首页的通讯录标签：团队的同事。组织架构搜索、按职位选择、手机通讯录，管理员另有组织架构管理
 */
public class XTColleagueFragmentFeatureV10 extends Fragment {

    /**
     * Used for both started pages; onActivityResult ignores the code and clears the same way for
     * either.
     */
    private static final int REQUEST_BROWSE = 1;

    private View orgManage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_tab_fragment, container, false);
        ((TextView) view.findViewById(R.id.contact_tab_title)).setText(getTitleRes());
        // 本页只浏览: 组织架构搜索以浏览模式打开, 两页带回的已选人员在 onActivityResult 里丢掉
        view.findViewById(R.id.contact_tab_org_search).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), OrganSearchActivity.class).putExtra("orgId", "")
                        .putExtra("isChooseMode", false), REQUEST_BROWSE));
        view.findViewById(R.id.contact_tab_jobtitle).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), JobTitleSelectionActivity.class), REQUEST_BROWSE));
        view.findViewById(R.id.contact_tab_mobile_contact).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), LocalMobileContactActivty.class)));
        orgManage = view.findViewById(R.id.contact_tab_org_manage);
        // Opens the org-management scheme and returns no result.
        orgManage.setOnClickListener(v -> SchemeUtil.handleScheme(getActivity(), "cloudhub://orgManagement", null));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result code, including a cancel, so nothing left by either page lingers
        // in the shared singletons.
        IntentDataHolder.getInstance().clear();
        SelectedPersonCache.getInstance().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录的用户可能已换了，每次回到本页重新看是否管理员
        orgManage.setVisibility(Me.get().isAdmin() ? View.VISIBLE : View.GONE);
    }

    /**
     * Overridden by subclasses to reuse the whole tab under another title.
     */
    protected int getTitleRes() {
        return R.string.contact_tab_colleague;
    }
}
