package com.bralerix.data.model

/** A feed's section title. */
class TitleItem(val title: String) : Item

/** The row shown while more of a feed loads. */
class LoadingItem : Item
