/*
 * Wraps a Category so it can be passed through an Android Parcel, reading and writing its three
 * string fields by reflection through InjectionUtil. The companion's read and write must stay
 * mirror images. Each record starts with an int id, and only the first time an instance is seen is
 * it followed by imageCount, name and id, in that order. An IdentityCollection passed through both
 * calls maps ids to instances, so an instance met again is written as its id alone.
 */
package com.module.remote.api.models

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Category$$Parcelable`(category: Category) : Parcelable, ParcelWrapper<Category> {

    val category: Category = category

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`Category$$Parcelable`> =
            object : Parcelable.Creator<`Category$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel): `Category$$Parcelable` {
                    // A fresh IdentityCollection here means back-references only resolve within
                    // this one read.
                    return `Category$$Parcelable`(read(parcel, IdentityCollection()))
                }

                override fun newArray(size: Int): Array<`Category$$Parcelable`?> {
                    return arrayOfNulls<`Category$$Parcelable`>(size)
                }
            }

        @JvmStatic
        fun read(parcel: Parcel, identity: IdentityCollection): Category {
            val id: Int = parcel.readInt()
            // An already known id refers back to an instance read earlier
            if (identity.containsKey(id)) {
                // A reserved id means that instance is still being filled further up the call
                // chain, so returning it would hand back a half-built object.
                if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identity.get<Category>(id)
            }

            // Reserving a slot before reading the fields lets nested reads notice a loop back to
            // this instance.
            val reservation: Int = identity.reserve()
            val category: Category = Category()
            identity.put(reservation, category)
            // Fields are read in exactly the order write emits them; swapping two would put, say,
            // the name string into imageCount.
            InjectionUtil.setField(
                Category::class.java,
                category, "imageCount", parcel.readString()
            )
            InjectionUtil.setField(
                Category::class.java,
                category, "name", parcel.readString()
            )
            InjectionUtil.setField(
                Category::class.java,
                category, "id", parcel.readString()
            )
            identity.put(id, category)
            return category
        }

        @JvmStatic
        fun write(
            category: Category,
            parcel: Parcel,
            flags: Int,
            identity: IdentityCollection
        ) {
            // getKey gives -1 for an instance not yet in this collection; any other value is its
            // earlier id, written alone as a back-reference.
            val id: Int = identity.getKey(category)
            if (id != -1) {
                parcel.writeInt(id)
            } else {
                parcel.writeInt((identity.put(category)))
                parcel.writeString(
                    InjectionUtil.getField(
                        String::class.java,
                        Category::class.java, category, "imageCount"
                    ) as String?
                )
                parcel.writeString(
                    InjectionUtil.getField(
                        String::class.java,
                        Category::class.java, category, "name"
                    ) as String?
                )
                parcel.writeString(
                    InjectionUtil.getField(
                        String::class.java,
                        Category::class.java, category, "id"
                    ) as String?
                )
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(this.category, parcel, flags, IdentityCollection())

    }

    override fun getParcel(): Category {
        return this.category
    }
}
