package com.bralerix.data.model;

/** One row of a feed or grid; the feed adapters choose each row's holder by its kind. */
public interface Item {
}
