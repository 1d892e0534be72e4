/*
 * Moves a ContentFragmentPresenter.SaveData into an Android Parcel and rebuilds it from one. The
 * wrapper only holds the SaveData. Both writeToParcel and CREATOR start a fresh IdentityCollection
 * and hand off to the companion's write and read, which must handle the values in the same order:
 * the identity id, the request, then a size-prefixed list of WallImage entries. The same
 * IdentityCollection is passed into the ImagesRequest and WallImage readers and writers. As a
 * result, an object met twice in one parcel is written in full once and by id only afterwards.
 */
package com.hd.walls.slidingtabscolors.content

import android.os.Parcel
import android.os.Parcelable
import com.hd.walls.models.`ImagesRequest$$Parcelable`
import com.hd.walls.objects.WallImage
import com.hd.walls.objects.`WallImage$$Parcelable`
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ContentFragmentPresenter$SaveData$$Parcelable`: Parcelable, ParcelWrapper<ContentFragmentPresenter.SaveData> {
  @JvmField
  var saveData: ContentFragmentPresenter.SaveData?

  constructor(src: ContentFragmentPresenter.SaveData?) {
    saveData = src
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    // A new IdentityCollection for each top-level write means repeated-object ids are shared only
    // within this one parcel.
    `ContentFragmentPresenter$SaveData$$Parcelable`.Companion.write(saveData, out, flags, IdentityCollection())
  }

  override fun getParcel(): ContentFragmentPresenter.SaveData? {
    return saveData
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<`ContentFragmentPresenter$SaveData$$Parcelable`> = object : Parcelable.Creator<`ContentFragmentPresenter$SaveData$$Parcelable`> {
      override fun createFromParcel(`in`: Parcel): `ContentFragmentPresenter$SaveData$$Parcelable` {
        return `ContentFragmentPresenter$SaveData$$Parcelable`(read(`in`, IdentityCollection()))
      }

      override fun newArray(size: Int): Array<`ContentFragmentPresenter$SaveData$$Parcelable`?> {
        return arrayOfNulls(size)
      }
    }

    @JvmStatic
    fun read(parcel: Parcel, identityCollection: IdentityCollection): ContentFragmentPresenter.SaveData? {
      // The id comes first. A known id returns the instance built earlier without reading any
      // fields, which matches write emitting only the id for an object it has already written.
      val __id = parcel.readInt()
      if (identityCollection.containsKey(__id)) {
        // An id that is still reserved belongs to an object whose fields are being read, so
        // meeting it again means the object graph loops back on itself.
        if (identityCollection.isReserved(__id)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        }
        return identityCollection.get(__id) as ContentFragmentPresenter.SaveData?
      } else {
        // The empty instance is registered before the nested request and images are read, so
        // nested reads that meet this object can resolve it.
        val __reservedIndex = identityCollection.reserve()
        val _result = ContentFragmentPresenter.SaveData()
        identityCollection.put(__reservedIndex, _result)
        // Fields are set by name on an instance made with the no-argument constructor, so the
        // order of reads here must follow the order of writes below.
        InjectionUtil.setField(ContentFragmentPresenter.SaveData::class.java, _result, "request", `ImagesRequest$$Parcelable`.read(parcel, identityCollection))
        // A negative size stands for a null list, since write emits -1 for null. For example, size
        // 3 reads three WallImage entries in order.
        val _itemsList_size = parcel.readInt()
        var _itemsList: MutableList<WallImage?>?
        if (_itemsList_size < 0) {
          _itemsList = null
        } else {
          _itemsList = ArrayList(_itemsList_size)
          // For size 0 the range 0..-1 is empty, giving an empty list, which stays distinct from
          // null.
          for (_itemsList_ConsumedCount in 0.._itemsList_size - 1) {
            val _itemsList_item: WallImage? = `WallImage$$Parcelable`.read(parcel, identityCollection)
            _itemsList.add(_itemsList_item)
          }
        }
        InjectionUtil.setField(ContentFragmentPresenter.SaveData::class.java, _result, "itemsList", _itemsList)
        // Stores the finished instance under the id read from the parcel, so later occurrences of
        // that id return it.
        identityCollection.put(__id, _result)
        return _result
      }
    }

    @JvmStatic
    fun write(saveData: ContentFragmentPresenter.SaveData?, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
      // getKey returns -1 for an object not yet written in this parcel. Otherwise only the id is
      // written and the reader looks the object up.
      val __parcelableId = identityCollection.getKey(saveData)
      if (-1 != __parcelableId) {
        parcel.writeInt(__parcelableId)
      } else {
        // The new id is written before the fields so the reader can register the instance under
        // it.
        parcel.writeInt(identityCollection.put(saveData))
        `ImagesRequest$$Parcelable`.write(InjectionUtil.getField(com.hd.walls.models.ImagesRequest::class.java, ContentFragmentPresenter.SaveData::class.java, saveData, "request"), parcel, flags, identityCollection)
        if (InjectionUtil.getField(InjectionUtil.GenericType<MutableList<WallImage>?>(), ContentFragmentPresenter.SaveData::class.java, saveData, "itemsList") == null) {
          parcel.writeInt(-1)
        } else {
          // The size is written, then each element in iteration order. An empty list writes 0 and
          // nothing else.
          parcel.writeInt(InjectionUtil.getField(InjectionUtil.GenericType<MutableList<WallImage>?>(), ContentFragmentPresenter.SaveData::class.java, saveData, "itemsList")!!.size)
          val __list_itemsList = InjectionUtil.getField(InjectionUtil.GenericType<MutableList<WallImage>?>(), ContentFragmentPresenter.SaveData::class.java, saveData, "itemsList") as Iterable<WallImage>
          val __item_itemsList = __list_itemsList.iterator()
          while (__item_itemsList.hasNext()) {
            val itemsListElement = __item_itemsList.next()
            `WallImage$$Parcelable`.write(itemsListElement, parcel, flags, identityCollection)
          }
        }
      }
    }
  }
}
