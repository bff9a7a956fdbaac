/*
 * Passes a theme's key, package and name between screens as a Parcelable. writeToParcel writes the
 * three strings, and CREATOR reads them back.
 */
package com.bralerix.model.app;

import android.os.Parcel;
import android.os.Parcelable;

/** A store theme as one screen hands it to the next (extra key_item): its key, package and name. */
public class Item implements Parcelable {
    public final String key;
    public final String pkgName;
    public final String name;

    public Item(String key, String pkgName, String name) {
        this.key = key;
        this.pkgName = pkgName;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(pkgName);
        dest.writeString(name);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            // Reads in the order writeToParcel wrote: key, pkgName, name. Java evaluates arguments
            // from left to right, so that order holds.
            return new Item(source.readString(), source.readString(), source.readString());
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
