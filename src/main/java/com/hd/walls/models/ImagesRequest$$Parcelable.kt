/*
 * Carries an ImagesRequest through a Parcel. writeToParcel and CREATOR each start a new
 * IdentityCollection and hand off to the companion's write and read. Those two share one format:
 * an identity id, followed by the seven fields only the first time an instance appears. Because
 * write records each instance and read stores each rebuilt object under its id, a request written
 * twice in one parcel comes back as one shared object.
 */
package com.hd.walls.models

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parceler wrapper for the @Parcel ImagesRequest, written by hand in the style of the other
 * `$$Parcelable` files. read and write keep the same field order.
 */
class `ImagesRequest$$Parcelable`(
    private val imagesRequest: ImagesRequest?
) : Parcelable, ParcelWrapper<ImagesRequest?> {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each top-level write starts a fresh IdentityCollection, so repeated instances are shared
        // only within this one parcel.
        write(imagesRequest, out, flags, IdentityCollection())
    }

    override fun getParcel(): ImagesRequest? {
        return imagesRequest
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<`ImagesRequest$$Parcelable`> {

            override fun createFromParcel(parcel: Parcel): `ImagesRequest$$Parcelable` {
                // Reading also starts from an empty collection, which mirrors writeToParcel.
                return `ImagesRequest$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`ImagesRequest$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): ImagesRequest? {
            // A known id (0 is null) returns the instance already read, without reading fields.
            val parcelId = parcel.readInt()
            if (identityCollection.containsKey(parcelId)) {
                // A reserved id means the stream points back at an object whose fields are still
                // being read, so that object cannot be handed out.
                if (identityCollection.isReserved(parcelId))
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization " +
                                "cannot continue.  This error is most likely due to using @ParcelConstructor " +
                                "or @ParcelFactory."
                    )
                return identityCollection.get(parcelId) as ImagesRequest?
            }
            // The new object sits in a reserved slot while its fields are read. It is stored under
            // the parcel id only after every field is set.
            val reservedId = identityCollection.reserve()
            val request = ImagesRequest()
            identityCollection.put(reservedId, request)
            // Field order must match write: sort, category, selectedColor, language, offset,
            // searchText, block.
            InjectionUtil.setField(ImagesRequest::class.java, request, "sort", parcel.readInt())
            InjectionUtil.setField(ImagesRequest::class.java, request, "category", parcel.readString())
            InjectionUtil.setField(ImagesRequest::class.java, request, "selectedColor", parcel.readString())
            InjectionUtil.setField(ImagesRequest::class.java, request, "language", parcel.readString())
            InjectionUtil.setField(ImagesRequest::class.java, request, "offset", parcel.readInt())
            InjectionUtil.setField(ImagesRequest::class.java, request, "searchText", parcel.readString())
            InjectionUtil.setField(ImagesRequest::class.java, request, "block", parcel.readString())
            // Registering the finished object under the stream's id lets a later repeat of that id
            // return this same instance.
            identityCollection.put(parcelId, request)
            return request
        }

        @JvmStatic
        fun write(request: ImagesRequest?, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            // -1 means not yet written; a repeat (or null, key 0) writes only its id.
            val id = identityCollection.getKey(request)
            if (id != -1) {
                parcel.writeInt(id)
                return
            }
            // put gives this instance a new id and returns it. That id is written ahead of the
            // fields and is the parcelId that read sees.
            parcel.writeInt(identityCollection.put(request))
            // Ints are unboxed by the cast. Strings go through writeString, which also carries
            // null, so a null category or search text reads back as null.
            parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType, ImagesRequest::class.java, request, "sort") as Int)
            parcel.writeString(InjectionUtil.getField(String::class.java, ImagesRequest::class.java, request, "category"))
            parcel.writeString(InjectionUtil.getField(String::class.java, ImagesRequest::class.java, request, "selectedColor"))
            parcel.writeString(InjectionUtil.getField(String::class.java, ImagesRequest::class.java, request, "language"))
            parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType, ImagesRequest::class.java, request, "offset") as Int)
            parcel.writeString(InjectionUtil.getField(String::class.java, ImagesRequest::class.java, request, "searchText"))
            parcel.writeString(InjectionUtil.getField(String::class.java, ImagesRequest::class.java, request, "block"))
        }
    }
}
