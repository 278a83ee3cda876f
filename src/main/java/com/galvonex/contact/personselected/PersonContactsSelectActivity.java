/*
 * Lists the company's persons, fetched by OidToPersonsRequest, as multiple-choice rows and checks
 * those whose id or wbUserId is in any of four incoming id lists. With the organization view on,
 * two entry rows open the organization search and the job title picker. The current picks go out
 * and come back through shared holders, and the returned picks replace the row checks. Confirming
 * hands checked(persons) to SelectedPersonCache.
 */
package com.galvonex.contact.personselected;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.jobtitle.JobTitleSelectionActivity;
import com.galvonex.contact.navorg.OrganSearchActivity;
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.SelectListActivity;
import com.melvenix.android.util.IntentDataHolder;
import com.melvenix.android.util.SelectedPersonCache;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员 (路由表中的页面): 公司的人员, 已选的人(白名单)先勾上; 确定后选中的人经 SelectedPersonCache 带回.
 * 要组织架构时另可到组织架构搜索、按职位选择里选, 已选的人带过去, 那边选好的带回来勾上
 */
public class PersonContactsSelectActivity extends SelectListActivity {
    private static final int REQUEST_ORG_SEARCH = 1;
    private static final int REQUEST_JOB_TITLE = 2;

    /**
     * Persons in row order, filled by showPersons in step with the row names, so list index i and
     * row i stand for the same person.
     */
    private final List<PersonDetail> persons = new ArrayList<>();
    private PersonContactUIInfo uiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiInfo = (PersonContactUIInfo) getIntent().getSerializableExtra("intent_personcontact_select_personcontactuiinfo");
        if (uiInfo == null) {
            // Without the extra a default PersonContactUIInfo is used, so uiInfo is not null from
            // here on.
            uiInfo = new PersonContactUIInfo();
        }
        initSelectList(R.string.select_person_title, uiInfo.getMaxSelect());
        if (uiInfo.isShowOrganizationView()) {
            ViewGroup parent = (ViewGroup) listView.getParent();
            View entries = getLayoutInflater().inflate(R.layout.person_select_entries, parent, false);
            // Adding at the list's own index puts the entry rows just before the list in the same
            // parent.
            parent.addView(entries, parent.indexOfChild(listView));
            entries.findViewById(R.id.person_select_org_search).setOnClickListener(v -> openOrgSearch());
            entries.findViewById(R.id.person_select_jobtitle).setOnClickListener(v -> openJobTitles());
        }
        // Rows appear only once onSuccess hands the parsed persons to showPersons.
        OidToPersonsRequest request = new OidToPersonsRequest(new Response.Listener<List<PersonDetail>>() {
            @Override
            protected void onSuccess(List<PersonDetail> result) {
                showPersons(result);
            }
        });
        request.setParams("");
        NetworkClient.getInstance().sendRequest(request);
    }

    private void showPersons(List<PersonDetail> result) {
        // Ids that start checked are gathered from two intent extras and both white lists of
        // uiInfo; duplicates do no harm because the list is only queried with contains.
        List<String> chosen = new ArrayList<>();
        addAll(chosen, getIntent().getStringArrayListExtra("intent_extra_chosen_wbUserIds"));
        addAll(chosen, getIntent().getStringArrayListExtra("extra_whitelist_lightapp"));
        addAll(chosen, uiInfo.getWhitePersonIds());
        addAll(chosen, uiInfo.getWhiteWbUserId());
        List<String> names = new ArrayList<>();
        for (PersonDetail person : result) {
            // 不显示自己时去掉当前用户
            if (!uiInfo.isShowMe() && (person.wbUserId.equals(Me.get().userId) || Me.get().isCurrentMe(person.id))) {
                continue;
            }
            persons.add(person);
            names.add(person.name);
        }
        showRows(names, android.R.layout.simple_list_item_multiple_choice);
        for (int i = 0; i < persons.size(); i++) {
            // A row is checked when its person matches a chosen id by id or by wbUserId; e.g.
            // chosen ["u7"] checks a person whose wbUserId is "u7" even if the id differs.
            listView.setItemChecked(i, chosen.contains(persons.get(i).id) || chosen.contains(persons.get(i).wbUserId));
        }
    }

    /**
     * getStringArrayListExtra gives null for a missing extra, and such lists are skipped.
     */
    private static void addAll(List<String> to, List<String> ids) {
        if (ids != null) {
            to.addAll(ids);
        }
    }

    /**
     * 组织架构搜索: 已选的人经 IntentDataHolder 带过去, 选好的经它带回
     */
    private void openOrgSearch() {
        IntentDataHolder.getInstance().setData(checked(persons));
        // Whether the current user may appear there follows uiInfo.isShowMe, as in showPersons.
        startActivityForResult(new Intent(this, OrganSearchActivity.class).putExtra("orgId", "")
                .putExtra("isShowMe", uiInfo.isShowMe()), REQUEST_ORG_SEARCH);
    }

    /**
     * 按职位选择: 已选的人经 SelectedPersonCache 带过去, 选好的经它带回
     */
    private void openJobTitles() {
        // This is the same hand-off as the organization search but through SelectedPersonCache,
        // which confirm also writes.
        SelectedPersonCache.instance().setPersons(checked(persons));
        startActivityForResult(new Intent(this, JobTitleSelectionActivity.class), REQUEST_JOB_TITLE);
    }

    /**
     * 带回的人换掉当前勾选; 带回的数据读后即清掉, 取消时也清. 那边点了确定(intent_is_confirm_to_end)本页也确定
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // picked stays null for any other request code, and that ends the method at the result
        // check.
        List<PersonDetail> picked = null;
        if (requestCode == REQUEST_ORG_SEARCH) {
            Object holder = IntentDataHolder.getInstance().getData();
            // A holder value that is not a List counts as no picks.
            picked = holder instanceof List ? (List<PersonDetail>) holder : null;
            IntentDataHolder.getInstance().clear();
        } else if (requestCode == REQUEST_JOB_TITLE) {
            picked = SelectedPersonCache.instance().getPersons();
            SelectedPersonCache.instance().clear();
        }
        if (resultCode != RESULT_OK || picked == null) {
            return;
        }
        // Only ids are compared here, unlike showPersons; an empty picked list unchecks every row.
        List<String> ids = new ArrayList<>();
        for (PersonDetail person : picked) {
            ids.add(person.id);
        }
        // Checks are replaced, not merged: a row not among the picks is unchecked, and picks with
        // no row are dropped.
        for (int i = 0; i < persons.size(); i++) {
            listView.setItemChecked(i, ids.contains(persons.get(i).id));
        }
        // confirm runs after the checks are set, so checked(persons) already sees the returned
        // picks.
        if (data != null && data.getBooleanExtra("intent_is_confirm_to_end", false)) {
            confirm();
        }
    }

    @Override
    protected void confirm() {
        // The caller reads the picks from SelectedPersonCache; the result intent carries no data.
        SelectedPersonCache.instance().setPersons(checked(persons));
        setResult(RESULT_OK);
        finish();
    }
}
