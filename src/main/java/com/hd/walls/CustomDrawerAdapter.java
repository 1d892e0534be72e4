/*
 * Turns a list of Drawer items into rows for a list view, reusing recycled row views and their
 * holders so each row is inflated only once.
 */
package com.hd.walls;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.hd.walls.objects.Drawer;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<Drawer> {

	Context context;
	List<Drawer> drawers;
	int layoutResId;

	public CustomDrawerAdapter(Context context, int layoutResId,
			List<Drawer> objects) {
		super(context, layoutResId, objects);
		this.context = context;
		drawers = objects;
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DrawerItemHolder drawerHolder;
		View view = convertView;

		if (view == null) {
			// The context given to the constructor must be an Activity, or this cast fails.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(layoutResId, parent, false);
			drawerHolder = new DrawerItemHolder(view);
			// The holder is stored as the view's tag so a recycled view can be rebound without
			// looking up its child views again.
			view.setTag(drawerHolder);

		} else {
			drawerHolder = (DrawerItemHolder) view.getTag();

		}

		Drawer dItem = drawers.get(position);

		drawerHolder.bind(dItem);

		view.setBackgroundColor(context.getResources().getColor(
				android.R.color.transparent));

		// Entries with an empty name (the spacer) are made non-clickable.
		if (dItem.getItemName().isEmpty()) {
			view.setClickable(false);
		}

		return view;
	}

}
