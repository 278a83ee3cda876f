/*
 * Set of checked tags in the order they were first checked; adding an equal tag again changes
 * nothing.
 */
package com.galvonex.ecosystem.helper;

import com.galvonex.ecosystem.ui.main.EcoTagData;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 一个联盟或空间内已勾选的标签
 */
public class TagSelection {

    private final Set<EcoTagData> checked = new LinkedHashSet<>();

    public boolean isChecked(EcoTagData tag) {
        return checked.contains(tag);
    }

    public void select(EcoTagData tag) {
        checked.add(tag);
    }

    public void deselect(EcoTagData tag) {
        checked.remove(tag);
    }

    /**
     * Returns the live set, not a copy, so a caller's edits change the selection.
     */
    public Set<EcoTagData> getChecked() {
        return checked;
    }
}
