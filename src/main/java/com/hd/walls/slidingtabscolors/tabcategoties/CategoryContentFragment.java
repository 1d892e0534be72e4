/*
 * Shows the category list in a one-column grid and feeds the adapter with lists the fragment owns.
 * During onAttach it gathers the items and the initial checked set from a host context that
 * implements CategoryListProvider. Adapter events are relayed to every registered
 * OnCategoryItemClick: a row-1 click goes out as onCategoryItemsChanged with the checked list,
 * other row clicks as onItemClick, and checkbox changes as onSelectionUpdated. onAttach must fill
 * the lists before onViewCreated builds the adapter over them. Both lists survive through the
 * saved-state Bundle via Parceler, and restored entries are merged in without duplicates.
 */
package com.hd.walls.slidingtabscolors.tabcategoties;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.walls.R;
import com.hd.walls.objects.DrawerItem;
import com.hd.walls.slidingtabscolors.SlidingTabsColorsFragment;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Fragment showing the list of categories with selection checkboxes
 */
public class CategoryContentFragment extends Fragment {
	private static final String TAG = CategoryContentFragment.class.getSimpleName();
	private RecyclerView recyclerView;
	CategoriesRecyclerAdapter adapter;
	private ArrayList<DrawerItem> dataItems = new ArrayList<>();
	private ArrayList<DrawerItem> selectedItems = new ArrayList<>();
	CategoryListProvider listProvider;
	/**
	 * Ignores its argument and reads the adapter's list, which is the same shared list. It always
	 * passes true for allSelected.
	 */
	private CategoriesRecyclerAdapter.OnDrawerItemListener drawerListener
			= new CategoriesRecyclerAdapter.OnDrawerItemListener() {
		@Override
		public void onSelectionChanged(List<DrawerItem> selectedItems) {
			for (OnCategoryItemClick listener : clickListeners) {
				if (listener != null) {
					listener.onSelectionUpdated(adapter.getSelectedItems(), true);
				}
			}
		}
	};
	private CategoryItemClickListener itemClickListener = new CategoryItemClickListener() {
		@Override
		public void onCategoryClick(int position) {
			for (OnCategoryItemClick listener : clickListeners) {
				if (listener != null) {
					// Row 1 is the all-categories row, so its click reports the whole checked set
					// instead of a single position.
					if (position == 1) {
						listener.onCategoryItemsChanged(position, adapter.getSelectedItems());
					} else {
						listener.onItemClick(position);
					}
				}
			}
		}
	};
	/**
	 * There is no duplicate check, so a listener added twice is called twice.
	 */
	List<OnCategoryItemClick> clickListeners = new ArrayList<>();

	public interface OnCategoryItemClick {
		void onItemClick(int position);

		void onSelectionUpdated(List<DrawerItem> selectedItems, boolean allSelected);

		void onCategoryItemsChanged(int position, List<DrawerItem> drawerItems);
	}

	public interface CategoryListProvider {
		List<DrawerItem> getAllItems();

		List<DrawerItem> getSelectedItems();

		int getInitialPosition();
	}

	public CategoryContentFragment() {
	}

	public static Fragment newInstance() {
		Fragment f = new CategoryContentFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_category_content, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		recyclerView = view.findViewById(R.id.recyclerView);

		// The adapter wraps this fragment's own lists, so later merges such as a state restore
		// show after notifyDataSetChanged.
		adapter = new CategoriesRecyclerAdapter(getContext(), drawerListener,
				R.layout.category_item, itemClickListener, dataItems, selectedItems);
		recyclerView.setHasFixedSize(true);
		// One span with every span size set to 1 places one item per row, like a vertical list.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {

				return 1;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// This needs row 1 to exist and listProvider to be set, since the initial highlight comes
		// from the provider.
		if (dataItems.size() >= 2) {
			adapter.setItemSelected(listProvider.getInitialPosition(), true);
		}


		// setNestedScrollingEnabled is only called on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			recyclerView.setNestedScrollingEnabled(true);
		}

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context is one source of listeners; registerClickListener is the other.
		if (context instanceof OnCategoryItemClick) {
			OnCategoryItemClick click = (OnCategoryItemClick) context;
			clickListeners.add(click);
		} else {
			Log.e(TAG, "onAtach: a" + context);
		}
		if (context instanceof CategoryListProvider) {
			listProvider = (CategoryListProvider) context;
			// Data items are added before the selection, and both are merged without duplicates.
			addDataItems(listProvider.getAllItems());
			addSelectedItems(listProvider.getSelectedItems());
		} else {
			Log.e(TAG, "onAtach: a" + context);
		}
	}

	/**
	 * Null is ignored and membership uses DrawerItem equality.
	 */
	private void addSelectedItems(List<DrawerItem> selectedItems) {
		if (selectedItems != null) {
			for (DrawerItem item : selectedItems) {
				if (!this.selectedItems.contains(item)) {
					this.selectedItems.add(item);
				}
			}
		}
	}

	private void addDataItems(List<DrawerItem> allItems) {
		if (allItems != null) {
			for (DrawerItem item : allItems) {
				if (!dataItems.contains(item)) {
					dataItems.add(item);
				}
			}
		}
	}

	/**
	 * Takes a SlidingTabsColorsFragment but adds it only if it implements OnCategoryItemClick.
	 */
	public void registerClickListener(SlidingTabsColorsFragment clickListener) {
		if (clickListener instanceof OnCategoryItemClick) {
			clickListeners.add(clickListener);
		}
	}

	public void selectItem(int position) {
		// Requires onViewCreated to have run, because adapter is null before then.
		adapter.setItemSelected(position, true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onViewStateRestored.
		outState.putParcelable("dataList", Parcels.wrap(dataItems));
		outState.putParcelable("selectedCategoriesList", Parcels.wrap(selectedItems));
		Log.e(TAG, "onSaveInstanceState: dataList=" + dataItems.size() + " selectedCategoriesList=" + selectedItems.size());
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// This runs after onViewCreated, so the adapter exists. Restored entries are appended
			// only when missing, keeping the order already filled by onAttach.
			List<DrawerItem> restoredItems = Parcels.unwrap(savedInstanceState.getParcelable("dataList"));
			if (restoredItems != null) {
				for (DrawerItem item : restoredItems) {
					if (!dataItems.contains(item)) {
						dataItems.add(item);
					}
				}
			}
			restoredItems = Parcels.unwrap(savedInstanceState.getParcelable("selectedCategoriesList"));
			if (restoredItems != null) {
				for (DrawerItem item : restoredItems) {
					if (!selectedItems.contains(item)) {
						selectedItems.add(item);
					}
				}
			}
			adapter.notifyDataSetChanged();
			Log.e(TAG, "onViewStateRestored: dataList=" + dataItems.size()
					+ " selectedCategoriesList=" + selectedItems.size() + " adapter:" + adapter.getItemCount());
		}
	}
}
