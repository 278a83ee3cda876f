/*
 * Event object carrying the display name and personId of the chosen group member.
 */
package com.galvonex.search.ingroup.event;

/**
 * 选中了群成员(发送人)
 */
public class GroupMemberSelectEvent {
    public String name;
    public String personId;

    public GroupMemberSelectEvent(String name, String personId) {
        this.name = name;
        this.personId = personId;
    }
}
