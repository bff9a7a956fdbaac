/*
 * Carries one theme record in public mutable fields and turns it into an Item through toItem.
 * Serializable lets the record, together with its Designer, be written through Java serialization.
 */
package com.kika.kikaguide.moduleBussiness.theme.model;

import com.bralerix.model.app.Item;

import java.io.Serializable;

/** A theme as the store's server describes it (the fields keep the server's names). */
public class Theme implements Serializable {
    public String key;
    public String pkg_name;
    public String name;
    /** Picture addresses: the full preview, a smaller one, the icon, the icon of a push. */
    public String preview;
    public String previewCompress;
    public String icon;
    public String pushIcon;
    public Designer author;
    /** Where the theme's pack is downloaded from. */
    public String download_url;
    /** 0: free to download; 1: unlocked by watching a rewarded ad first. */
    public int lock;

    /** The reference to this theme that a screen hands to the theme detail. */
    public Item toItem() {
        // Passes only key, pkg_name and name, in that order. The other fields are not carried
        // over.
        return new Item(key, pkg_name, name);
    }
}
