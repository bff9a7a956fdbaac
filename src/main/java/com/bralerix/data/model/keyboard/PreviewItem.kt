package com.bralerix.data.model.keyboard

import com.bralerix.data.model.Item

/** A feed row previewing the keyboard in the theme of this package. */
class PreviewItem(val packageName: String) : Item
