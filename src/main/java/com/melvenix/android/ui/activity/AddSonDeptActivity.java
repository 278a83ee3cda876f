/*
 * Edits a sub-department's name, its hide and visit switches and their person lists, and saves
 * them through AddSonDeptPresenter. Without a sonOrgId extra, orgId is the parent and the group
 * row is hidden. With one, orgId becomes the sub-department itself and the name is locked; the
 * presenter is asked for the saved settings and group, which come back through the SonDeptView
 * callbacks. People are picked in OrganStructureActivity, returned through IntentDataHolder, kept
 * as comma-joined ids and shown as names fetched by id.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetPersonsByIdsRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.contract.SonDeptView;
import com.melvenix.android.ui.viewmodel.AddSonDeptPresenter;
import com.melvenix.android.util.IntentDataHolder;
import com.melvenix.android.util.StringUtils;
import com.mlfjnp.yzj.R;

import java.util.Arrays;
import java.util.List;

/**
 * 添加子部门：名称，隐藏与可见设置及其人员，保存成功后返回 RESULT_OK。
 * 带 sonOrgId 时是已有的子部门：显示它保存的设置、保密状态和部门群，名称不可改
 */
public class AddSonDeptActivity extends SwipeBackActivity implements SonDeptView {
    /**
     * Request codes for the person picker; onActivityResult uses them to decide whether
     * hidePersons or visitPersons gets the picked ids.
     */
    private static final int REQUEST_HIDE_PERSONS = 1;
    private static final int REQUEST_VISIT_PERSONS = 2;

    private AddSonDeptPresenter presenter;
    /**
     * 上级部门；已有的子部门时为子部门自己
     */
    private String orgId;
    private EditText name;
    private CheckBox hide;
    private CheckBox visit;
    private TextView hidePersonsView;
    private TextView visitPersonsView;
    private CheckBox secret;
    private TextView group;
    /**
     * Comma-joined person ids sent on save. An empty string means no one, and the settings
     * callbacks map a null from the server to "" as well.
     */
    private String hidePersons = "";
    private String visitPersons = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_son_dept);
        initActionBar(this);
        name = findViewById(R.id.son_dept_name);
        hide = findViewById(R.id.son_dept_hide);
        visit = findViewById(R.id.son_dept_visit);
        hidePersonsView = findViewById(R.id.son_dept_hide_persons);
        visitPersonsView = findViewById(R.id.son_dept_visit_persons);
        secret = findViewById(R.id.son_dept_secret);
        group = findViewById(R.id.son_dept_group);
        hidePersonsView.setOnClickListener(v -> pickPersons(REQUEST_HIDE_PERSONS));
        visitPersonsView.setOnClickListener(v -> pickPersons(REQUEST_VISIT_PERSONS));
        presenter = new AddSonDeptPresenter(this);
        // The view is attached before start and before the queries below, so their answers can
        // reach setHideSettings and the other callbacks.
        presenter.setView(this);
        presenter.start();
        orgId = getIntent().getStringExtra("orgId");
        String sonOrgId = getIntent().getStringExtra("sonOrgId");
        if (sonOrgId != null) {
            // From here on orgId is the sub-department's own id, used by both queries and by the
            // later save.
            orgId = sonOrgId;
            name.setText(getIntent().getStringExtra("orgName"));
            name.setEnabled(false);
            presenter.querySecretInfo(Me.get().open_eid, orgId);
            presenter.loadGroupId(orgId);
        } else {
            group.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.nav_org_add_son_dept);
        titleBar.setRightBtnStatus(View.VISIBLE);
        titleBar.setRightBtnText(R.string.btn_save);
        titleBar.setTopRightClickListener(v -> {
            String orgName = name.getText().toString().trim();
            // The name is trimmed first, so a blank or whitespace-only name gets an inline error
            // and nothing is sent.
            if (StringUtils.isEmpty(orgName)) {
                name.setError(getString(R.string.son_dept_name));
                return;
            }
            // Switch states go out as "1" or "0", the same encoding that setHideSettings and
            // setVisitSettings read back.
            presenter.saveSecretInfo(Me.get().open_eid, orgId, orgName, Me.get().userId, hide.isChecked() ? "1" : "0",
                    hidePersons, visit.isChecked() ? "1" : "0", visitPersons);
        });
    }

    private void pickPersons(int requestCode) {
        // The picker opens with an empty orgId extra and the default bottom button text. The
        // picked people come back through IntentDataHolder, not the result Intent.
        Intent intent = new Intent(this, OrganStructureActivity.class)
                .putExtra("orgId", "")
                .putExtra("intent_personcontact_bottom_text", getString(R.string.personcontactselect_default_btnText));
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a result with no list in the holder, is ignored, so the earlier selection
        // stays.
        if (resultCode != RESULT_OK || !(IntentDataHolder.getInstance().getData() instanceof List<?>)) {
            return;
        }
        List<PersonDetail> persons = (List<PersonDetail>) IntentDataHolder.getInstance().getData();
        // The holder is cleared right after reading, so a later result cannot pick up this same
        // list.
        IntentDataHolder.getInstance().clear();
        String ids = presenter.joinPersonIds(presenter.toPersonItems(persons));
        if (requestCode == REQUEST_HIDE_PERSONS) {
            hidePersons = ids;
            showPersons(hidePersonsView, ids);
        } else if (requestCode == REQUEST_VISIT_PERSONS) {
            visitPersons = ids;
            showPersons(visitPersonsView, ids);
        }
    }

    /**
     * 人员 id 显示为服务端答的名字；没有人员时（及答复前）显示“选择人员”
     */
    private void showPersons(TextView view, String ids) {
        // The placeholder is set first and stays if the lookup fails or yields no names. An empty
        // ids string still sends a request, for the list [""], because "".split(",") gives one
        // empty element.
        view.setText(R.string.son_dept_choose_persons);
        NetworkClient.getInstance().enqueue(new GetPersonsByIdsRequest(Arrays.asList(ids.split(",")), new Response.Listener<List<PersonDetail>>() {
            @Override
            protected void onSuccess(List<PersonDetail> persons) {
                String names = presenter.joinPersonNames(presenter.toPersonItems(persons));
                view.setText(StringUtils.isEmpty(names) ? getString(R.string.son_dept_choose_persons) : names);
            }
        }));
    }

    @Override
    public void setHideSettings(String hidetype, String hidePerson) {
        hide.setChecked("1".equals(hidetype));
        hidePersons = hidePerson == null ? "" : hidePerson;
        showPersons(hidePersonsView, hidePersons);
    }

    @Override
    public void setVisitSettings(String visitype, String visiPerson) {
        visit.setChecked("1".equals(visitype));
        visitPersons = visiPerson == null ? "" : visiPerson;
        showPersons(visitPersonsView, visitPersons);
    }

    @Override
    public void setSecretSettings(boolean isSecret, boolean msgNew, boolean isFeeStart) {
        secret.setChecked(isSecret);
    }

    @Override
    public void setGroupId(String groupId) {
        // Only presence matters: an empty groupId shows the no-group text, and any other value
        // shows the has-group text.
        group.setText(StringUtils.isEmpty(groupId) ? R.string.son_dept_no_group : R.string.son_dept_has_group);
    }
}
