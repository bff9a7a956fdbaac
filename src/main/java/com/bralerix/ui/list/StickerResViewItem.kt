/*
 * Carries a sticker pack and its added flag through a Parcel. The pack goes as a Serializable and
 * the flag as an int, and the creator reads them back in the same order.
 */
package com.bralerix.ui.list

import android.os.Parcel
import android.os.Parcelable
import com.bralerix.data.model.sticker.StickerRes

/** A sticker pack as a list shows it and hands it to the sticker detail: the pack, and whether it is added. */
class StickerResViewItem(val res: StickerRes?, val isAdded: Boolean) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // res may be null; it is written as a null Serializable and read back as null.
        dest.writeSerializable(res)
        dest.writeInt(if (isAdded) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StickerResViewItem> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel) =
                StickerResViewItem(source.readSerializable() as StickerRes?, source.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<StickerResViewItem>(size)
        }
    }
}
