/*
 * Inflates one category row and fills it from a DrawerItem on each renderView call, which must run
 * before any click because the listeners are lateinit. A row click reports its position first to
 * the outside listener and then to the adapter. A checkbox click only calls onCheckBox, and the
 * adapter then records the change and rebinds.
 */
package com.hd.walls.slidingtabscolors.tabcategoties

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.hd.walls.R
import com.hd.walls.ext.color
import com.hd.walls.ext.drawable
import com.hd.walls.objects.DrawerItem

class CategoryItemView(context: Context) : LinearLayout(context), View.OnClickListener {
    /**
     * Stored on each bind because a recycled view can be rebound to another row.
     */
    private var position = 0
    private lateinit var listener: CategoryItemClickListener
    private val layoutRes = R.layout.category_item
    private lateinit var adapterListener: CategoryItemClickListener

    @BindView(R.id.categoryIcon) lateinit var categoryIcon: ImageView
    @BindView(R.id.categoryItemName) lateinit var categoryItemName: TextView
    @BindView(R.id.categoryCount) lateinit var categoryCount: TextView
    @BindView(R.id.categoryCheckBox) lateinit var categoryCheckBox: CategoryCheckBox
    @BindView(R.id.itemLayout) lateinit var itemLayout: LinearLayout

    init {
        inflate(context, layoutRes, this)
        ButterKnife.bind(this)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onClick(v: View?) {
        listener.onCategoryClick(position)
        // The adapter's handler runs second and highlights this row alone.
        adapterListener.onCategoryClick(position)
    }

    fun renderView(item: DrawerItem, position: Int, itemExist: Boolean, showIcon: Boolean,
                   listener: CategoryItemClickListener, adapterListener: CategoryItemClickListener,
                   onCheckBox: (Int, Boolean) -> Unit) {
        this.position = position
        this.listener = listener
        this.adapterListener = adapterListener
        categoryItemName.setOnClickListener(this)
        setOnClickListener(this)
        // Row 0 has no checkbox, so it can be clicked but not checked.
        if (this.position == 0) {
            categoryCheckBox.visibility = View.GONE
        } else {
            categoryCheckBox.visibility = View.VISIBLE
        }
        if (item.isSelected) {
            itemLayout.setBackgroundColor(color(R.color.list_selector_color))
        } else {
            itemLayout.setBackgroundColor(color(R.color.list_default_color))
        }
        // The box is set from the adapter's list and not from item.isSelected, which only drives
        // the background.
        categoryCheckBox.isChecked = itemExist
        categoryCheckBox.setOnClickListener {
            // Passes the state the user wants, which is the inverse of the current one, and the
            // box itself changes on the rebind that follows.
            onCheckBox(this.position, !categoryCheckBox.isChecked)
        }
        categoryIcon.setImageDrawable(drawable(item.imgResID))
        if (item.itemCount.isNotEmpty()) {
            categoryCount.text = item.itemCount
            categoryCount.visibility = View.VISIBLE
        } else {
            categoryCount.visibility = View.GONE
        }
        // Row 1 ignores item.itemName: when any box is checked (showIcon true) it reads as
        // selected categories, otherwise as all categories.
        categoryItemName.text = if (this.position == 1 && showIcon) {
            context.getString(R.string.selected_categories)
        } else if (this.position == 1) {
            context.getString(R.string.title_allcat)
        } else {
            item.itemName
        }
        categoryCount.setBackgroundResource(R.drawable.field)
    }
}
