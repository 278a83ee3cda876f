/*
 * Holds a typed range, given by start and length, with a data string and an optional width and
 * height. It can be copied, sent through a Parcel, serialized, written to JSON and sorted by
 * start.
 */
package com.galvonex.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkBlock implements Parcelable, Serializable, Comparable<MarkBlock> {
    private int start;
    private int length;
    private String type;//link, image, at
    private String data;//链接，个人ID...
    private int w;
    private int h;

    public static final String TYPE_ANDROID_LOCAL_REPLY = "__android_local_reply";
    public static final String TYPE_ANDROID_LOCAL_REPLY_PREFIX = "__android_local_reply_prefix";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_AT = "at";

    public MarkBlock(){

    }

    /**
     * Copies every field, so the new block can be changed without affecting x.
     */
    public MarkBlock(MarkBlock x){
        this.start = x.start;
        this.length = x.length;
        this.type = x.type;
        this.data = x.data;
        this.w = x.w;
        this.h = x.h;
    }

    /**
     * Reads fields in the same order that writeToParcel writes them (start, length, type, data, w,
     * h); changing one order without the other mixes up the values.
     */
    protected MarkBlock(Parcel in) {
        this.start = in.readInt();
        this.length = in.readInt();
        this.type = in.readString();
        this.data = in.readString();
        this.w = in.readInt();
        this.h = in.readInt();
    }

    public static final Creator<MarkBlock> CREATOR = new Creator<MarkBlock>() {
        @Override
        public MarkBlock createFromParcel(Parcel in) {
            return new MarkBlock(in);
        }

        @Override
        public MarkBlock[] newArray(int size) {
            return new MarkBlock[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.start);
        parcel.writeInt(this.length);
        parcel.writeString(this.type);
        parcel.writeString(this.data);
        parcel.writeInt(this.w);
        parcel.writeInt(this.h);

    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", start);
            jsonObject.put("length", length);
            jsonObject.put("type", type);
            jsonObject.put("data", data);
            // Width and height are written only when both are positive: w=200 with h=0 leaves both
            // keys out.
            if(w > 0 && h > 0){
                jsonObject.put("w", w);
                jsonObject.put("h", h);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 从小到大排序
     */
    @Override
    public int compareTo(MarkBlock o) {
        // Sorts ascending by start: a block at 3 against one at 10 gives -7, so the block at 3
        // comes first. Blocks with equal starts compare equal whatever their length.
        return start - o.start;
    }

    @Override
    public String toString() {
        // Leaves w and h out of the text.
        return "MarkBlock{" +
                "start=" + start +
                ", length=" + length +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
