package com.bralerix.data.model;

/** PLACEHOLDER for the issues of the feeds: one row of a feed or grid. */
public interface Item {
}
