/*
 * Lists the company's departments as checkable rows, checks the rows whose ids were passed in, and
 * returns the checked ones on confirm. The rows appear only after the network callback fills
 * departments, and row i always matches departments[i] because both are filled in the same loop.
 */
package com.galvonex.contact.navorg;

import android.content.Intent;
import android.os.Bundle;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.galvonex.contact.navorg.model.OrganSearchDepartmentResult;
import com.galvonex.contact.request.OrganSearchGetDepartmentsRequest;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.SelectListActivity;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择部门 (路由表中的页面): 公司的部门, 已选的部门(白名单)先勾上; 确定后选中的部门经 department_names_list 带回,
 * 单选 (is_multiple_choice 为 false) 时另带 department_id 与 department_name
 */
public class DepartmentSelectActivity extends SelectListActivity {

    private final List<OrgInfo> departments = new ArrayList<>();
    private boolean multipleChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multipleChoice = getIntent().getBooleanExtra("is_multiple_choice", false);
        // A selection limit of 1 makes the list single choice; multiple choice has no practical
        // limit.
        initSelectList(R.string.select_department_title, multipleChoice ? Integer.MAX_VALUE : 1);
        NetworkClient.getInstance().enqueue(new OrganSearchGetDepartmentsRequest("", "", new Response.Listener<OrganSearchDepartmentResult>() {
            @Override
            protected void onSuccess(OrganSearchDepartmentResult result) {
                showDepartments(result.getAll());
            }
        }));
    }

    private void showDepartments(List<OrgInfo> result) {
        // Holds department ids, not names; the check below compares against OrgInfo.id.
        List<String> chosen = getIntent().getStringArrayListExtra("extra_whitelist_lightapp");
        List<String> names = new ArrayList<>();
        for (OrgInfo org : result) {
            departments.add(org);
            names.add(org.name);
        }
        showRows(names, android.R.layout.simple_list_item_multiple_choice);
        // A null list skips the loop, leaving every row unchecked.
        for (int i = 0; chosen != null && i < departments.size(); i++) {
            listView.setItemChecked(i, chosen.contains(departments.get(i).id));
        }
    }

    @Override
    protected void confirm() {
        // Copied into an ArrayList so that putExtra stores it as a Serializable extra.
        ArrayList<OrgInfo> selected = new ArrayList<>(checked(departments));
        Intent data = new Intent().putExtra("department_names_list", selected);
        // With single choice and nothing checked, only the empty list is returned, without id or
        // name.
        if (!multipleChoice && !selected.isEmpty()) {
            data.putExtra("department_id", selected.get(0).id).putExtra("department_name", selected.get(0).name);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
