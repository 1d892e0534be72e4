/*
 * Writes a WallImage into an Android Parcel and rebuilds it, using public properties directly and
 * the rest through reflection by field name. Each image is stored as an int id. On the image's
 * first appearance in the IdentityCollection, the id is followed by _preview, _main, voted, id,
 * views and tags; a repeated image writes only its id. read must consume values in the same order
 * write produces them.
 */
package com.hd.walls.objects

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `WallImage$$Parcelable`(
    private val wallImage: WallImage?
) : Parcelable, ParcelWrapper<WallImage?> {

    override fun describeContents(): Int {

        return 0

    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        // A null wrapped image throws; _preview, id and views must be set, or the lateinit reads
        // in write throw.
        write(wallImage!!, out, flags, IdentityCollection())

    }

    override fun getParcel(): WallImage? {

        return wallImage

    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<`WallImage$$Parcelable`> {

            override fun createFromParcel(parcel: Parcel): `WallImage$$Parcelable` {

                return `WallImage$$Parcelable`(read(parcel, IdentityCollection()))

            }

            override fun newArray(size: Int): Array<`WallImage$$Parcelable`?> {

                return arrayOfNulls(size)

            }

        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): WallImage? {

            val parcelId = parcel.readInt()

            // A known id returns the image already rebuilt in this collection, so shared
            // references stay shared.
            if (identityCollection.containsKey(parcelId)) {

                // An id that is only reserved is being built further up the same read, a loop that
                // cannot be completed.
                if (identityCollection.isReserved(parcelId))
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization " +
                                "cannot continue.  This error is most likely due to using @ParcelConstructor " +
                                "or @ParcelFactory."
                    )

                return identityCollection.get(parcelId) as WallImage

            } else {

                // The blank image is reserved and registered before its fields are read; it is
                // stored under the parcel id only after all six are set.
                val reservedId = identityCollection.reserve()
                val wallImage = WallImage()
                identityCollection.put(reservedId, wallImage)
                // These non-null properties take !!, so a null string in the parcel for _preview,
                // id or views throws here.
                wallImage._preview = parcel.readString()!!
                InjectionUtil.setField(WallImage::class.java, wallImage, "_main", parcel.readString())
                InjectionUtil.setField(WallImage::class.java, wallImage, "voted", parcel.readInt())
                wallImage.id = parcel.readString()!!
                wallImage.views = parcel.readString()!!
                InjectionUtil.setField(WallImage::class.java, wallImage, "tags", parcel.readString())
                identityCollection.put(parcelId, wallImage)
                return wallImage

            }

        }

        @JvmStatic
        fun write(
            wallImage: WallImage,
            parcel: Parcel,
            parcelableFlags: Int,
            identityCollection: IdentityCollection
        ) {

            // -1 means this image has not yet been written with this collection.
            val id = identityCollection.getKey(wallImage)

            if (id != -1) {

                parcel.writeInt(id)

            } else {

                parcel.writeInt(identityCollection.put(wallImage))
                parcel.writeString(wallImage._preview)
                parcel.writeString(
                    InjectionUtil.getField(
                        String::class.java,
                        WallImage::class.java,
                        wallImage,
                        "_main"
                    ) as String?
                )
                parcel.writeInt(
                    InjectionUtil.getField(
                        Int::class.java,
                        WallImage::class.java,
                        wallImage,
                        "voted"
                    ) as Int
                )
                parcel.writeString(wallImage.id)
                parcel.writeString(wallImage.views)
                parcel.writeString(
                    InjectionUtil.getField(
                        String::class.java,
                        WallImage::class.java,
                        wallImage,
                        "tags"
                    ) as String?
                )

            }

        }

    }

}
