package colorgroup

/** A colour group of the store: the themes of one colour (GET categories/<key>), shown as a swatch. */
class ColorGroup(val key: String, val name: String, val color: String)
