/*
 * Writes a DrawerItem into an Android Parcel and rebuilds it, reading and setting its fields by
 * name through reflection. Each item is stored as an int id. The first time that item appears in
 * the given IdentityCollection, the id is followed by imgResID, itemName, isSelected as 1 or 0,
 * categoryID and itemCount; a later appearance writes only the id. read must consume values in
 * exactly the order write produces them, so the two methods must change together. CREATOR rebuilds
 * the wrapper from a parcel.
 */
package com.hd.walls.objects

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DrawerItem$$Parcelable`(private val drawerItem: DrawerItem?) : Parcelable, ParcelWrapper<DrawerItem?> {

  override fun describeContents(): Int {

    return 0

  }

  override fun writeToParcel(out: Parcel, flags: Int) {

    // A null wrapped item throws here; each call starts a fresh IdentityCollection, so ids are
    // shared only within one write.
    write(drawerItem!!, out, flags, IdentityCollection())

  }

  override fun getParcel(): DrawerItem? {

    return drawerItem

  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<`DrawerItem$$Parcelable`> {

      override fun createFromParcel(parcel: Parcel): `DrawerItem$$Parcelable` {

        return `DrawerItem$$Parcelable`(read(parcel, IdentityCollection()))

      }

      override fun newArray(size: Int): Array<`DrawerItem$$Parcelable`?> {

        return arrayOfNulls(size)

      }

    }

    @JvmStatic
    fun read(parcel: Parcel, identityCollection: IdentityCollection): DrawerItem {

      val parcelId = parcel.readInt()

      if (identityCollection.containsKey(parcelId)) {

        // A known id that is still only reserved means the item is needed while it is itself being
        // built, which cannot be resolved.
        if (identityCollection.isReserved(parcelId))
          throw ParcelerRuntimeException(
              "An instance loop was detected whild building Parcelable and deseralization " +
                  "cannot continue.  This error is most likely due to using @ParcelConstructor " +
                  "or @ParcelFactory."
          )

        return identityCollection.get(parcelId) as DrawerItem

      } else {

        // The placeholder is registered before the fields are read, and the item is stored under
        // its parcel id only once it is complete.
        val reservedId = identityCollection.reserve()
        val drawerItem = DrawerItem()
        identityCollection.put(reservedId, drawerItem)
        // Field names must match DrawerItem's property names; a rename fails only at runtime.
        InjectionUtil.setField(DrawerItem::class.java, drawerItem, "imgResID", parcel.readInt())
        InjectionUtil.setField(DrawerItem::class.java, drawerItem, "itemName", parcel.readString())
        InjectionUtil.setField(DrawerItem::class.java, drawerItem, "isSelected", parcel.readInt() == 1)
        InjectionUtil.setField(DrawerItem::class.java, drawerItem, "categoryID", parcel.readString())
        InjectionUtil.setField(DrawerItem::class.java, drawerItem, "itemCount", parcel.readString())
        identityCollection.put(parcelId, drawerItem)
        return drawerItem

      }

    }

    @JvmStatic
    fun write(
        drawerItem: DrawerItem,
        parcel: Parcel,
        parcelableFlags: Int,
        identityCollection: IdentityCollection
    ) {

      // getKey gives -1 for an item not yet written with this collection.
      val id = identityCollection.getKey(drawerItem)

      if (id != -1) {

        parcel.writeInt(id)

      } else {

        parcel.writeInt(identityCollection.put(drawerItem))
        parcel.writeInt(
            InjectionUtil.getField(
                Int::class.java,
                DrawerItem::class.java,
                drawerItem,
                "imgResID"
            ) as Int
        )
        parcel.writeString(
            InjectionUtil.getField(
                String::class.java,
                DrawerItem::class.java,
                drawerItem,
                "itemName"
            ) as String?
        )
        parcel.writeInt(
            (if (InjectionUtil.getField(
                    Boolean::class.java,
                    DrawerItem::class.java,
                    drawerItem,
                    "isSelected"
                ) as Boolean
            ) 1 else 0)
        )
        parcel.writeString(
            InjectionUtil.getField(
                String::class.java,
                DrawerItem::class.java,
                drawerItem,
                "categoryID"
            ) as String?
        )
        parcel.writeString(
            InjectionUtil.getField(
                String::class.java,
                DrawerItem::class.java,
                drawerItem,
                "itemCount"
            ) as String?
        )

      }

    }

  }

}
