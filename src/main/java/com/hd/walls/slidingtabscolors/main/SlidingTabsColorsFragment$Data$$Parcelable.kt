/*
 * Converts a SlidingTabsColorsFragment.Data to and from an Android Parcel so it can be carried in
 * a Bundle. writeToParcel and CREATOR.createFromParcel each start with a fresh IdentityCollection
 * and pass it to write and read, which share it with the TabItem and DrawerItem wrappers. An
 * instance that is met a second time is written only as its int handle. The order on the parcel
 * is: the handle, then tabItems as a count followed by the items, then dataList in the same form;
 * read must consume exactly this order. Both fields are reached by their string names through
 * InjectionUtil, so those names have to match the properties of Data.
 */
package com.hd.walls.slidingtabscolors.main

import android.os.Parcel
import android.os.Parcelable
import com.hd.walls.objects.DrawerItem
import com.hd.walls.objects.`DrawerItem$$Parcelable`
import com.module.remote.api.models.TabItem
import com.module.remote.api.models.`TabItem$$Parcelable`
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Holds a possibly null Data; getParcel returns it unchanged, and a null value travels through
 * write and read as well.
 */
class `SlidingTabsColorsFragment$Data$$Parcelable` : Parcelable, ParcelWrapper<SlidingTabsColorsFragment.Data> {
    @JvmField
    var data: SlidingTabsColorsFragment.Data?

    constructor(data: SlidingTabsColorsFragment.Data?) {
        this.data = data
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(data, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): SlidingTabsColorsFragment.Data? = data

    /**
     * Returns 0 because the parcel contains no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`SlidingTabsColorsFragment$Data$$Parcelable`> = object : Parcelable.Creator<`SlidingTabsColorsFragment$Data$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `SlidingTabsColorsFragment$Data$$Parcelable`? {
                val identityCollection = IdentityCollection()
                return `SlidingTabsColorsFragment$Data$$Parcelable`(read(source, identityCollection))
            }

            override fun newArray(size: Int): Array<`SlidingTabsColorsFragment$Data$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): SlidingTabsColorsFragment.Data? {
            val dataHandle = parcel.readInt()
            // If identityMap already holds the handle, no fields follow in the parcel. The stored
            // instance is returned, or an exception is thrown while it is only reserved.
            if (identityMap.containsKey(dataHandle)) {
                if (identityMap.isReserved(dataHandle))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                else
                    return identityMap.get(dataHandle) as SlidingTabsColorsFragment.Data
            }

            // The new instance is registered under a reserved key before its lists are read, so
            // the nested TabItem and DrawerItem reads use the same identity table. It is stored
            // under dataHandle only after both lists are filled.
            val reservation = identityMap.reserve()
            val data = SlidingTabsColorsFragment.Data()
            identityMap.put(reservation, data)
            // tabItems is read before dataList because write puts them on the parcel in that
            // order.
            InjectionUtil.setField(SlidingTabsColorsFragment.Data::class.java, data, "tabItems", let {
                val collectionSize = parcel.readInt()
                // A count of -1 means the list was null when written, so the field is set to null.
                // A count of 0 gives an empty list.
                if (collectionSize >= 0) {
                    // The MutableList constructor runs the lambda once per index, in order. With a
                    // count of 3, the next three TabItems on the parcel are read.
                    MutableList<TabItem?>(collectionSize, { `TabItem$$Parcelable`.read(parcel, identityMap) })
                } else {
                    null
                }
            })
            InjectionUtil.setField(SlidingTabsColorsFragment.Data::class.java, data, "dataList", let {
                val collectionSize = parcel.readInt()
                if (collectionSize >= 0) {
                    MutableList<DrawerItem?>(collectionSize, { `DrawerItem$$Parcelable`.read(parcel, identityMap) })
                } else {
                    null
                }
            })
            identityMap.put(dataHandle, data)

            return data
        }

        @JvmStatic
        fun write(data: SlidingTabsColorsFragment.Data?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // When identityMap.getKey gives anything but -1, only that int is written and no fields,
            // which matches the early return in read.
            val dataHandle = identityMap.getKey(data)
            if (dataHandle != -1)
                parcel.writeInt(dataHandle)
            else {
                // put assigns a new handle and returns it. The handle is written before the fields
                // so that read can register the instance under it.
                parcel.writeInt(identityMap.put(data))
                // A null list is written as -1, which keeps it distinct from an empty list written
                // as 0.
                if (InjectionUtil.getField(InjectionUtil.GenericType<List<TabItem>>(), SlidingTabsColorsFragment.Data::class.java, data, "tabItems") == null)
                    parcel.writeInt(-1)
                else {
                    // The size comes before the items. For two tabs this writes 2, and then each
                    // TabItem through its own wrapper with the same identityMap.
                    parcel.writeInt(InjectionUtil.getField(InjectionUtil.GenericType<List<TabItem>>(), SlidingTabsColorsFragment.Data::class.java, data, "tabItems").size)
                    for (item in InjectionUtil.getField(InjectionUtil.GenericType<List<TabItem>>(), SlidingTabsColorsFragment.Data::class.java, data, "tabItems")) {
                        `TabItem$$Parcelable`.write(item, parcel, flags, identityMap)
                    }
                }
                // dataList is written second, in the same count-then-items form, to match the
                // order in read.
                if (InjectionUtil.getField(InjectionUtil.GenericType<List<DrawerItem>>(), SlidingTabsColorsFragment.Data::class.java, data, "dataList") == null)
                    parcel.writeInt(-1)
                else {
                    parcel.writeInt(InjectionUtil.getField(InjectionUtil.GenericType<List<DrawerItem>>(), SlidingTabsColorsFragment.Data::class.java, data, "dataList").size)
                    for (item in InjectionUtil.getField(InjectionUtil.GenericType<List<DrawerItem>>(), SlidingTabsColorsFragment.Data::class.java, data, "dataList")) {
                        `DrawerItem$$Parcelable`.write(item, parcel, flags, identityMap)
                    }
                }
            }
        }
    }
}
