/*
 * Backs a RecyclerView of DrawerItem rows that have two separate kinds of selection: the
 * isSelected flag, which highlights one row after a click, and the selectedItems list, which
 * tracks checked boxes. On each bind the row gets a callback that edits selectedItems, retitles
 * row 1, rebinds all rows and reports the list to onDrawerItemListener. Row clicks come back
 * through onCategoryClick, which moves the single highlight.
 */
package com.hd.walls.slidingtabscolors.tabcategoties

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hd.walls.R
import com.hd.walls.objects.DrawerItem

class CategoryAdapter(private val context: Context, private val onDrawerItemListener: OnDrawerItemListener) : RecyclerView.Adapter<CategoryAdapter.ViewHolderItem>(), CategoryItemClickListener {

    interface OnDrawerItemListener {
        fun onItemsSelected(items: MutableList<DrawerItem>)
    }

    /**
     * Every bind passes this to the row, so it must be assigned before the first bind or the
     * lateinit access throws.
     */
    lateinit var onItemClickListener: CategoryItemClickListener
    private val items = mutableListOf<DrawerItem>()
    private val selectedItems = mutableListOf<DrawerItem>()

    /**
     * Resets only the highlight flags, and selectedItems keeps its checked entries.
     */
    fun clearSelection() {
        items.forEach { it.isSelected = false }
    }

    fun getItems(): MutableList<DrawerItem> {
        return items
    }

    fun getItem(position: Int): DrawerItem {
        return items[position]
    }

    fun getSelectedItems(): MutableList<DrawerItem> = selectedItems

    override fun onBindViewHolder(viewHolder: ViewHolderItem, position: Int) {
        val item = items[position]
        // isItemsExist is true when any box in the list is checked, and that makes row 1 show the
        // selected-categories title.
        val itemExist = selectedItems.contains(item)
        val isItemsExist = !selectedItems.isEmpty()
        val categoryView = viewHolder.itemView as CategoryItemView
        categoryView.renderView(item, position, itemExist, isItemsExist, onItemClickListener, this) { row, checked ->
            // Position 1 toggles every category at once
            when {
                // Checking row 1 adds every item, row 0 included, and skips items already present
                // so the list holds no duplicates.
                checked && row == 1 ->
                    getItems().forEach {
                        if (!getSelectedItems().contains(it)) {
                            selectedItems.add(it)
                        }
                    }
                !checked && row == 1 ->
                    getItems().forEach {
                        selectedItems.remove(it)
                    }
                checked -> {
                    if(!selectedItems.contains(getItem(row))) {
                        selectedItems.add(getItem(row))
                    }
                }
                else ->
                    selectedItems.remove(getItem(row))
            }
            // Row 1's name follows the list, so an empty list restores the all-categories title.
            if(selectedItems.isEmpty()) {
                getItem(1).itemName = context.getString(R.string.title_allcat)
            } else {
                getItem(1).itemName = context.getString(R.string.selected_categories)
            }
            // A full rebind is needed because checking row 1 changes every row's box.
            notifyDataSetChanged()
            onDrawerItemListener.onItemsSelected(getSelectedItems())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val context = parent.getContext()
        val categoryItem = CategoryItemView(context)
        return ViewHolderItem(categoryItem)
    }

    /**
     * Highlights at most one row because all flags are cleared first, so selectItem(3, true)
     * leaves only item 3 marked.
     */
    fun selectItem(index: Int, checked: Boolean) {
        clearSelection()
        getItem(index).isSelected = checked
        notifyDataSetChanged()
    }

    fun addItems(items: List<DrawerItem>) {
        items.forEach {
            if (!this.items.contains(it)) {
                this.items.add(it)
            }
        }
        notifyDataSetChanged()
    }

    fun addSelectedItems(items: List<DrawerItem>) {
        items.forEach {
            if(!selectedItems.contains(it)) {
                selectedItems.add(it)
            }
        }
        // Guards getItem(1), which would throw with fewer than two items.
        if(this.items.size >= 2) {
            if (selectedItems.isEmpty()) {
                getItem(1).itemName = context.getString(R.string.title_allcat)
            } else {
                getItem(1).itemName = context.getString(R.string.selected_categories)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCategoryClick(position: Int) {
        selectItem(position, true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // indexOf gives the first equal item's index, and that matches position because addItems
        // keeps the items distinct.
        return items.indexOf(items[position]).toLong()
    }

    class ViewHolderItem(itemView: CategoryItemView) : RecyclerView.ViewHolder(itemView)
}
