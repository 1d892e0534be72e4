/*
 * Fills a drawer list with one row per Drawer item and reuses row views through a holder kept in
 * each view's tag. getView inflates layoutResID only when no recycled view is passed in. It then
 * binds the item's title and icon and clears the row's background.
 */
package com.hd.walls.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.hd.walls.R
import com.hd.walls.ext.color
import com.hd.walls.objects.Drawer
import com.hd.walls.uiviews.SVGTextView
import com.hd.walls.utils.WordUtils

class CustomDrawerAdapter(context: Context,
                          private val layoutResID: Int,
                          private val drawerItemList: List<Drawer>) : ArrayAdapter<Drawer>(context, layoutResID, drawerItemList) {

    /**
     * Resolved once at construction, so each getView call reuses the same color int.
     */
    private val transparentColor = context.color(android.R.color.transparent)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: DrawerItemHolder
        var view: View? = convertView
        // A recycled row already carries its holder in the tag, so findViewById runs only for
        // newly inflated rows.
        if (view == null) {
            val inflater = LayoutInflater.from(parent.context)
            view = inflater.inflate(layoutResID, parent, false)
            holder = DrawerItemHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as DrawerItemHolder
        }

        val dItem = this.drawerItemList[position]

        holder.bind(dItem)
        view!!.setBackgroundColor(transparentColor)

        if (dItem.itemName.isEmpty()) {
            view.isClickable = false
        }

        return view
    }


    class DrawerItemHolder(view: View) {
        private val titleView: TextView = view.findViewById(R.id.drawerItemName)
        private val iconView: SVGTextView = view.findViewById(R.id.drawerIcon)

        fun bind(item: Drawer) {
            // Called with no delimiters, formatTitle returns the name unchanged because its
            // delimiter count is zero.
            titleView.text = WordUtils.formatTitle(item.itemName)
            iconView.setIcon(item.imgResID, R.color.white, item.bgColor)

        }
    }
}
