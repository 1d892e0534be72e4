/*
 * Callback that receives the index of a newly selected tab page.
 */
package com.hd.walls.slidingtabscolors;

public interface OnTabPageChanged
        {
            void onTabPageSelected(int Index);
        }
