package home

/**
 * One page of a home as the store's server lists it: its key, its tab's title, and its kind, from
 * which the home's page creator makes the page.
 */
data class HomePage(val key: String, val title: String, val kind: String)
