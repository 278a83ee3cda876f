/*
 * Keeps per-league and per-space TagSelection objects and per-space no-partner flags in three
 * maps. Each getter creates and stores an entry on first request, so later calls with the same id
 * return that same object and changes made through it persist. The maps are plain HashMaps with no
 * locking.
 */
package com.galvonex.ecosystem.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 生态圈选择页的全部勾选状态：每个联盟、每个空间各一份 TagSelection，每个空间一个无伙伴项。
 * 取不到时当场建一份，所以调用方拿到的从不为空
 */
public class PartnerManager {

    /**
     * Keyed by league id; a null id is a valid HashMap key and gets an entry of its own.
     */
    private final Map<String, TagSelection> leagueSelections = new HashMap<>();
    private final Map<String, TagSelection> spaceSelections = new HashMap<>();
    private final Map<String, PartnerItem> partnerItems = new HashMap<>();

    public TagSelection getLeagueTagSelection(String leagueId) {
        TagSelection selection = leagueSelections.get(leagueId);
        if (selection == null) {
            selection = new TagSelection();
            leagueSelections.put(leagueId, selection);
        }
        return selection;
    }

    public TagSelection getSpaceTagSelection(String spaceId) {
        TagSelection selection = spaceSelections.get(spaceId);
        if (selection == null) {
            selection = new TagSelection();
            spaceSelections.put(spaceId, selection);
        }
        return selection;
    }

    public PartnerItem getPartnerItem(String spaceId) {
        PartnerItem item = partnerItems.get(spaceId);
        if (item == null) {
            item = new PartnerItem();
            partnerItems.put(spaceId, item);
        }
        return item;
    }

    /**
     * 空间的"无伙伴"项是否勾选
     */
    public static class PartnerItem {
        /**
         * Starts unchecked; check and remove only set the flag, so repeated calls change nothing.
         */
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void check() {
            checked = true;
        }

        public void remove() {
            checked = false;
        }
    }
}
