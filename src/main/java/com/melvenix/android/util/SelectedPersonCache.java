/*
 * Holds one object in a process-wide singleton. Every setter writes the same field, so setData,
 * setPersons and setSelectedPersons replace each other, and all getters read that field back.
 */
package com.melvenix.android.util;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * 选人页面之间传递已选人员的单例缓存: 打开页面前写入, 返回后读取, 读取后由调用方 clear
 */
public class SelectedPersonCache {

    private static final SelectedPersonCache INSTANCE = new SelectedPersonCache();

    private Object data;

    public static SelectedPersonCache getInstance() {
        return INSTANCE;
    }

    public static SelectedPersonCache instance() {
        return INSTANCE;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getSelectedData() {
        return data;
    }

    /**
     * 缓存的不是人员列表时返回 null
     */
    @SuppressWarnings("unchecked")
    public List<PersonDetail> getPersons() {
        // Only List is checked, not its elements, so a list of another type passes here and fails
        // later when an element is used as a PersonDetail.
        return data instanceof List ? (List<PersonDetail>) data : null;
    }

    public void setPersons(List<PersonDetail> persons) {
        data = persons;
    }

    public List<PersonDetail> getSelectedPersons() {
        return getPersons();
    }

    public void setSelectedPersons(List<PersonDetail> persons) {
        data = persons;
    }

    public List<PersonDetail> getSelectedList() {
        return getPersons();
    }

    public void clear() {
        data = null;
    }
}
