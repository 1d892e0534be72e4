/*
 * Callback that receives the position of a clicked category item.
 */
package com.hd.walls.slidingtabscolors.tabcategoties;

public interface CategoryItemClickListener {
    void onCategoryClick(int pos);
}
