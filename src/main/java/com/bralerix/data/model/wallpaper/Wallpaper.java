package com.bralerix.data.model.wallpaper;

/** PLACEHOLDER for the wallpaper issue: one wallpaper. */
public class Wallpaper {
}
