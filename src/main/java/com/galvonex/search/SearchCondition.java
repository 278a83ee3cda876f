/*
 * Holds search filter criteria (group, sender, date range, group type, person ids and sort) and
 * carries them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same ten fields in one fixed order, so the two must change together.
 * reset returns an instance to the empty state of a newly constructed one.
 */
package com.galvonex.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索条件bean
 */

public class SearchCondition implements Parcelable {

    public String groupId;
    public String senderId;
    public boolean includeGroup;
    public boolean includeSender;
    public boolean includeDate;
    public String startDate;
    public String endDate;
    public String groupType;
    public String personIds;
    public String sort;

    /**
     * Clears every string to null and every flag to false, matching the no-argument constructor's
     * state.
     */
    public void reset() {
        this.groupId = null;
        this.senderId = null;
        this.startDate = null;
        this.endDate = null;
        this.includeGroup = false;
        this.includeSender = false;
        this.includeDate = false;
        this.groupType = null;
        this.personIds = null;
        this.sort = null;
    }

    public SearchCondition() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: four strings, then three flags, then three
     * strings. Moving any one read shifts every later value into the wrong field.
     */
    protected SearchCondition(Parcel in) {
        groupId = in.readString();
        senderId = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        // A flag comes back true only for the int 1.
        includeGroup = in.readInt() == 1;
        includeSender = in.readInt() == 1;
        includeDate = in.readInt() == 1;
        groupType = in.readString();
        personIds = in.readString();
        sort = in.readString();
    }

    public static final Creator<SearchCondition> CREATOR = new Creator<SearchCondition>() {
        @Override
        public SearchCondition createFromParcel(Parcel in) {
            return new SearchCondition(in);
        }

        @Override
        public SearchCondition[] newArray(int size) {
            return new SearchCondition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as the int 1 or 0 because they go through writeInt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(senderId);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(includeGroup ? 1 : 0);
        dest.writeInt(includeSender ? 1 : 0);
        dest.writeInt(includeDate ? 1 : 0);
        dest.writeString(groupType);
        dest.writeString(personIds);
        dest.writeString(sort);
    }
}
