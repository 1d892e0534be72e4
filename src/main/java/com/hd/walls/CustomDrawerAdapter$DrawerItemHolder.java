package com.hd.walls;

import android.view.View;
import android.widget.TextView;

import com.hd.walls.objects.Drawer;
import com.hd.walls.uiviews.HDTextView;

import org.apache.commons.lang3.text.WordUtils;

class CustomDrawerAdapter$DrawerItemHolder {
    TextView nameView;
    HDTextView iconView;

    public CustomDrawerAdapter$DrawerItemHolder(View itemView) {
        nameView = (TextView) itemView.findViewById(R.id.drawerItemName);
        iconView = (HDTextView) itemView.findViewById(R.id.drawerIcon);
    }

    public void bind(Drawer item) {
        // capitalizeFully lowercases the name, then capitalizes each word, e.g. "NATURE walls"
        // becomes "Nature Walls".
        nameView.setText(WordUtils.capitalizeFully(item.getName()));
        // The icon is always tinted white.
        iconView.applyStyle(item.getIcon(), R.color.white, item.getIconStyle());
    }
}
