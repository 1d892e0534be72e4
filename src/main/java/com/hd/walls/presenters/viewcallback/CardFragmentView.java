/*
 * Callbacks that a card fragment's presenter uses to show a like state by an int type and to start
 * activities, with or without a result code.
 */
package com.hd.walls.presenters.viewcallback;

import android.content.Intent;

import com.hd.walls.base.mvpr.BaseContextView;
import com.hd.walls.base.mvpr.HasDialogs;
import com.hd.walls.base.mvpr.HasToast;

public interface CardFragmentView extends BaseContextView, HasDialogs, HasToast {

    void displaySetLike(int type);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

}
