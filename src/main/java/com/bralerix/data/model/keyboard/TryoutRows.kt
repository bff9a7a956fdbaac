package com.bralerix.data.model.keyboard

import com.bralerix.data.model.Multiple

/** The try-out list's title row: the time the try-out opened ("HH:mm"). */
class TryoutKeyboardTitle(type: Int, @JvmField val time: String) : Multiple
