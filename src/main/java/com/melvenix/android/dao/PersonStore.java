package com.melvenix.android.dao;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地人员库：服务端返回的人员按 id 存放，供各页面按 id 取用
 */
public class PersonStore {

    private static final PersonStore INSTANCE = new PersonStore();

    private final Map<String, PersonDetail> persons = new LinkedHashMap<>();

    public static PersonStore getInstance() {
        return INSTANCE;
    }

    /**
     * 同 id 的人员被新数据覆盖
     */
    public synchronized void savePersons(List<PersonDetail> list, boolean clearFirst) {
        if (clearFirst) {
            persons.clear();
        }
        for (PersonDetail person : list) {
            persons.put(person.id, person);
        }
    }

    public synchronized PersonDetail getPersonById(String id) {
        return persons.get(id);
    }

    /**
     * 按 ids 的顺序返回已存的人员，没存的 id 跳过
     *
     * @param isExt      ids 为外部人员 id（不带 "_ext" 后缀）
     * @param activeOnly 只要在职人员（status 为 1）
     */
    public synchronized List<PersonDetail> getPersonsByIds(List<String> ids, boolean isExt, boolean activeOnly) {
        List<PersonDetail> result = new ArrayList<>();
        for (String id : ids) {
            PersonDetail person = persons.get(isExt ? id + "_ext" : id);
            if (person != null && (!activeOnly || person.status == 1)) {
                result.add(person);
            }
        }
        return result;
    }
}
