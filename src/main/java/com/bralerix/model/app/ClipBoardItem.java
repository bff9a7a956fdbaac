/*
 * Holds one copied text with a changeable time and pin flag; the text itself is fixed once made.
 */
package com.bralerix.model.app;

import android.text.TextUtils;

/** One copied text of the keyboard's clipboard history. Pinned items come first, then the newest. */
public class ClipBoardItem implements Comparable<ClipBoardItem> {
    private final String content;
    private long timestamp;
    private boolean top;

    public ClipBoardItem(String content, long timestamp, boolean top) {
        this.content = content;
        this.timestamp = timestamp;
        this.top = top;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Pinned. */
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isValid() {
        // Null or empty text is not valid.
        return !TextUtils.isEmpty(content);
    }

    @Override
    public int compareTo(ClipBoardItem other) {
        if (top != other.top) {
            return top ? -1 : 1;
        }
        // The arguments are swapped so the order runs from newest to oldest: with times 5 and 9,
        // the item at 9 comes first.
        return Long.compare(other.timestamp, timestamp);
    }
}
