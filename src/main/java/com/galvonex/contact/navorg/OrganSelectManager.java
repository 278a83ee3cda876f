/*
 * Applies tap and bulk-check rules to a selection list owned by the page, so each change is
 * visible to the page at once without copying. Choose mode toggles entries and caps the list at
 * 2000; otherwise each tap replaces the list with the one tapped person.
 */
package com.galvonex.contact.navorg;

import android.app.Activity;

import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.mlfjnp.yzj.R;

import java.util.List;

/**
 * 组织内选人的已选列表：与页面共用同一个 List，上限 2000 人
 */
public class OrganSelectManager {
    private static final int MAX_COUNT = 2000;

    private final Activity activity;
    private final boolean chooseMode;
    /**
     * Shared with the page by reference; every method below mutates it in place.
     */
    private final List<PersonDetail> selectedPersons;

    public OrganSelectManager(Activity activity, boolean chooseMode, List<PersonDetail> selectedPersons) {
        this.activity = activity;
        this.chooseMode = chooseMode;
        this.selectedPersons = selectedPersons;
    }

    /**
     * 选人模式下点一次选中、再点取消；非选人模式只留下点的这一个人
     *
     * @param keepChecked 已选中的不取消
     */
    public void selectPerson(PersonDetail person, boolean keepChecked) {
        if (!chooseMode) {
            selectedPersons.clear();
            selectedPersons.add(person);
            return;
        }
        // Relies on PersonDetail.equals to tell whether the person is already chosen.
        if (selectedPersons.contains(person)) {
            if (!keepChecked) {
                selectedPersons.remove(person);
            }
            return;
        }
        // At 2000 chosen, a new person is refused with a toast and the list stays as it was.
        if (selectedPersons.size() >= MAX_COUNT) {
            ToastUtils.showToast(activity, activity.getString(R.string.contact_choose_members_limit, MAX_COUNT));
            return;
        }
        selectedPersons.add(person);
    }

    /**
     * Stops at the first person over the limit and keeps the ones already added: with 1998 chosen
     * and 5 new persons, 2 are added, then a toast shows and the rest are skipped.
     */
    public void setPersonsChecked(List<PersonDetail> persons, boolean checked) {
        for (PersonDetail person : persons) {
            if (checked) {
                if (!selectedPersons.contains(person)) {
                    if (selectedPersons.size() >= MAX_COUNT) {
                        ToastUtils.showToast(activity, activity.getString(R.string.contact_choose_members_limit, MAX_COUNT));
                        return;
                    }
                    selectedPersons.add(person);
                }
            } else {
                // Unchecking needs no limit check; removing someone who is not chosen changes
                // nothing.
                selectedPersons.remove(person);
            }
        }
    }

    /**
     * 换成 persons；persons 为空时清空
     */
    public void setSelectedPersons(List<PersonDetail> persons) {
        selectedPersons.clear();
        if (persons != null) {
            selectedPersons.addAll(persons);
        }
    }

    /**
     * Returns the live shared list, not a copy.
     */
    public List<PersonDetail> getSelectedPersons() {
        return selectedPersons;
    }
}
