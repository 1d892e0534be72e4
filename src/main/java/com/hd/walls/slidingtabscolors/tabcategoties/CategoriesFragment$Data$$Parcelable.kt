/*
 * Converts CategoriesFragment.Data to and from a Parcel for Parceler. write puts an identity key
 * first. The first time an object appears, it also writes the two lists, each as a size (-1 for
 * null) followed by DrawerItem records. read consumes the same values in the same order, so the
 * two methods must change together. Both pass one IdentityCollection down into the DrawerItem
 * readers and writers, so an object met twice is written once and later referenced by its key, and
 * the list properties are reached by field name through reflection.
 */
package com.hd.walls.slidingtabscolors.tabcategoties

import android.os.Parcel
import android.os.Parcelable

import com.hd.walls.objects.DrawerItem
import com.hd.walls.objects.`DrawerItem$$Parcelable`

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

// Parceler wrapper for CategoriesFragment.Data, found by its class name at runtime
class `CategoriesFragment$Data$$Parcelable`(
    private val data: CategoriesFragment.Data?
) : Parcelable, ParcelWrapper<CategoriesFragment.Data> {
    /**
     * Zero means the wrapper holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        write(data, parcel, i, IdentityCollection())
    }

    override fun getParcel(): CategoriesFragment.Data? {
        return data
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<`CategoriesFragment$Data$$Parcelable`> =
            object : Parcelable.Creator<`CategoriesFragment$Data$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel): `CategoriesFragment$Data$$Parcelable` {
                    // Each top-level read starts a fresh IdentityCollection, matching what
                    // writeToParcel does.
                    return `CategoriesFragment$Data$$Parcelable`(
                        read(
                            parcel,
                            IdentityCollection()
                        )
                    )
                }

                override fun newArray(i: Int): Array<`CategoriesFragment$Data$$Parcelable`?> {
                    return arrayOfNulls(i)
                }
            }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): CategoriesFragment.Data? {
            var dataList: MutableList<DrawerItem>? = null
            val identity = parcel.readInt()
            // A key seen before belongs either to an object still being built (reserved), which
            // means a cycle and fails, or to a finished one, which is returned as the same shared
            // instance.
            if (identityCollection.containsKey(identity)) {
                return if (identityCollection.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    identityCollection.get(identity) as CategoriesFragment.Data
                }
            }

            // The empty instance is registered before its lists are read, so the slot is taken
            // while the nested DrawerItems are decoded.
            val id = identityCollection.reserve()
            val instance = CategoriesFragment.Data()

            identityCollection.put(id, instance)
            val dataListSize = parcel.readInt()
            // A negative size is the null marker that write puts for a missing list.
            if (dataListSize < 0) {
                dataList = null
            } else {
                dataList = ArrayList(dataListSize)
                for (index in 0 until dataListSize) {
                    dataList.add(`DrawerItem$$Parcelable`.read(parcel, identityCollection))
                }
            }

            // Sets the property by its name, so renaming dataList in Data breaks restoring it.
            InjectionUtil.setField(CategoriesFragment.Data::class.java, instance, "dataList", dataList)

            var selectedCategoriesList: MutableList<DrawerItem>? = null
            val selectedListSize = parcel.readInt()
            if (selectedListSize < 0) {
                selectedCategoriesList = null
            } else {
                selectedCategoriesList = ArrayList(selectedListSize)
                for (index in 0 until selectedListSize) {
                    selectedCategoriesList.add(`DrawerItem$$Parcelable`.read(parcel, identityCollection))
                }
            }

            InjectionUtil.setField(
                CategoriesFragment.Data::class.java,
                instance,
                "selectedCategoriesList",
                selectedCategoriesList
            )
            // Stores the finished instance under the key read from the parcel, so later references
            // to that key return this object.
            identityCollection.put(identity, instance)
            return instance
        }

        @JvmStatic
        fun write(
            data: CategoriesFragment.Data?,
            parcel: Parcel,
            i: Int,
            identityCollection: IdentityCollection
        ) {
            // getKey yields -1 for an object not yet written; otherwise only its existing key is
            // written and the body is skipped.
            val n = identityCollection.getKey(data)

            if (n != -1) {
                parcel.writeInt(n)
            } else {
                // put records the object and returns its new key, which is written before the
                // body. Example: a Data whose dataList holds two items and whose
                // selectedCategoriesList is null writes the key, then 2, then two DrawerItem
                // records, then -1.
                parcel.writeInt(identityCollection.put(data))

                val genericType: InjectionUtil.GenericType<MutableList<DrawerItem>?> =
                    InjectionUtil.GenericType()
                val dataList =
                    InjectionUtil.getField(
                        genericType,
                        CategoriesFragment.Data::class.java,
                        data,
                        "dataList"
                    )
                if (dataList == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(dataList.size)
                    for (value in dataList) {
                        `DrawerItem$$Parcelable`.write(value, parcel, i, identityCollection)
                    }
                }
                val genericType1: InjectionUtil.GenericType<MutableList<DrawerItem>?> =
                    InjectionUtil.GenericType()
                val selectedCategoriesList1 =
                    InjectionUtil.getField(
                        genericType1,
                        CategoriesFragment.Data::class.java,
                        data,
                        "selectedCategoriesList"
                    )
                if (selectedCategoriesList1 == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(selectedCategoriesList1.size)
                    for (value in selectedCategoriesList1) {
                        `DrawerItem$$Parcelable`.write(value, parcel, i, identityCollection)
                    }
                }
            }
        }
    }
}
