/*
 * Carries a crop screen's result code and result Intent through a Parcel, and reads success and
 * the output path back from them.
 */
package com.galvonex.func.imge;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class CropResult implements Parcelable {
    public int mResultCode;
    public Intent mResultData;

    public CropResult(int resultCode, Intent resultData) {
        mResultCode = resultCode;
        mResultData = resultData;
    }

    /**
     * Fields are read in the order writeToParcel writes them, the int first and then the Intent.
     * Changing either order requires changing the other.
     */
    protected CropResult(Parcel in) {
        mResultCode = in.readInt();
        mResultData = in.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mResultCode);
        dest.writeParcelable(mResultData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
        @Override
        public CropResult createFromParcel(Parcel in) {
            return new CropResult(in);
        }

        @Override
        public CropResult[] newArray(int size) {
            return new CropResult[size];
        }
    };

    /**
     * True only for code 97, which IMGCropActivity.createCropResult sets, with non-null data. The
     * code 96 from createErrorResult gives false.
     */
    public boolean isSuccess() {
        return this.mResultCode == 97 && mResultData != null;
    }

    /**
     * Returns null when there is no data Intent or no output Uri extra. Otherwise it returns the
     * Uri's path component.
     */
    public String getOutputPath() {
        String path = null;
        if (mResultData != null) {
            Uri output = mResultData.getParcelableExtra("com.galvonex.func.imageedit.OutputUri");
            path = (output != null) ? output.getPath() : null;
        }
        return path;
    }
}
