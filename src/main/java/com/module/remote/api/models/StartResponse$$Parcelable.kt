/*
 * Wraps a StartResponse for Parcel transfer, writing its tab list, category list and status code
 * by reflection in that fixed order. Each list is stored as a size followed by that many nested
 * TabItem or Category records, with -1 as the size of a null list. One IdentityCollection is
 * threaded through the whole read or write, including the nested item calls. This means the first
 * appearance of an instance carries its fields, and any later appearance is just its id. read must
 * consume values in the same order that write emits them.
 */
package com.module.remote.api.models

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `StartResponse$$Parcelable`(startResponse: StartResponse) : Parcelable,
    ParcelWrapper<StartResponse> {

    val startResponse: StartResponse = startResponse

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`StartResponse$$Parcelable`> =
            object : Parcelable.Creator<`StartResponse$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel): `StartResponse$$Parcelable` {
                    return `StartResponse$$Parcelable`(
                        `StartResponse$$Parcelable`.read(
                            parcel,
                            IdentityCollection()
                        )
                    )
                }

                override fun newArray(size: Int): Array<`StartResponse$$Parcelable`?> {
                    return arrayOfNulls<`StartResponse$$Parcelable`>(size)
                }
            }

        @JvmStatic
        fun read(parcel: Parcel, identity: IdentityCollection): StartResponse {
            // If this id was already stored earlier in the same read, the cached instance is
            // returned and nothing more is consumed from the parcel.
            val id: Int = parcel.readInt();
            // An already known id refers back to an instance read earlier
            if (identity.containsKey(id)) {
                if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identity.get<StartResponse>(id)
            }

            val reservation: Int = identity.reserve()
            // A no-argument call works because every constructor parameter has a default; the
            // fields are then overwritten by reflection.
            val startResponse: StartResponse = StartResponse()
            identity.put(reservation, startResponse)
            // A negative size marks a null list
            val tabListSize: Int = parcel.readInt()

            // Trace: a size of 2 builds a two-item list from the next two TabItem records, while
            // -1 leaves tabList null.
            var tabList: ArrayList<TabItem>? = null
            if (tabListSize >= 0) {
                tabList =
                    ArrayList<TabItem>(tabListSize)
                for (index: Int in 0 until tabListSize) {
                    // The shared identity is passed down, so an item instance written twice comes
                    // back as one object.
                    tabList.add(`TabItem$$Parcelable`.read(parcel, identity))
                }
            }
            InjectionUtil.setField(
                StartResponse::class.java,
                startResponse, "tabList", tabList
            );
            // categoryList is read after tabList because write emits tabList first, even though
            // the constructor declares categoryList first.
            val categoryListSize: Int = parcel.readInt();
            var categoryList: ArrayList<Category>? = null
            if (categoryListSize >= 0) {
                categoryList =
                    ArrayList<Category>(categoryListSize)
                for (index: Int in 0 until categoryListSize) {
                    categoryList.add(`Category$$Parcelable`.read(parcel, identity))
                }
            }
            InjectionUtil.setField(
                StartResponse::class.java,
                startResponse, "categoryList", categoryList
            );
            // statusCode is the last int of the record, matching the last value write emits.
            InjectionUtil.setField(
                StartResponse::class.java,
                startResponse, "statusCode", parcel.readInt()
            );
            // Storing under the parcel's own id, not the reservation, lets later records that
            // carry only this id resolve to this instance.
            identity.put(id, startResponse);
            return startResponse;
        }

        @JvmStatic
        fun write(
            startResponse: StartResponse,
            parcel: Parcel,
            flags: Int,
            identity: IdentityCollection
        ) {
            // Example: with two tabs, a null categoryList and statusCode 200, the output is the
            // id, 2, two TabItem records, -1, then 200.
            val id: Int = identity.getKey(startResponse);
            if (id != -1) {
                parcel.writeInt(id);
            } else {
                // put assigns and returns a new id, which read later uses as the key for this
                // instance.
                parcel.writeInt(identity.put(startResponse));
                if (InjectionUtil.getField(
                        InjectionUtil.GenericType<List<TabItem>>(),
                        StartResponse::class.java, startResponse, "tabList"
                    ) == null
                ) {
                    // -1 is the null marker that read tests with size >= 0; an empty list writes 0
                    // and reads back as an empty list, not null.
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(
                        InjectionUtil.getField(
                            InjectionUtil.GenericType<List<TabItem>>(),
                            StartResponse::class.java, startResponse, "tabList"
                        ).size
                    );
                    for (item: TabItem in InjectionUtil.getField(
                        InjectionUtil.GenericType<List<TabItem>>(),
                        StartResponse::class.java, startResponse, "tabList"
                    )) {
                        // Flags and identity are passed on, so nested records follow the same
                        // id-first format.
                        `TabItem$$Parcelable`.write(item, parcel, flags, identity);
                    }

                }
                if (InjectionUtil.getField(
                        InjectionUtil.GenericType<List<Category>>(),
                        StartResponse::class.java, startResponse, "categoryList"
                    ) == null
                ) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(
                        InjectionUtil.getField(
                            InjectionUtil.GenericType<List<Category>>(),
                            StartResponse::class.java, startResponse, "categoryList"
                        ).size
                    );
                    for (item: Category in InjectionUtil.getField(
                        InjectionUtil.GenericType<List<Category>>(),
                        StartResponse::class.java, startResponse, "categoryList"
                    )) {
                        `Category$$Parcelable`.write(item, parcel, flags, identity);
                    }

                }
                // The field is fetched as a boxed Integer via Integer.TYPE and unboxed before
                // writing.
                parcel.writeInt(
                    (InjectionUtil.getField(
                        java.lang.Integer.TYPE,
                        StartResponse::class.java, startResponse, "statusCode"
                    ) as java.lang.Integer).toInt()
                );
            }
        }


    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each top-level write starts a fresh IdentityCollection, so ids only have meaning within
        // one parcel.
        write(this.startResponse, parcel, flags, IdentityCollection());
    }

    override fun getParcel(): StartResponse {
        return this.startResponse
    }

}
