package com.bralerix.data.model

import admodel.AdWrapper

/** The row of a loaded native ad in a feed. */
class NativeAdItem(val ad: AdWrapper) : Item
