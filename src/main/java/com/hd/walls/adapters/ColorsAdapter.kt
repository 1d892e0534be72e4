package com.hd.walls.adapters

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.hd.walls.R
import com.hd.walls.objects.WallColor

/**
 * Grid adapter for color swatches. The isDisabled flag is fixed for the adapter's life, so it
 * decides both the layout and whether any cell is enabled.
 */
class ColorsAdapter(private val data: List<WallColor>, private val isDisabled: Boolean = false) : BaseAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun isEnabled(position: Int): Boolean {
        return !isDisabled
    }

    /**
     * Must agree with isEnabled, which reports the same value for every position.
     */
    override fun areAllItemsEnabled(): Boolean {
        return !isDisabled
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val view = if (null == convertView) {
            if (!isDisabled)
                LayoutInflater.from(parent.context).inflate(R.layout.item_grid_color, null)
            else
                LayoutInflater.from(parent.context).inflate(R.layout.item_grid_tab_color, null)
        } else {
            // Reuse is safe because every view this adapter inflates uses the same layout, chosen
            // by the fixed isDisabled.
            convertView
        }
        val holder = if (null == convertView) {
            ViewHolder(view)
        } else {
            // The tag is set below on every returned view, so a recycled view always carries a
            // ViewHolder.
            convertView.tag as ViewHolder
        }
        holder.bind(getItem(position) as WallColor)
        view.tag = holder
        return view
    }


    inner class ViewHolder(view: View) {

        val checkView: ImageView = view.findViewById(R.id.checkView)
        val imageView: ImageView = view.findViewById(R.id.imageView)

        fun bind(wallColor: WallColor) {

            if (wallColor.isSelected) {
                checkView.setImageResource(R.drawable.btn_check_buttonless_on)
            } else {
                // Clears the check explicitly so a recycled cell does not keep a previous item's
                // check.
                checkView.setImageBitmap(null)
            }

            // Both layouts must give imageView a GradientDrawable background, or this cast throws
            // ClassCastException. mutate() keeps the colour to this cell instead of the shared
            // resource state.
            imageView.setBackgroundResource(R.drawable.color_swatch)
            val shapeDrawable = imageView.background.mutate() as GradientDrawable
            // When colorInt is null, the swatch keeps the resource's own color.
            wallColor.colorInt?.let {
                shapeDrawable.setColor(it)
            }
        }
    }

}
