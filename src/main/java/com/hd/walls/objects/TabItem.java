/*
 * Carries a tab's integer id and name and lets Android pass them between components as a
 * Parcelable. Both fields are packed into a single Bundle under the keys "id" and "name", and
 * CREATOR unpacks the same Bundle to build a new TabItem.
 */
package com.hd.walls.objects;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TabItem implements Parcelable {

    /**
     * Android finds this field by its exact name when rebuilding TabItem objects from a Parcel.
     */
    public static final Parcelable.Creator<TabItem> CREATOR =
            new Parcelable.Creator<TabItem>() {

                @Override
                public TabItem createFromParcel(Parcel parcel) {
                    return readFromParcel(parcel);
                }

                @Override
                public TabItem[] newArray(int size) {
                    return createArray(size);
                }

                /*
                 * Restore this object from the given parcel, which
                 * contains the saved state.
                 */
                public TabItem readFromParcel(Parcel in) {
                    Bundle bundle = in.readBundle();

                    // Bundle.getInt gives 0 and getString gives null when a key is absent, so a
                    // parcel written without these keys yields an item with id 0 and a null name.
                    int id = bundle.getInt("id");
                    String name = bundle.getString("name");

                    return new TabItem(id, name);
                }

                public TabItem[] createArray(int size) {
                    return new TabItem[size];
                }

            };


    String itemName;
    int itemId;

    public TabItem(int itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The keys here must match the ones read in readFromParcel, or restored items get default
        // values.
        Bundle bundle = new Bundle();
        bundle.putInt("id", itemId);
        bundle.putString("name", itemName);
        parcel.writeBundle(bundle);
    }
}
