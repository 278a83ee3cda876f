/*
 * Serializable record of three denial flags, for GPS, Wi-Fi and cell, all false after the
 * no-argument constructor. The static helpers accept a null instance and create one when needed,
 * so callers must keep the returned reference rather than the argument they passed in.
 */
package com.galvonex.location.data.config;

import com.galvonex.location.base.IProguardKeeper;

import java.io.Serializable;

public class PermDeny implements IProguardKeeper, Serializable {
    private boolean gpsDeny;
    private boolean wifiDeny;
    private boolean cellDeny;

    public PermDeny() {
    }

    public PermDeny(boolean gpsDeny, boolean wifiDeny, boolean cellDeny) {
        this.gpsDeny = gpsDeny;
        this.wifiDeny = wifiDeny;
        this.cellDeny = cellDeny;
    }

    /**
     * Clears all three flags in place and returns the same object; a null argument yields a new
     * all-false instance.
     */
    public static PermDeny reset(PermDeny denyPerm) {
        if (denyPerm == null) {
            return new PermDeny();
        } else {
            denyPerm.setCellDeny(false);
            denyPerm.setGpsDeny(false);
            denyPerm.setWifiDeny(false);
            return denyPerm;
        }
    }

    public void setGpsDeny(boolean gpsDeny) {
        this.gpsDeny = gpsDeny;
    }

    public void setWifiDeny(boolean wifiDeny) {
        this.wifiDeny = wifiDeny;
    }

    public void setCellDeny(boolean cellDeny) {
        this.cellDeny = cellDeny;
    }

    public boolean isGpsDeny() {
        return gpsDeny;
    }

    public boolean isWifiDeny() {
        return wifiDeny;
    }

    public boolean isCellDeny() {
        return cellDeny;
    }

    /**
     * True only when all three flags are set: GPS and Wi-Fi denied with cell allowed gives false,
     * and null gives false.
     */
    public static boolean isPermIssueFailed(PermDeny permDeny) {
        return permDeny == null ? false : (permDeny.isCellDeny() && permDeny.isGpsDeny() && permDeny.isWifiDeny()) ? true : false;
    }

    /**
     * Creates an instance when given null and then sets the flag; the GPS and cell helpers below
     * follow the same pattern.
     */
    public static PermDeny setWifiDeny(PermDeny permDeny, boolean wifiDeny) {
        if (permDeny == null) {
            permDeny = new PermDeny();
        }
        permDeny.setWifiDeny(wifiDeny);
        return permDeny;
    }

    public static PermDeny setGpsDeny(PermDeny permDeny, boolean gpsDeny) {
        if (permDeny == null) {
            permDeny = new PermDeny();
        }
        permDeny.setGpsDeny(gpsDeny);
        return permDeny;
    }

    public static PermDeny setCellDeny(PermDeny permDeny, boolean cellDeny) {
        if (permDeny == null) {
            permDeny = new PermDeny();
        }
        permDeny.setCellDeny(cellDeny);
        return permDeny;
    }
}
