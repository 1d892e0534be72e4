/*
 * Shows the category list in a one-column RecyclerView and forwards row clicks and checkbox
 * selections to every registered OnCategoryItemClick. onAttach takes the host as a listener and as
 * the CategoryListProvider. onViewCreated builds the adapter and fills it from the provider.
 * onSaveInstanceState stores the adapter's lists as a Parceler-wrapped Data, which
 * onViewStateRestored feeds back. The host must implement CategoryListProvider, or onViewCreated
 * fails on the uninitialized listProvider.
 */
package com.hd.walls.slidingtabscolors.tabcategoties

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hd.walls.R
import com.hd.walls.objects.DrawerItem

import org.parceler.Parcels

class CategoriesFragment : Fragment() {
    companion object {
        const val KEY_DATA = "CategoryContentFragment:data"
        const val TAG = "CategoryContentFragment"
    }

    /**
     * Supplies the initial lists and the row to select, and is taken from the host Context in
     * onAttach.
     */
    interface CategoryListProvider {
        fun getCategoriesList(): List<DrawerItem>
        fun getSelectedCategoriesList(): List<DrawerItem>
        fun getSelectedPosition(): Int
    }

    /**
     * The property names must stay dataList and selectedCategoriesList, since the Parcelable
     * wrapper reads and sets them by those names.
     */
    data class Data(
        var dataList: MutableList<DrawerItem> = mutableListOf(),
        var selectedCategoriesList: MutableList<DrawerItem> = mutableListOf()
    )

    interface OnCategoryItemClick {
        fun onCategoryItemClick(position: Int)
        fun onCategoryItemClick(position: Int, selectedItems: MutableList<DrawerItem>)
        fun updateSelectedCategoriesList(items: MutableList<DrawerItem>?, allSelected: Boolean)
    }

    private val layoutRes = R.layout.fragment_category_content
    private val listeners: MutableList<OnCategoryItemClick> = ArrayList()
    /**
     * There is no duplicate check, so an object added here that is also the attached host is
     * called twice per event.
     */
    fun addListener(click: OnCategoryItemClick?) {
        if (click != null) listeners.add(click)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCategoryItemClick) {
            listeners.add(context)
        }
        if (context is CategoryListProvider)
            listProvider = context
    }

    private lateinit var listProvider: CategoryListProvider

    /**
     * Ignores its argument and sends the adapter's current selection, with allSelected true, to
     * every listener.
     */
    private val checkBoxListener = object : CategoryAdapter.OnDrawerItemListener {
        override fun onItemsSelected(selectedItems: MutableList<DrawerItem>) {
            for (click in listeners) {
                click.updateSelectedCategoriesList(adapter.getSelectedItems(), true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(layoutRes, container, false)
    }

    lateinit var adapter: CategoryAdapter
    /**
     * Needs adapter to be set, which happens in onViewCreated; Parcels.wrap finds the generated
     * Data wrapper.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val list = adapter.getItems()

        val selectedList = adapter.getSelectedItems()
        outState.putParcelable(KEY_DATA, Parcels.wrap(Data(list, selectedList)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val context = requireContext()
        adapter = CategoryAdapter(context, checkBoxListener).apply {
            onItemClickListener = object : CategoryItemClickListener {
                override fun onCategoryClick(position: Int) {
                    for (click in listeners) {
                        // Only position 1 also receives the selected items; other rows report just
                        // their position.
                        if (position == 1) click.onCategoryItemClick(position, adapter.getSelectedItems())
                        else click.onCategoryItemClick(position)
                    }
                }
            }
        }

        recyclerView.setHasFixedSize(true)
        // A span count of one and a span size of one per item make the grid behave as a
        // single-column list.
        val layoutManager = GridLayoutManager(context, 1).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            })
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) recyclerView.isNestedScrollingEnabled = true

        listProvider.run {
            adapter.addItems(getCategoriesList())
            adapter.addSelectedItems(getSelectedCategoriesList())
            // The provider's selected position is applied only when the adapter holds at least two
            // items.
            if (adapter.itemCount >= 2)
                adapter.selectItem(
                    getSelectedPosition(),
                    true
                )
        }


    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        var data: Data

        if (savedInstanceState != null) {
            // Logs every saved key at error level before restoring.
            val bundleKeys = savedInstanceState.keySet()
            val iterator = bundleKeys.iterator()
            while (iterator.hasNext()) {
                Log.e(TAG, "onViewStateRestored: ${iterator.next()} ")
            }
            if (!savedInstanceState.containsKey(KEY_DATA)) {
                return
            }
            val parcelable = savedInstanceState.get(KEY_DATA) as Parcelable
            // This runs after onViewCreated, so the restored lists go to an adapter already filled
            // from the provider, and a full refresh follows.
            data = Parcels.unwrap(parcelable)
            adapter.addItems(data.dataList)
            adapter.addSelectedItems(data.selectedCategoriesList)
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Requires the view to have been created, since adapter is set in onViewCreated.
     */
    fun setSelectedItem(index: Int) {
        adapter.selectItem(index, true)
    }
}
