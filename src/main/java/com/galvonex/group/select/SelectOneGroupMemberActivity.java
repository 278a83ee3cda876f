/*
 * Single-pick variant that reuses the parent's member loading. It hides the title bar's right
 * button, turns off checking and returns on the first tap.
 */
package com.galvonex.group.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * 选择一个群成员 (路由表中的页面): 点一人即返回, 结果为 personId 与 name
 */
public class SelectOneGroupMemberActivity extends DefaultSelectGroupMemberActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setRightBtnStatus(View.GONE);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Row positions index members because the parent adds rows and members in the same
            // order.
            PersonDetail person = members.get(position);
            setResult(RESULT_OK, new Intent().putExtra("personId", person.id).putExtra("name", person.name));
            finish();
        });
    }

    @Override
    protected int rowLayout() {
        return android.R.layout.simple_list_item_1;
    }
}
