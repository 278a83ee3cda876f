/*
 * Presenter contract for sub-department settings. It attaches a SonDeptView, starts, loads and
 * saves a department's hide and visible settings, and looks up the department's group id. It also
 * converts person lists into id lists or joined name and id strings, and turns PersonDetail lists
 * into PersonItem lists.
 */
package com.melvenix.android.ui.viewmodel;

import com.melvenix.android.ui.contract.SonDeptView;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.model.PersonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 子部门设置：部门的隐藏与可见设置、部门群
 */
public interface AddSonDeptContract {

    void setView(SonDeptView view);

    void start();

    void querySecretInfo(String eid, String orgId);

    ArrayList<String> getPersonIds(List<PersonItem> persons);

    String joinPersonNames(List<PersonItem> persons);

    String joinPersonIds(List<PersonItem> persons);

    void saveSecretInfo(String eid, String orgId, String orgName, String userId, String hidetype,
                        String hiddenPersons, String visitype, String visiPersons);

    void loadGroupId(String orgId);

    List<PersonItem> toPersonItems(List<PersonDetail> personDetails);
}
