/*
 * Lists DrawerItem categories in a RecyclerView, with an icon, a name, an optional count badge and
 * a checkbox on each row. Row 0 has no checkbox, and row 1 acts as an all-categories toggle whose
 * label switches between the selected-categories and all-categories text. Two states are kept
 * apart: a single highlighted row (DrawerItem.isSelected, moved by row clicks through
 * onCategoryClick and setItemSelected) and the checked set in selectedItems, which the checkbox
 * handler edits in place and reports to OnDrawerItemListener. Both lists are the caller's own
 * references, stored without copying, so edits show on both sides.
 */
package com.hd.walls.slidingtabscolors.tabcategoties;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.walls.R;
import com.hd.walls.objects.DrawerItem;

import java.util.List;

public class CategoriesRecyclerAdapter extends RecyclerView.Adapter implements CategoryItemClickListener {
	private static final String TAG = CategoriesRecyclerAdapter.class.getSimpleName();
	List<DrawerItem> items;
	final List<DrawerItem> selectedItems;
	Context context;
	/**
	 * Handed to every holder; it hears each row click before this adapter does.
	 */
	CategoryItemClickListener clickListener;
	/**
	 * May be null; checked before each selection report.
	 */
	final OnDrawerItemListener selectionListener;

	private final LayoutInflater inflater;
	/**
	 * Layout resource inflated for every row in createItemViewHolder.
	 */
	private final int itemLayoutId;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createItemViewHolder is the only source of holders and there is a
		// single view type.
		bindItem((ViewHolderItem) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public List<DrawerItem> getSelectedItems() {
		return selectedItems;
	}

	public interface OnDrawerItemListener {
		void onSelectionChanged(List<DrawerItem> selectedItems);
	}

	/**
	 * Holder for one row. Its position field is rewritten on every bind, so a click reports the
	 * row the holder shows now.
	 */
	public static class ViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener {
		public int position;
		public LinearLayout itemLayout;
		CategoryItemClickListener fragmentListener, adapterListener;
		CategoryCheckBox checkBox;
		TextView nameView, countView;
		ImageView iconView;

		public ViewHolderItem(View itemView, CategoryItemClickListener fragmentClicklistener,
		                      CategoryItemClickListener adapterClicklistener) {
			super(itemView);
			this.fragmentListener = fragmentClicklistener;
			this.adapterListener = adapterClicklistener;
			itemLayout = itemView.findViewById(R.id.itemLayout);
			nameView = itemView.findViewById(R.id.categoryItemName);
			countView = itemView.findViewById(R.id.categoryCount);
			iconView = itemView.findViewById(R.id.categoryIcon);
			checkBox = itemView.findViewById(R.id.categoryCheckBox);
			// Taps on the name and on the rest of the row both reach onClick.
			nameView.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The fragment listener runs first, then the adapter moves the highlight and refreshes
			// the list.
			fragmentListener.onCategoryClick(position);
			adapterListener.onCategoryClick(position);
		}
	}


	public CategoriesRecyclerAdapter(Context context, OnDrawerItemListener selectionListener, int itemLayoutID,
	                                 CategoryItemClickListener clicklistener, List<DrawerItem> items,
	                                 List<DrawerItem> selectedCategoriesList) {
		this.clickListener = clicklistener;
		this.itemLayoutId = itemLayoutID;
		this.context = context;
		this.items = items;
		this.selectedItems = selectedCategoriesList;
		this.selectionListener = selectionListener;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With at least two items, row 1's label follows the passed selection. A non-empty
		// selection gives the selected-categories text, and an empty one gives the all-categories
		// title. selectedCategoriesList must be non-null here because size() is called on it.
		if (this.items != null && items.size() >= 2 && getItem(1) != null) {
			if (selectedCategoriesList.size() > 0) {
				getItem(1).setItemName(context.getString(R.string.selected_categories));
			} else {
				getItem(1).setItemName(context.getString(R.string.title_allcat));
			}
		}
	}

	/**
	 * Set selected item and notify data set changed
	 */
	public void setItemSelected(int pos, boolean isTrue) {
		// Clearing first leaves at most one highlighted row. Selecting 3 after 2 leaves only 3
		// highlighted, and isTrue false leaves none. An out-of-range pos fails in items.get after
		// the highlights are already cleared.
		clearSelection();
		this.getItem(pos).setSelected(isTrue);
		notifyDataSetChanged();
	}

	/**
	 * Clears the selection of all items
	 */
	private void clearSelection() {
		for (DrawerItem item : getItems()) {
			item.setSelected(false);
		}
	}

	public void bindItem(final ViewHolderItem holder, final int position) {
		final DrawerItem currentItem = items.get(position);
		// Both the holder and the checkbox tag carry the bound position; the click handler reads
		// the tag.
		holder.position = position;
		holder.checkBox.setTag(position);
		// Row 0 never shows a checkbox.
		if (position == 0) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
		}

		// The background shows the single highlight, independent of the checked state.
		if (currentItem.isSelected()) {
			holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.list_selector_color));
		} else {
			holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.list_default_color));
		}

		// Checked state comes from membership in selectedItems, which uses DrawerItem equality.
		holder.checkBox.setChecked(selectedItems.contains(currentItem));
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CategoryCheckBox checkBox = ((CategoryCheckBox) view);
				// An image, unlike a CheckBox, does not flip its own state on a tap.
				checkBox.toggle();
				boolean isChecked = checkBox.isChecked();

				final int tag = (Integer) view.getTag();

				// Position 1 toggles all categories at once
				if (isChecked && tag == 1) {
					// Checking row 1 adds every listed item, including rows 0 and 1, and skips any
					// already present.
					for (DrawerItem item : items) {
						if (!selectedItems.contains(item)) {
							selectedItems.add(item);
						}
					}
				} else if (!isChecked && tag == 1) {
					// Unchecking row 1 removes every listed item from the checked set.
					for (DrawerItem item : items) {
						selectedItems.remove(item);
					}
				} else if (isChecked) {
					if (!selectedItems.contains(getItem(tag))) {
						selectedItems.add(getItem(tag));
					}
				} else {
					selectedItems.remove(getItem(tag));
				}

				// Row 1's label follows whether anything is still checked. For example, unchecking
				// the last checked row leaves size 0 and restores the all-categories title. The
				// full refresh redraws every checkbox, which is how a row-1 toggle shows on all
				// rows.
				if (selectedItems.size() > 0) {
					getItem(1).setItemName(context.getString(R.string.selected_categories));
					notifyDataSetChanged();
				} else {
					getItem(1).setItemName(context.getString(R.string.title_allcat));
					notifyDataSetChanged();
				}
				// The listener receives the live list rather than a snapshot.
				if (selectionListener != null) {
					selectionListener.onSelectionChanged(selectedItems);
				}
			}
		});

		holder.iconView.setImageDrawable(context.getResources()
				.getDrawable(currentItem.getImgResID()));


		// getItemCount must be non-null. An empty string hides the count badge.
		if (currentItem.getItemCount().length() > 0) {
			holder.countView.setText(currentItem.getItemCount());
			holder.countView.setVisibility(View.VISIBLE);
		} else {
			holder.countView.setVisibility(View.GONE);
		}

		holder.nameView.setText(currentItem.getItemName());
		holder.countView.setBackgroundResource(R.drawable.field);
	}

	public ViewHolderItem createItemViewHolder(ViewGroup parent, int viewType) {
		// Inflated with the parent's context and not attached, because RecyclerView adds the view
		// itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
		// Passing this adapter as the second listener makes every row click also move the
		// highlight.
		return new ViewHolderItem(v, clickListener, this);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public DrawerItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Gives the first index of an item equal to the one at position, which is position itself
		// when the items are distinct under equals.
		return items.indexOf(items.get(position));
	}

	public List<DrawerItem> getItems() {
		return items;
	}

	/**
	 * Selects the clicked item
	 */
	@Override
	public void onCategoryClick(int pos) {
		// A row click only ever highlights a row; it never removes the highlight.
		setItemSelected(pos, true);
	}
}
