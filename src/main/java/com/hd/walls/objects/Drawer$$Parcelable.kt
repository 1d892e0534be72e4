/*
 * Wraps a Drawer so it can pass through an Android Parcel, writing and reading its imgResID,
 * itemName and bgColor by field name through InjectionUtil. An IdentityCollection shared across
 * one write or read pass lets each instance be written once, and repeats become a back-reference
 * id. read must take values in the same order write produced them: id, imgResID, itemName,
 * bgColor.
 */
package com.hd.walls.objects

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Drawer$$Parcelable`(dr: Drawer) : Parcelable, ParcelWrapper<Drawer> {

    private var drawer: Drawer = dr

    override fun getParcel(): Drawer {
        return drawer
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(drawer, parcel, flags, IdentityCollection())
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`Drawer$$Parcelable`> = object : Parcelable.Creator<`Drawer$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `Drawer$$Parcelable` {
                return `Drawer$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`Drawer$$Parcelable`?> {
                return arrayOfNulls<`Drawer$$Parcelable`>(size)
            }
        }

        @JvmStatic
        fun write(drawer: Drawer, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            // An instance already written in this pass is emitted as its id alone, so read returns
            // that same object.
            val __drawer_ID = identityCollection.getKey(drawer)
            if (__drawer_ID != -1) {
                parcel.writeInt(__drawer_ID)
                return
            }
            val drawer__ID = identityCollection.put(drawer)
            parcel.writeInt(drawer__ID)
            parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType, Drawer::class.java, drawer , "imgResID") as Int)
            parcel.writeString(InjectionUtil.getField(String::class.java, Drawer::class.java, drawer , "itemName") as String?)
            parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType, Drawer::class.java, drawer , "bgColor") as Int)
        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): Drawer {
            val __drawer_ID = parcel.readInt()
            if (identityCollection.containsKey(__drawer_ID)) {
                // A reserved id has no finished Drawer behind it yet, so deserialization stops
                // with ParcelerRuntimeException.
                if (identityCollection.isReserved(__drawer_ID)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityCollection.get(__drawer_ID) as Drawer
            }
            // A placeholder key is reserved and bound to the new Drawer before its fields are
            // read.
            val callback = identityCollection.reserve()
            val drawer = Drawer()
            identityCollection.put(callback, drawer)
            InjectionUtil.setField(Drawer::class.java, drawer, "imgResID", parcel.readInt())
            InjectionUtil.setField(Drawer::class.java, drawer, "itemName", parcel.readString())
            InjectionUtil.setField(Drawer::class.java, drawer, "bgColor", parcel.readInt())

            // The Drawer is also recorded under the id read from the parcel, so later
            // back-references to that id resolve to this instance.
            identityCollection.put(__drawer_ID, drawer)
            return drawer
        }
    }

}
