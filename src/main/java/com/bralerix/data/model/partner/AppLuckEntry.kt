package com.bralerix.data.model.partner

/** The partner's entry on a home: its picture and the address of the page it opens. */
class AppLuckEntry(val creative: AppLuckEntryCreative?, val link: String?)

/** The entry's picture, by its address. */
class AppLuckEntryCreative(val src: String?)
