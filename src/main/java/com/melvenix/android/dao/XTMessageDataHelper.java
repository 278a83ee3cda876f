package com.melvenix.android.dao;

import android.content.Context;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.galvonex.im.MarkBlock;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The group table of the messages: each chat group with its participants, unread count and the
 * draft typed into it.
 */
public class XTMessageDataHelper {

    private static final Map<String, Group> groups = new LinkedHashMap<>();

    public XTMessageDataHelper(Context context) {
    }

    /**
     * The unread messages of all groups.
     */
    public int getUnreadCount() {
        int count = 0;
        synchronized (groups) {
            for (Group group : groups.values()) {
                count += group.unreadCount;
            }
        }
        return count;
    }

    /**
     * At most limit groups in table order. unreadOnly keeps the groups with unread messages,
     * excludeGroupId (may be null) drops that group, and placeholder groups only come with
     * includeFake. A group without a name (the draft of a group the device does not know) is left
     * out.
     */
    public static List<Group> loadGroupsHasLimit(boolean unreadOnly, int limit, String excludeGroupId, boolean includeFake) {
        List<Group> result = new ArrayList<>();
        synchronized (groups) {
            for (Group group : groups.values()) {
                if (result.size() >= limit) {
                    break;
                }
                if ((unreadOnly && group.unreadCount <= 0) || group.groupId.equals(excludeGroupId)
                        || (group.isFake && !includeFake) || group.groupName == null) {
                    continue;
                }
                result.add(group);
            }
        }
        return result;
    }

    /**
     * The person ids that take part in some group.
     */
    public static Set<String> getXtIdsInGroupTable() {
        Set<String> ids = new HashSet<>();
        synchronized (groups) {
            for (Group group : groups.values()) {
                ids.addAll(group.paticipantIds);
            }
        }
        return ids;
    }

    public static List<String> loadPaticipant(String groupId) {
        synchronized (groups) {
            Group group = groups.get(groupId);
            return group == null ? new ArrayList<String>() : new ArrayList<>(group.paticipantIds);
        }
    }

    /**
     * {draft text, mark blocks as JSON}; both null when the group has no draft.
     */
    public static String[] loadDraft(String groupId) {
        synchronized (groups) {
            Group group = groups.get(groupId);
            return group == null ? new String[2] : new String[]{group.bigInputDraft, group.bigDraftDescriptor};
        }
    }

    public static void saveDraft(String groupId, String text, List<MarkBlock> markBlocks) {
        synchronized (groups) {
            Group group = groups.get(groupId);
            if (group == null) {
                group = new Group();
                group.groupId = groupId;
                groups.put(groupId, group);
            }
            // The group's name from the device's copy of the group, if any, so the list shows it.
            Group known = Cache.loadGroup(groupId);
            group.groupName = known == null ? group.groupName : known.groupName;
            group.bigInputDraft = text;
            // Mark blocks are kept as a JSON array, null when there are none.
            JSONArray blocks = new JSONArray();
            if (markBlocks != null) {
                for (MarkBlock block : markBlocks) {
                    blocks.put(block.toJSONObject());
                }
            }
            group.bigDraftDescriptor = blocks.length() == 0 ? null : blocks.toString();
            group.lastDraftTime = String.valueOf(System.currentTimeMillis());
        }
    }
}
