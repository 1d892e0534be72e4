package com.hd.walls.objects

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parceler wrapper for WallColor, found by its class name when a colour list is wrapped element by
 * element. WallColor has no no-arg constructor, so read builds it from the colour string.
 */
class `WallColor$$Parcelable`(
    private val wallColor: WallColor?
) : Parcelable, ParcelWrapper<WallColor?> {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        write(wallColor, out, flags, IdentityCollection())
    }

    override fun getParcel(): WallColor? {
        return wallColor
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<`WallColor$$Parcelable`> {

            override fun createFromParcel(parcel: Parcel): `WallColor$$Parcelable` {
                return `WallColor$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`WallColor$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): WallColor? {
            // A known id (0 is null) returns the instance already read, without reading fields.
            val parcelId = parcel.readInt()
            if (identityCollection.containsKey(parcelId)) {
                if (identityCollection.isReserved(parcelId))
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization " +
                                "cannot continue.  This error is most likely due to using @ParcelConstructor " +
                                "or @ParcelFactory."
                    )
                return identityCollection.get(parcelId) as WallColor?
            }
            // Field order must match write: color, then isSelected as an int.
            val reservedId = identityCollection.reserve()
            val wallColor = WallColor(parcel.readString()!!)
            identityCollection.put(reservedId, wallColor)
            InjectionUtil.setField(WallColor::class.java, wallColor, "isSelected", parcel.readInt() == 1)
            identityCollection.put(parcelId, wallColor)
            return wallColor
        }

        @JvmStatic
        fun write(wallColor: WallColor?, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            // -1 means not yet written; a repeat (or null, key 0) writes only its id.
            val id = identityCollection.getKey(wallColor)
            if (id != -1) {
                parcel.writeInt(id)
                return
            }
            parcel.writeInt(identityCollection.put(wallColor))
            parcel.writeString(InjectionUtil.getField(String::class.java, WallColor::class.java, wallColor, "color"))
            parcel.writeInt(if (InjectionUtil.getField(Boolean::class.javaPrimitiveType, WallColor::class.java, wallColor, "isSelected") as Boolean) 1 else 0)
        }
    }
}
