/*
 * Lets the user walk an org tree and tick persons, returning the selection when the screen closes.
 * The selection arrives through IntentDataHolder, is kept in selectedPersons, and is written back
 * to the holder by finishWithResult. orgPath is a stack of opened org ids: openOrg pushes and
 * loads, back pops and reloads the new top, and each load rebuilds items with sub-departments
 * first, then persons. refreshSelectState runs after every rebuild and every tap to set each
 * person row's circle from disabledIds and the selection.
 */
package com.galvonex.contact.navorg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.dao.PersonStore;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.IntentDataHolder;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.mlfjnp.yzj.R;
import com.galvonex.contact.navorg.items.OrganDepartmentViewItem;
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem;
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem.SelectCircleType;
import com.galvonex.contact.navorg.providers.OrganDepartmentSelectProvider;
import com.galvonex.contact.navorg.providers.OrganPersonSelectProvider;
import com.galvonex.contact.request.GetOrgPersons;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yzj.multitype.MultiTypeAdapter;

/**
 * 组织架构选人：列出一个部门的子部门与人员，点子部门进入，点人员勾选。
 * 已选人员经 IntentDataHolder 进出；点“确定”时带 intent_is_confirm_to_end 返回。
 */
public class OrganStructureActivity extends SwipeBackActivity {
    /**
     * Rows of the current org only; rebuilt from scratch on every load.
     */
    private final List<Object> items = new ArrayList<>();
    private final List<PersonDetail> selectedPersons = new ArrayList<>();
    /**
     * The last entry is the org on screen; an empty orgId stands for the starting org.
     */
    private final List<String> orgPath = new ArrayList<>();
    private MultiTypeAdapter adapter;
    /**
     * Ids from intent_leaderid_list, drawn with the disabled circle and ignored when tapped.
     */
    private List<String> disabledIds;
    private boolean isShowMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_organ_structure);
        // A copy, so the caller's list stays as it was until it reads the result.
        Object data = IntentDataHolder.getInstance().getData();
        // Any other value, including null, leaves the selection empty.
        if (data instanceof List<?>) {
            selectedPersons.addAll((List<PersonDetail>) data);
        }
        // Cleared once read, so a later reader of the shared holder does not get this list again.
        IntentDataHolder.getInstance().clear();
        isShowMe = getIntent().getBooleanExtra("intent_is_showMe", false);
        disabledIds = getIntent().getStringArrayListExtra("intent_leaderid_list");
        if (disabledIds == null) {
            // Replaced with an empty list so that refreshSelectState can call contains without a
            // null check.
            disabledIds = Collections.emptyList();
        }
        initActionBar(this);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(items);
        OrganDepartmentSelectProvider departmentProvider = new OrganDepartmentSelectProvider(this);
        departmentProvider.setPersonListener((info, item) -> openOrg(info.id));
        OrganPersonSelectProvider personProvider = new OrganPersonSelectProvider(this);
        personProvider.setPersonSelectListener(item -> togglePerson(item));
        adapter.register(OrganDepartmentViewItem.class, departmentProvider);
        adapter.register(OrganStructMembersViewItem.class, personProvider);
        list.setAdapter(adapter);
        // A missing orgId extra becomes "" in openOrg.
        openOrg(getIntent().getStringExtra("orgId"));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setRightBtnStatus(View.VISIBLE);
        titleBar.setRightBtnText(getIntent().getStringExtra("intent_personcontact_bottom_text"));
        // Confirm returns with intent_is_confirm_to_end true; back and the left button return
        // false, and both return the selection.
        titleBar.setTopRightClickListener(v -> finishWithResult(true));
        titleBar.setTopLeftClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // Back steps up to the parent org first; from the first org it leaves with the selection.
        if (orgPath.size() > 1) {
            // Pops the current org and reloads its parent; path [root, A, B] becomes [root, A] and
            // A is loaded again.
            orgPath.remove(orgPath.size() - 1);
            loadOrg(orgPath.get(orgPath.size() - 1));
        } else {
            finishWithResult(false);
        }
    }

    private void openOrg(String orgId) {
        // Pushes before loading, so the path already points at the new org while the request is in
        // flight.
        orgPath.add(orgId == null ? "" : orgId);
        loadOrg(orgPath.get(orgPath.size() - 1));
    }

    private void loadOrg(String orgId) {
        NetworkClient.getInstance().enqueue(new GetOrgPersons(orgId, "", new Response.Listener<OrgPeronsResponse>() {
            @Override
            protected void onSuccess(OrgPeronsResponse response) {
                // The title comes from the response's org name, not from the path.
                titleBar.setTopTitle(response.name);
                showOrg(response);
            }

            @Override
            protected void onFail(NetworkException e) {
                ToastUtils.showMessage(OrganStructureActivity.this, e.getErrorMessage());
            }
        }));
    }

    private void showOrg(OrgPeronsResponse response) {
        // Department rows come first, then person rows, in server order.
        items.clear();
        for (OrgInfo org : response.children) {
            OrganDepartmentViewItem item = new OrganDepartmentViewItem();
            item.setOrgInfo(org);
            items.add(item);
        }
        for (OrgInfo info : response.allPersons) {
            // The signed-in user is left out unless intent_is_showMe was true.
            if (!isShowMe && Me.get().isCurrentMe(info.id)) {
                continue;
            }
            OrganStructMembersViewItem item = new OrganStructMembersViewItem();
            item.setPersonDetail(toPerson(info));
            items.add(item);
        }
        refreshSelectState();
    }

    /**
     * A selected person keeps its record, so it stays equal to the selected one, as do persons
     * already in the local store; others are built from the server's answer and not stored, so
     * they do not take the place of the full record that the person page loads.
     */
    private PersonDetail toPerson(OrgInfo info) {
        for (PersonDetail selected : selectedPersons) {
            if (info.id.equals(selected.id)) {
                return selected;
            }
        }
        PersonDetail person = PersonStore.getInstance().getPersonById(info.id);
        if (person == null) {
            person = new PersonDetail();
            person.id = info.id;
            person.name = info.name;
            person.jobTitle = info.jobTitle;
            // status 1 is the value OrganStructPresenter treats as an active member.
            person.status = 1;
        }
        return person;
    }

    /**
     * Toggles with no upper limit, unlike OrganSelectManager.
     */
    private void togglePerson(OrganStructMembersViewItem item) {
        if (item.getSelectCircleType() == SelectCircleType.DISABLE) {
            return;
        }
        // remove returns false when the person was not chosen, so the same call either removes or
        // falls through to add.
        if (!selectedPersons.remove(item.getPersonDetail())) {
            selectedPersons.add(item.getPersonDetail());
        }
        refreshSelectState();
    }

    private void refreshSelectState() {
        for (Object o : items) {
            if (o instanceof OrganStructMembersViewItem) {
                OrganStructMembersViewItem item = (OrganStructMembersViewItem) o;
                PersonDetail person = item.getPersonDetail();
                // Disabled wins over selection; a disabled person who was already chosen stays in
                // selectedPersons but shows as disabled.
                if (disabledIds.contains(person.id)) {
                    item.setSelectCircleType(SelectCircleType.DISABLE);
                } else {
                    item.setSelectCircleType(selectedPersons.contains(person) ? SelectCircleType.SELECT : SelectCircleType.UN_SELECT);
                }
            }
        }
        // Redraws every row, since any row may have changed state.
        adapter.notifyDataSetChanged();
    }

    private void finishWithResult(boolean confirm) {
        // Hands over a copy, so later changes here cannot reach the list the caller reads.
        IntentDataHolder.getInstance().setData(new ArrayList<>(selectedPersons));
        Intent intent = new Intent();
        intent.putExtra("intent_is_confirm_to_end", confirm);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
