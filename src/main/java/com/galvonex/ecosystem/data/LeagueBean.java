/*
 * Read-only view of one league: its id, name, checked flag and enterprises, whose list starts
 * empty and is returned without copying.
 */
package com.galvonex.ecosystem.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个联盟及其企业
 */
public class LeagueBean {

    private String id;
    private String name;
    private boolean checked;
    private List<LeagueEnterpriseBean> enterprises = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public List<LeagueEnterpriseBean> getEnterprises() {
        return enterprises;
    }
}
