package com.melvenix.android.dao;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The persons known on this device, by id, and the time each was last contacted. An external
 * person's id carries the ServerEnvConfig.extSuffix ending.
 */
public class PersonStore {

    private static final String EXT_SUFFIX = "_ext";

    private static final PersonStore INSTANCE = new PersonStore();

    private final Map<String, PersonDetail> persons = new LinkedHashMap<>();
    private final Map<String, String> recentContacts = new LinkedHashMap<>();

    public static PersonStore getInstance() {
        return INSTANCE;
    }

    public static PersonStore instance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        persons.clear();
        recentContacts.clear();
    }

    /**
     * A null list saves nothing. With keepExisting a person already stored is left as it is.
     */
    public synchronized void savePersons(List<PersonDetail> list, boolean keepExisting) {
        if (list == null) {
            return;
        }
        for (PersonDetail person : list) {
            if (!keepExisting || !persons.containsKey(person.id)) {
                persons.put(person.id, person);
            }
        }
    }

    /**
     * The public accounts: persons whose id starts with "XT-".
     */
    public synchronized List<PersonDetail> queryPublicAccounts() {
        List<PersonDetail> list = new ArrayList<>();
        for (PersonDetail person : persons.values()) {
            if (person.id.startsWith("XT-")) {
                list.add(person);
            }
        }
        return list;
    }

    public synchronized PersonDetail getPersonById(String id) {
        return persons.get(id);
    }

    public synchronized PersonDetail findDetailByUserId(String userId) {
        return persons.get(userId);
    }

    public synchronized PersonDetail findDetailByWbUserId(String wbUserId) {
        for (PersonDetail person : persons.values()) {
            if (wbUserId.equals(person.wbUserId)) {
                return person;
            }
        }
        return null;
    }

    /**
     * The stored persons of the ids, in the order of the ids; ids not stored are left out. ext
     * looks up the external person of each id; without includeFake, placeholder persons are left
     * out too.
     */
    public synchronized List<PersonDetail> queryPersons(List<String> ids, boolean ext, boolean includeFake) {
        List<PersonDetail> result = new ArrayList<>();
        for (String id : ids) {
            String key = ext && !id.endsWith(EXT_SUFFIX) ? id + EXT_SUFFIX : id;
            PersonDetail person = persons.get(key);
            if (person != null && (includeFake || !person.isFake)) {
                result.add(person);
            }
        }
        return result;
    }

    public List<PersonDetail> getPersonsByIds(List<String> ids, boolean ext, boolean includeFake) {
        return queryPersons(ids, ext, includeFake);
    }

    public List<PersonDetail> queryDetails(List<String> ids, boolean ext, boolean includeFake) {
        return queryPersons(ids, ext, includeFake);
    }

    public List<PersonDetail> queryOutDetails(List<String> ids, boolean includeFake) {
        return queryPersons(ids, true, includeFake);
    }

    /**
     * Records when the person was last contacted ("yyyy-MM-dd HH:mm:ss").
     */
    public synchronized void updateRecentContact(String personId, String time) {
        recentContacts.put(personId, time);
    }
}
