package com.bralerix.data.model

import com.kika.kikaguide.moduleBussiness.theme.model.Theme

/** A theme card of a feed: the store's theme it opens. */
class ThemePageItem(val pageItem: Theme) : Item
