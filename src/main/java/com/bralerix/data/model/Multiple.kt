package com.bralerix.data.model

/** A row of a list that holds rows of several kinds. */
interface Multiple
