/*
 * Describes one album tile and can travel between screens in a Parcel: writeToParcel writes path,
 * drawable id and selection flag, and the Parcel constructor reads them back in that same order.
 * CREATOR is the factory Android looks up to rebuild instances and arrays from a Parcel.
 */
package com.galvitia.nanchuanfacecard.oil.ui.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the album: a file path, or (for the camera tile) a drawable id.
 */
public class AlbumImageItem implements Parcelable {

    private String imagePath;
    private int drawableId;
    private boolean isSelected;

    public AlbumImageItem() {
    }

    protected AlbumImageItem(Parcel in) {
        imagePath = in.readString();
        drawableId = in.readInt();
        // Must read in exactly the order writeToParcel writes, or values land in the wrong fields.
        isSelected = in.readByte() != 0;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeInt(drawableId);
        // The flag travels as one byte, 1 for selected and 0 otherwise, matching the != 0 test
        // when reading.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<AlbumImageItem> CREATOR = new Creator<AlbumImageItem>() {
        @Override
        public AlbumImageItem createFromParcel(Parcel in) {
            return new AlbumImageItem(in);
        }

        @Override
        public AlbumImageItem[] newArray(int size) {
            return new AlbumImageItem[size];
        }
    };
}
