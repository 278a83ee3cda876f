/*
 * Parcelable carrier of a group id, a group name and an admin flag. writeToParcel and the Parcel
 * constructor must use the same order, two strings then one byte, because Parcel fields carry no
 * names. CREATOR is what Android uses to rebuild the object and its arrays.
 */
package com.galvonex.chatfile.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传给群文件页的群信息
 */
public class GroupTransfer implements Parcelable {

    public String groupId;
    public String groupName;
    public boolean isGroupAdmin;

    public GroupTransfer(String groupId, String groupName, boolean isGroupAdmin) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.isGroupAdmin = isGroupAdmin;
    }

    protected GroupTransfer(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        // Any nonzero byte reads as true, while writeToParcel only ever sends 1 or 0.
        isGroupAdmin = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeByte((byte) (isGroupAdmin ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupTransfer> CREATOR = new Creator<GroupTransfer>() {
        @Override
        public GroupTransfer createFromParcel(Parcel in) {
            return new GroupTransfer(in);
        }

        @Override
        public GroupTransfer[] newArray(int size) {
            return new GroupTransfer[size];
        }
    };
}
