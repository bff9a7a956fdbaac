package store

/** A theme category of the store: its key (GET categories/<key> lists its themes), name and cover. */
class StoreCategory(val key: String, val name: String, val cover: String)
