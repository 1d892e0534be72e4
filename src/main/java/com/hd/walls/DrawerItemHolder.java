/*
 * Caches the name and icon views of one drawer row and fills them from a Drawer item.
 */
package com.hd.walls;

import android.view.View;
import android.widget.TextView;

import com.hd.walls.objects.Drawer;
import com.hd.walls.uiviews.SVGTextView;

import org.apache.commons.lang3.text.WordUtils;

class DrawerItemHolder {
    TextView nameView;
    SVGTextView iconView;

    public DrawerItemHolder(View itemView) {
        nameView = (TextView) itemView.findViewById(R.id.drawerItemName);
        iconView = (SVGTextView) itemView.findViewById(R.id.drawerIcon);
    }

    public void bind(Drawer item) {
        // capitalizeFully lowercases each word before capitalizing its first letter, so "NEW
        // walls" shows as "New Walls".
        nameView.setText(WordUtils.capitalizeFully(item.getItemName()));
        iconView.setIcon(item.getImgResID(), R.color.white, item.getBgColor());
    }
}
