/*
 * Backs a RecyclerView grid of WallImage items. addImages appends items and reports only the
 * inserted range, and clearImages empties the list with a full refresh. Each bound WallItemView
 * gets its position, its image and the shared click callback.
 */
package com.hd.walls.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hd.walls.objects.WallImage

class ItemGridAdapter : RecyclerView.Adapter<ItemGridAdapter.ViewHolderItem>() {
    val images: MutableList<WallImage> = mutableListOf()
    /**
     * Must be set through setCallback before any row is bound, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: IMyViewHolderClicks

    fun setCallback(callback: IMyViewHolderClicks) {
        this.callback = callback
    }

    class ViewHolderItem(itemView: WallItemView) : RecyclerView.ViewHolder(itemView)

    fun addImages(wallImages: List<WallImage>) {
        /**
         * The size before appending is the first new position. With 10 images and 5 added, rows 10
         * to 14 are announced.
         */
        val start = images.size
        images.addAll(wallImages)
        notifyItemRangeInserted(start, wallImages.size)
    }

    fun clearImages() {
        images.clear()
        notifyDataSetChanged()
    }

    fun getImage(position: Int): WallImage {
        return images[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        return ViewHolderItem(WallItemView(parent.context))
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolderItem, position: Int) {
        val wallItemView = viewHolder.itemView as WallItemView
        wallItemView.renderView(position, this.getImage(position), callback)
    }

    public interface IMyViewHolderClicks {
        fun onItemLongClick(position: Int)
        fun onItemClick(position: Int)
    }

}
