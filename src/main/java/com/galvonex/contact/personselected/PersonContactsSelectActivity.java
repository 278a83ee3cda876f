package com.galvonex.contact.personselected;

import android.os.Bundle;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.SelectListActivity;
import com.melvenix.android.util.SelectedPersonCache;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员 (路由表中的页面): 公司的人员, 已选的人(白名单)先勾上; 确定后选中的人经 SelectedPersonCache 带回
 */
public class PersonContactsSelectActivity extends SelectListActivity {

    private final List<PersonDetail> persons = new ArrayList<>();
    private PersonContactUIInfo uiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiInfo = (PersonContactUIInfo) getIntent().getSerializableExtra("intent_personcontact_select_personcontactuiinfo");
        if (uiInfo == null) {
            uiInfo = new PersonContactUIInfo();
        }
        initSelectList(R.string.select_person_title, uiInfo.getMaxSelect());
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
            listView.setItemChecked(i, chosen.contains(persons.get(i).id) || chosen.contains(persons.get(i).wbUserId));
        }
    }

    private static void addAll(List<String> to, List<String> ids) {
        if (ids != null) {
            to.addAll(ids);
        }
    }

    @Override
    protected void confirm() {
        SelectedPersonCache.instance().setPersons(checked(persons));
        setResult(RESULT_OK);
        finish();
    }
}
