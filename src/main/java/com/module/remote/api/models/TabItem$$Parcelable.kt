/*
 * Wraps a TabItem so it can travel through an Android Parcel, reading and writing its name and id
 * fields by reflection. Both writeToParcel and CREATOR delegate to the static write and read, each
 * pass sharing one IdentityCollection so an instance seen before is sent as only its integer key.
 * read consumes values in write's order: key, name, id.
 */
package com.module.remote.api.models

import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `TabItem$$Parcelable` : Parcelable, ParcelWrapper<TabItem> {
    @JvmField
    var tabItem: TabItem

    constructor(tabItem: TabItem) {
        this.tabItem = tabItem
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        write(tabItem, dest, flags, IdentityCollection())
    }

    override fun getParcel(): TabItem {
        return tabItem
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`TabItem$$Parcelable`> = object : Parcelable.Creator<`TabItem$$Parcelable`> {
            override fun createFromParcel(`in`: android.os.Parcel): `TabItem$$Parcelable` {
                val identityMap = IdentityCollection()
                return `TabItem$$Parcelable`(`TabItem$$Parcelable`.read(`in`, identityMap))
            }

            override fun newArray(size: Int): Array<`TabItem$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(`in`: android.os.Parcel, identityMap: IdentityCollection): TabItem {
            // The first int is the identity key from write; only a key not yet in the map is
            // followed by field data.
            val id = `in`.readInt()
            // Already known id: either a finished instance or one still being built (a loop)
            if (identityMap.containsKey(id)) {
                if (identityMap.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(id) as TabItem
            } else {
                // The new instance is registered under a reserved slot before its fields are read,
                // then also under the parcel's key once filled.
                val reservation = identityMap.reserve()
                val tab = TabItem()
                identityMap.put(reservation, tab)
                // Field order must match write: the name string first, then the id int.
                InjectionUtil.setField(TabItem::class.java, tab, "name", `in`.readString())
                InjectionUtil.setField(TabItem::class.java, tab, "id", `in`.readInt())
                identityMap.put(id, tab)
                return tab
            }
        }

        @JvmStatic
        fun write(tab: TabItem, dest: android.os.Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey yields -1 for an object not yet written in this pass.
            val id = identityMap.getKey(tab)
            if (id != -1) {
                dest.writeInt(id)
            } else {
                // put assigns a fresh key, written ahead of the fields so read can register the
                // instance under it.
                dest.writeInt(identityMap.put(tab))
                dest.writeString(InjectionUtil.getField(String::class.java, TabItem::class.java, tab, "name"))
                dest.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType, TabItem::class.java, tab, "id") as Int)
            }
        }
    }
}
