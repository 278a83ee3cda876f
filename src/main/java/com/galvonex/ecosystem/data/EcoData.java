/*
 * Holds the user's spaces and leagues in lists that start empty rather than null.
 */
package com.galvonex.ecosystem.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 互联集团主界面的数据：用户所在的空间与联盟
 */
public class EcoData {

    private List<SpaceBean> spaces = new ArrayList<>();
    private List<LeagueBean> leagues = new ArrayList<>();

    public List<SpaceBean> getSpaces() {
        return spaces;
    }

    public List<LeagueBean> getLeagues() {
        return leagues;
    }
}
