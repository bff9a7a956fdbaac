package com.bralerix.data.model;

import com.bralerix.data.model.wallpaper.Wallpaper;

/** PLACEHOLDER for the wallpaper issue: a feed row holding one wallpaper. */
public class WallpaperItem implements Item {
    private final Wallpaper wallpaper;

    public WallpaperItem(Wallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    public Wallpaper getWallpaper() {
        return wallpaper;
    }
}
