/*
 * Stores and reads the ERP id in the current team's preferences under one fixed key.
 */
package com.galvonex.erp.model;

import com.melvenix.android.data.prefs.TeamSettings;

/**
 * 当前团队的 ERP id
 */
public class ErpModel {

    public static void updateErpId(long erpId) {
        TeamSettings.currentTeamPrefs().putLong("erp_id", erpId);
    }

    public static long getErpId() {
        return TeamSettings.currentTeamPrefs().getLong("erp_id");
    }
}
