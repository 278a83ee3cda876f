package com.galvonex.contact.personselected;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.SelectedPersonCache;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员 (路由表中的页面): 公司的人员, 已选的人(白名单)先勾上; 确定后选中的人经 SelectedPersonCache 带回
 */
public class PersonContactsSelectActivity extends SwipeBackActivity {

    private final List<PersonDetail> persons = new ArrayList<>();
    private ListView listView;
    private PersonContactUIInfo uiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_list);
        uiInfo = (PersonContactUIInfo) getIntent().getSerializableExtra("intent_personcontact_select_personcontactuiinfo");
        if (uiInfo == null) {
            uiInfo = new PersonContactUIInfo();
        }
        initActionBar(this);
        listView = findViewById(R.id.select_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > uiInfo.getMaxSelect()) {
                listView.setItemChecked(position, false);
                ToastUtils.showMessage(this, getString(R.string.select_over_max, uiInfo.getMaxSelect()));
            }
        });
        loadPersons();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.select_person_title);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(R.string.personcontactselect_default_btnText);
        mTitleBar.setTopRightClickListener(v -> confirm());
    }

    private void loadPersons() {
        OidToPersonsRequest request = new OidToPersonsRequest(new Response.Listener<List<PersonDetail>>() {
            @Override
            protected void onSuccess(List<PersonDetail> result) {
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
                listView.setAdapter(new ArrayAdapter<>(PersonContactsSelectActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
                for (int i = 0; i < persons.size(); i++) {
                    listView.setItemChecked(i, chosen.contains(persons.get(i).id) || chosen.contains(persons.get(i).wbUserId));
                }
            }
        });
        request.setParams("");
        NetworkClient.getInstance().sendRequest(request);
    }

    private static void addAll(List<String> to, List<String> ids) {
        if (ids != null) {
            to.addAll(ids);
        }
    }

    private void confirm() {
        List<PersonDetail> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < persons.size(); i++) {
            if (checked.get(i)) {
                selected.add(persons.get(i));
            }
        }
        SelectedPersonCache.instance().setPersons(selected);
        setResult(RESULT_OK);
        finish();
    }
}
