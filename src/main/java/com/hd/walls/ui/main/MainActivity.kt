/*
 * Runs the main wallpaper screen: a left drawer of fixed menu rows, and a
 * SlidingTabsColorsFragment that shows categories, search results and color filters. The category
 * list is built from data.categoryList. Three values hold the current view: selectedPosition,
 * selectedCategoriesList and selectedColor. Together with the search text, each change of these
 * goes to one of the fragment's selectItem or selectColor calls, and only if findFragment returns
 * an added fragment. onCreate reads the position and multi-selection back from the user settings
 * preference, and onPause and onStop write them back. The up arrow and the menu icon swap
 * depending on whether a color or search is active.
 */
package com.hd.walls.ui.main

import activitystarter.MakeActivityStarter
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import butterknife.BindView
import com.google.android.gms.ads.MobileAds
import com.hd.walls.R
import com.hd.walls.TheApplication
import com.hd.walls.activities.ColorsDialogFragment
import com.hd.walls.activities.SettingsActivity
import com.hd.walls.analytics.IHDWallAnalytics
import com.hd.walls.base.BaseActivity
import com.hd.walls.events.PalitraWrapper
import com.hd.walls.ext.findFragment
import com.hd.walls.ext.color
import com.hd.walls.ext.hideKeyboard
import com.hd.walls.ext.replace
import com.hd.walls.ext.replaceFragment
import com.hd.walls.image.IImageLoader
import com.hd.walls.module.components.PreferenceModule
import com.hd.walls.objects.Drawer
import com.hd.walls.objects.DrawerItem
import com.hd.walls.objects.WallColor
import com.hd.walls.objects.toCategory
import com.hd.walls.objects.toParam
import com.hd.walls.slidingtabscolors.OnPalitraLoadListener
import com.hd.walls.slidingtabscolors.main.SlidingTabsColorsFragment
import com.hd.walls.slidingtabscolors.main.SlidingTabsColorsFragmentBuilder
import com.hd.walls.slidingtabscolors.tabcategoties.CategoriesFragment
import com.hd.walls.ui.about.AboutActivity
import com.module.remote.api.models.StartResponse

/**
 * Acts as the presenter's view and as the listener for the colors dialog, the tab pager and the
 * categories tab, and supplies the categories tab with its list data.
 */
@MakeActivityStarter
class MainActivity : BaseActivity<MainActivityContract.Router>(),
    MainActivityContract.View,
    OnPalitraLoadListener,
    ColorsDialogFragment.ColorYesNoListener,
    SlidingTabsColorsFragment.OnTabPageChanged,
    CategoriesFragment.OnCategoryItemClick,
    CategoriesFragment.CategoryListProvider {
    /**
     * The DRAWER_ITEM values are ListView positions, not drawerList indexes. The header added in
     * setupDrawerHeader takes position 0, so drawerList index i sits at position i + 1. For
     * example, settings at index 1 is position 2, and the spacer at index 3 is position 4, which
     * has no constant.
     */
    companion object {
        const val KEY_CATEGORY = "KEY_CATEGORY"

        const val DRAWER_ITEM_CATEGORIES = 1

        const val DRAWER_ITEM_SETTINGS = 2

        const val DRAWER_ITEM_FEEDBACK = 3

        const val DRAWER_ITEM_ABOUT_APP = 5

        const val DRAWER_ITEM_RATE = 6

        val TAG = "MainActivity"
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    /**
     * Drawer panel passed to every closeDrawer and isDrawerOpen call. It is separate from the list
     * view inside it.
     */
    @BindView(R.id.left_RelativeLayout)
    lateinit var drawerView: View

    @BindView(R.id.drawer_layout)
    lateinit var drawerLayout: DrawerLayout

    @BindView(R.id.left_drawer)
    lateinit var drawerListView: ListView

    @BindView(R.id.left_search)
    lateinit var editText: EditText

    /**
     * Index 0 is favourites and index 1 is the all-categories row, which setupListSelection and
     * onCreate relabel as the selected-categories row. Server categories follow from index 2.
     */
    private val categoriesList: MutableList<DrawerItem> = ArrayList()

    /**
     * Rows for the drawer adapter, in the order that the DRAWER_ITEM positions expect.
     */
    private val drawerList = ArrayList<Drawer>()

    /**
     * Multi-selection of categories. When it is not empty, position 1 stands for these items, not
     * for all categories.
     */
    private val selectedCategoriesList: MutableList<DrawerItem> = ArrayList()

    override lateinit var presenter: MainActivityPresenter

    /**
     * Feedback is the only action that leaves the drawer open. Clearing the checked state
     * afterwards keeps no row highlighted.
     */
    private val leftMenuListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            when (position) {
                MainActivity.DRAWER_ITEM_ABOUT_APP -> {
                    startActivity(Intent(this@MainActivity, AboutActivity::class.java))
                    drawerLayout.closeDrawer(drawerView)
                }
                MainActivity.DRAWER_ITEM_CATEGORIES -> {
                    drawerLayout.closeDrawer(drawerView)
                    openPageOnViewPager(0)
                }
                MainActivity.DRAWER_ITEM_FEEDBACK -> presenter.sendFeedback()
                MainActivity.DRAWER_ITEM_RATE -> {
                    presenter.rateApp()
                    drawerLayout.closeDrawer(drawerView)
                }
                MainActivity.DRAWER_ITEM_SETTINGS -> {
                    startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
                    drawerLayout.closeDrawer(drawerView)
                }
            }
            drawerListView.setItemChecked(position, false)
        }
    }
    /**
     * Filled by onPalitraLoad. Until the fragment reports a palette, the colors dialog receives an
     * empty list.
     */
    private var palitra = listOf<WallColor>()

    lateinit var data: StartResponse

    /**
     * An empty string means no color filter. notifyFragment and onOptionsItemSelected use this to
     * choose between the back arrow and the menu icon.
     */
    var selectedColor = ""

    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * Untrimmed copy of the last title given to setTitle. The drawer callbacks set it on the
     * action bar again.
     */
    private var mTitle: CharSequence? = null

    /**
     * Index into categoriesList. onPause and onStop store it, and onCreate restores it.
     */
    private var selectedPosition = 0

    override fun getCategoriesList(): List<DrawerItem> = categoriesList

    override fun getSelectedCategoriesList(): List<DrawerItem> = selectedCategoriesList

    override fun getSelectedPosition(): Int = selectedPosition

    private var mActionBar: ActionBar? = null

    private var search: String? = null

    private var searchView: SearchView? = null

    private var searchItem: MenuItem? = null

    private var backToast: Toast? = null

    /**
     * Text toasts have no view from API 30, so the exit toast counts as visible for its
     * LENGTH_LONG time (3.5 s) after it was shown.
     */
    private var backToastShownAt = 0L

    /**
     * Example: a toast shown at uptime 10000 ms counts as visible for a back press at 12000 (2000
     * < 3500). At 14000 it no longer counts (4000 is not less than 3500), so a new toast is shown.
     */
    private val isBackToastVisible: Boolean
        get() = SystemClock.uptimeMillis() - backToastShownAt < 3500

    /**
     * Set by updateSelectedCategoriesList and consumed by the next onPageSelected. That call
     * clears it whichever page was selected.
     */
    private var updateAfterScroll: Boolean = false

    lateinit var adapter: CustomDrawerAdapter

    /**
     * The preference as read once for onCreate. onPause and onStop read a fresh value each time,
     * so they do not write back settings changed elsewhere meanwhile.
     */
    private val userSettings by lazy { PreferenceModule.getUserSettingsPreference().value }

    /**
     * Runs more than once: twice in onCreate when the activity is recreated, and again in
     * onRestoreInstanceState. The contains checks keep equal entries from being appended again, so
     * the fixed rows stay at indexes 0 and 1.
     */
    private fun fillCategoriesList() {
        val favs = DrawerItem(
            getString(R.string.title_favourites), categoryID = "favorites",
            imgResID = R.drawable.like_menu_icon
        )
        if (!categoriesList.contains(favs)) {
            categoriesList.add(favs)
        }
        val allCat =
            DrawerItem(getString(R.string.title_allcat), imgResID = R.drawable.icon_point)
        if (!categoriesList.contains(allCat)) {
            categoriesList.add(allCat)
        }
        for (category in data.categoryList) {
            val item = DrawerItem(category.name, category.imageCount, category.id, R.drawable.icon_point)
            if (!categoriesList.contains(item)) {
                categoriesList.add(item)
            }
        }
    }

    /**
     * Joins the ids of the selected categories with commas, skipping empty and "favorites" ids.
     * Example: ids "favorites", "12", "", "7" give "12,7", because the delimiter is empty before
     * the first id and "," after it. With no multi-selection, it returns the id of the row at
     * selectedPosition.
     */
    private val categoryID: String
        get() = if (selectedCategoriesList.isNotEmpty()) {
            val sb = StringBuilder()
            var delimeter = ""
            for (item in selectedCategoriesList) {
                if (item.categoryID == "" || item.categoryID == "favorites") {
                    continue
                }
                if (item.categoryID.isNotEmpty()) {
                    sb.append(delimeter)
                    delimeter = if (delimeter.isEmpty()) "," else delimeter
                    sb.append(item.categoryID)
                }
            }
            sb.toString()
        } else categoriesList[selectedPosition].categoryID

    /**
     * Must run before setupDrawerHeader, which reads drawerList[0]. The order of these rows fixes
     * the positions in the companion constants.
     */
    private fun initLeftMenuList() {
        drawerList.add(
            Drawer(
                getString(R.string.drawer_item_categories), R.string.icon_wallpapers,
                R.color.icon_wallpapers_color
            )
        )
        drawerList.add(
            Drawer(
                getString(R.string.drawer_item_settings), R.string.icon_settings,
                R.color.icon_settings_color
            )
        )
        drawerList.add(
            Drawer(
                getString(R.string.drawer_item_feedback), R.string.icon_feedback,
                R.color.icon_feedback_color
            )
        )
        // Spacer row at position 4. The click listener has no case for it, so it does nothing.
        drawerList.add(Drawer(bgColor = android.R.color.transparent))
        drawerList.add(
            Drawer(
                getString(R.string.drawer_item_about_app), R.string.icon_about_app,
                R.color.icon_about_app_color
            )
        )
        drawerList.add(Drawer(getString(R.string.drawer_item_rate), R.string.icon_rate, R.color.icon_rate_color))
    }

    /**
     * Logs the text and stores it as search before the network check, so the text is kept even
     * when offline. On position 1, non-empty text is searched within the joined ids from
     * categoryID. Other positions, and empty or null text, use the positional selectItem overload.
     */
    private fun makeSearchForText(newText: String?) {
        val service = IHDWallAnalytics.Impl.getService(this@MainActivity)
        service?.logSearchByText(newText)
        search = newText
        if (!networkUtil.isNetworkAvailable()) {
            showNetworkErrorDialog()
            return
        }
        if (newText != null && newText.isNotEmpty()) {
            this@MainActivity.title = getString(R.string.text_search) + newText
            drawerLayout.closeDrawer(drawerView)
            // Position 1 may stand for the multi-selection, so the search is sent with the
            // combined id string instead of a position.
            if (selectedPosition == 1) {
                val fragment = findFragment() as SlidingTabsColorsFragment?
                if(fragment != null && fragment.isAdded) {
                    fragment.selectItem(newText, categoryID, selectedColor, true
                    )
                }
            } else {
                val fragment = findFragment() as SlidingTabsColorsFragment?
                if(fragment != null && fragment.isAdded) {
                    fragment.selectItem(selectedPosition, newText, selectedColor)
                }
            }
        } else {
            // Puts the plain category name back as the title once the search text is cleared.
            if (categoriesList.size > selectedPosition) {
                this@MainActivity.title = categoriesList[selectedPosition].itemName
            }
            drawerLayout.closeDrawer(drawerView)
            val fragment = findFragment() as SlidingTabsColorsFragment?
            if(fragment != null && fragment.isAdded) {
                fragment.selectItem(selectedPosition, newText, selectedColor)
            }
        }
    }

    /**
     * Does nothing if the color is unchanged. selectedColor is updated even when no fragment is
     * added, but the icon and the tabs change only when one is. A non-empty color filters the
     * current tabs. An empty color restores the default tabs and reselects the category, using
     * position 1 if a multi-selection exists.
     */
    private fun notifyFragment(colorValue: String) {
        if (selectedColor == colorValue) {
            return
        }
        selectedColor = colorValue
        val fragment = findFragment() as SlidingTabsColorsFragment?
        if(fragment != null && fragment.isAdded) {
            if (selectedColor.isNotEmpty()) {
                showButtonBack()
            } else {
                showButtonMenu()
            }
            if (colorValue.isNotEmpty()) {
                val item = categoriesList.getOrNull(selectedPosition)
                title = item?.itemName
                fragment.selectColor(colorValue)
            } else {
                fragment.addDefaultTabs()
                if (selectedCategoriesList.isNotEmpty()) {
                    selectCategoryItem(1, categoryID)
                    fragment.setItemSelected(1)
                } else {
                    selectCategoryItem(selectedPosition, categoryID)
                    fragment.setItemSelected(selectedPosition)
                }
            }
        }
    }

    private fun openPageOnViewPager(position: Int) {
        val fragment = findFragment() as SlidingTabsColorsFragment?
        if(fragment != null) {
            fragment.openPageOnViewPager(position)
        }
    }

    /**
     * Offline here gives only a short toast, while search shows the network error dialog. The
     * dialog receives the current joined category id and a copy of the palette without entries
     * whose colorInt is null.
     */
    private fun performMenuColorsClick() {
        if (!networkUtil.isNetworkAvailable()) {
            toastShort(getString(R.string.no_internet))
            return
        }
        val categoryId = categoryID
        val wallColors = ArrayList<WallColor>(palitra.filter { it.colorInt != null })
        val colorsDialogFragment = ColorsDialogFragment.newInstance(categoryId, wallColors)
        if (!colorsDialogFragment.isAdded) {
            colorsDialogFragment.show(supportFragmentManager, ColorsDialogFragment.fragmentTag)
        }
    }

    /**
     * Title becomes the category name, plus ": " and the search when one is set. For example,
     * "Nature" with search "sea" gives "Nature: sea".
     */
    private fun selectCategoryItem(position: Int) {
        // select menu left drawer item and change view and data in container
        val search = this.search
        selectedPosition = position
        if (categoriesList.size > position) {
            val item = categoriesList[position]
            title = item.itemName + if (search != null && search.isNotEmpty()) ": $search" else ""
        }
        val fragment = findFragment() as SlidingTabsColorsFragment?
        if(fragment != null && fragment.isAdded) {
            fragment.selectItem(selectedPosition, search, selectedColor)
        }
    }

    /**
     * Changes only the position, the title and the drawer, without calling the fragment. onCreate
     * uses it on recreation, when the fragment manager restores the fragment.
     */
    private fun setItemSelected(position: Int) {
        selectedPosition = position
        if (categoriesList.size > position) {
            val item = categoriesList[position]
            val search = this.search
            title = item.itemName + if (search != null && search.isNotEmpty()) ": $search" else ""
        }
        drawerLayout.closeDrawer(drawerView)
    }

    /**
     * addHeaderView with isSelectable false inserts a row at position 0 that ignores clicks. This
     * is why the DRAWER_ITEM positions are offset by one. The privacy footer is looked up in the
     * activity layout, not in the header.
     */
    private fun setupDrawerHeader() {
        val header: View =
            LayoutInflater.from(this).inflate(R.layout.menu_header, null)
        val tvHeaderName = header.findViewById<TextView>(R.id.tvHeaderName)
        val tvVersion = header.findViewById<TextView>(R.id.tvVersion)
        tvVersion.text = getString(R.string.s_version, "2.6.2")
        tvVersion.isSelected = true
        tvHeaderName.isSelected = true
        drawerListView.addHeaderView(header, drawerList[0], false)

        val privacyPolocy = findViewById<View>(R.id.tvFooterPrivacy)
        privacyPolocy.setOnClickListener {
            presenter.openPrivacyPolicy()
        }
    }

    /**
     * drawerToggle is lateinit. This must run before showButtonBack, showButtonMenu,
     * onConfigurationChanged, onPostCreate or onOptionsItemSelected touch it. Both callbacks set
     * mTitle again and rebuild the options menu. Opening the drawer also hides the keyboard.
     */
    private fun setupDrawerLayout() {
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
        adapter =
                CustomDrawerAdapter(this, R.layout.custom_drawer_item, drawerList)
        drawerListView.adapter = adapter
        drawerListView.onItemClickListener = leftMenuListener

        drawerToggle = object : ActionBarDrawerToggle(
            this, drawerLayout, R.string.drawer_open, R.string.drawer_close
        ) {
            override fun onDrawerClosed(drawerView: View) {
                mActionBar?.setTitle(mTitle)
                invalidateOptionsMenu()
            }

            override fun onDrawerOpened(drawerView: View) {
                mActionBar?.setTitle(mTitle)
                invalidateOptionsMenu()
                hideKeyboard(editText)
            }
        }
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.setDrawerIndicatorEnabled(true)
        drawerToggle.syncState()
    }

    /**
     * Sets mActionBar, which the drawer callbacks and setTitle rely on. Before this runs, their
     * title updates are skipped.
     */
    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        mActionBar = supportActionBar
        mActionBar?.setDisplayHomeAsUpEnabled(true)
        mActionBar?.setHomeButtonEnabled(true)
        mActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * With the drawer indicator off, the toggle shows the up arrow, because home-as-up is enabled.
     * drawerToggle.onOptionsItemSelected then returns false for home, so onOptionsItemSelected
     * reaches its android.R.id.home branch.
     */
    private fun showButtonBack() {
        drawerToggle.setDrawerIndicatorEnabled(false)
        mActionBar?.setIcon(android.R.color.transparent)
    }

    private fun showButtonMenu() {
        drawerToggle.setDrawerIndicatorEnabled(true)
        mActionBar?.setIcon(android.R.color.transparent)
    }

    /**
     * The router is attached right after the presenter is built, so the presenter has one whenever
     * it is used through this activity.
     */
    override fun createPresenter() {
        presenter = MainActivityPresenter(this)
        presenter.router = MainActivityRouter(this)
    }

    /**
     * Kotlin assignments to title in this class come here. The action bar gets the text with
     * leading and trailing whitespace and control characters removed, while mTitle keeps it
     * untrimmed.
     */
    override fun setTitle(title: CharSequence) {
        mTitle = title
        val actionBar = mActionBar
        actionBar?.setTitle(title.toString().trim { it <= ' ' })
    }

    /**
     * Index 1 is the all-categories row from fillCategoriesList. Its label shows whether a
     * multi-selection is active.
     */
    override fun setupListSelection() {
        if (selectedCategoriesList.isNotEmpty()) {
            categoriesList[1].itemName = getString(R.string.selected_categories)
            // Passes a copy, because the called method overwrites selectedCategoriesList with its
            // argument.
            selectCategoryItem(selectedPosition, ArrayList(selectedCategoriesList), false)
        } else {
            categoriesList[1].itemName = getString(R.string.title_allcat)
            selectCategoryItem(selectedPosition)
        }
    }

    /**
     * Only stores the list and the flag. The fragment is updated later, in onPageSelected, if page
     * 1 is selected next.
     */
    override fun updateSelectedCategoriesList(
        selectedItemsList: MutableList<DrawerItem>?,
        updateAfterScroll: Boolean
    ) {
        selectedCategoriesList.replace(selectedItemsList)
        this.updateAfterScroll = updateAfterScroll
    }

    override fun onCategoryItemClick(categoryPosition: Int) {
        selectCategoryItem(categoryPosition)
    }

    /**
     * toParam turns the chosen colors into the single string that notifyFragment compares with
     * selectedColor. After that call, selectedColor holds this value, so the log records the new
     * filter.
     */
    override fun onColorYes(selectedColors: List<WallColor>) {
        this.notifyFragment(selectedColors.toParam())

        val service = IHDWallAnalytics.Impl.getService(this@MainActivity)
        service?.logSearchByColor(selectedColor)
    }

    /**
     * The toggle must follow configuration changes to keep its indicator in step. The banner is
     * added again after the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
        addBaner()
    }

    /**
     * Order matters here. The stored selection must be in place before anything reads
     * selectedPosition. fillCategoriesList reads data, and it and initLeftMenuList must run before
     * setupDrawerHeader and setupDrawerLayout. The banner is added only from the MobileAds
     * initialization callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        MobileAds.initialize(this
        ) { addBaner() }

        // init layout
        setupToolbar()

        selectedCategoriesList.addAll(userSettings.selectedCategoriesList)
        selectedPosition = userSettings.selectedPosition

        // Kept hidden, but it still serves as the view passed to hideKeyboard.
        editText.visibility = View.GONE
        fillCategoriesList()
        initLeftMenuList()
        mTitle = title
        setupDrawerHeader()
        setupDrawerLayout()

        // add fragment
        if (savedInstanceState == null) {
            // Only the first creation builds the fragment, from categoriesList and data.tabList.
            // On recreation, the fragment manager brings back the existing one.
            val sceleton =
                SlidingTabsColorsFragment.Data(categoriesList, data.tabList)
            val fragment = SlidingTabsColorsFragmentBuilder(sceleton)
                .build()
            replaceFragment(fragment)
            if (!networkUtil.isNetworkAvailable()) {
                showNetworkErrorDialog()
            }
            presenter.scheduleListSelection()
        } else {
            // Relabels index 1 here, because setupListSelection is not scheduled on this path.
            fillCategoriesList()
            if (selectedCategoriesList.isNotEmpty()) {
                categoriesList[1].itemName = getString(R.string.selected_categories)
            } else{
                categoriesList[1].itemName = getString(R.string.title_allcat)
            }
            setItemSelected(selectedPosition)
        }
    }

    /**
     * Closing search with the clear button collapses the action view. Reopening it puts the last
     * search text back in the field. Every text change runs a search at once. Submit returns true,
     * so the submit event goes no further.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        val menuItem = menu.findItem(R.id.action_search)
        searchItem = menuItem
        searchView = menuItem?.actionView as SearchView?
        val searchTextView = searchView?.findViewById<TextView>(R.id.search_src_text)
        searchTextView?.setTextColor(this.color(R.color.white))
        searchTextView?.setHintTextColor(this.color(R.color.search_hint_text_color))

        val closeButton = searchView?.findViewById<ImageView>(R.id.search_close_btn)
        closeButton?.setOnClickListener {
            searchView?.onActionViewCollapsed()
            menuItem?.collapseActionView()
        }
        searchView?.setIconifiedByDefault(true)
        searchView?.setOnSearchClickListener { searchTextView?.text = search }
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                val trim = searchTextView?.text?.toString()
                // A null or empty field clears the search and picks the icon from selectedColor.
                // Otherwise the back arrow stays and nothing is searched again.
                when(trim?.length ?: 0) {
                    0 -> {}
                    else -> {
                        showButtonBack()
                        return false
                    }
                }
                hideKeyboard(editText)
                makeSearchForText(null)
                when {
                    selectedColor.isEmpty() -> showButtonMenu()
                    else -> showButtonBack()
                }
                return false
            }
        })
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                makeSearchForText(newText)
                if (newText.isNotEmpty()) {
                    showButtonBack()
                }
                return false
            }

            override fun onQueryTextSubmit(newText: String): Boolean {
                return true
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Destroys the ad view and clears the image loader before super.onDestroy. The application is
     * told after super has run.
     */
    override fun onDestroy() {
        adView?.destroy()
        IImageLoader.Impl.fromContext(applicationContext)?.clear()

        super.onDestroy()
        TheApplication.activityDestroyed()
    }

    /**
     * A back press first closes an open drawer. With the drawer closed, the first press shows the
     * exit toast, and a second press while isBackToastVisible holds cancels it and finishes. The
     * method returns false for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(drawerView)) {
                drawerLayout.closeDrawer(drawerView)
            } else {
                if (backToast != null && isBackToastVisible) {
                    // Close Home Screen
                    if (backToast != null && isBackToastVisible) {
                        backToast?.cancel()
                        this@MainActivity.finish()
                    }
                } else {
                    backToast = Toast.makeText(applicationContext, getString(R.string.exit), Toast.LENGTH_LONG)
                    backToast?.show()
                    backToastShownAt = SystemClock.uptimeMillis()
                }
            }
        }
        return false
    }

    /**
     * The toggle gets the event first. It consumes home only while the drawer indicator is on, so
     * the home branch here runs only in back-arrow mode.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = false
        if (!drawerToggle.onOptionsItemSelected(item)) {
            when (item.itemId) {
                android.R.id.home -> {
                    search = ""
                    searchView?.onActionViewCollapsed()
                    searchItem?.collapseActionView()
                    // Read before notifyFragment("") clears the field, so it records whether a
                    // color filter was active. If one was, page 1 is opened afterwards.
                    val selectedColor = selectedColor.isNotEmpty()
                    notifyFragment("")
                    showButtonMenu()
                    if (selectedColor) {
                        openPageOnViewPager(1)
                    }
                    result = true
                }
                R.id.action_colorize -> {
                    performMenuColorsClick()
                    result = true
                }
            }
        } else {
            result = true
        }
        return result
    }

    /**
     * Reselects position 1 with a copy of the multi-selection only when
     * updateSelectedCategoriesList asked for it. In every case the flag is cleared, so the request
     * applies to one page change only.
     */
    override fun onPageSelected(position: Int) {
        if (updateAfterScroll && position == 1) {
            val selectedList = ArrayList<DrawerItem>(selectedCategoriesList)
            selectCategoryItem(1, selectedList, true)
        }
        updateAfterScroll = false
    }

    override fun onPalitraLoad(palitraWrapper: PalitraWrapper) {
        palitra = palitraWrapper.colors
    }

    /**
     * Cancels a visible exit toast so it does not outlive the screen. It then saves the
     * multi-selection and position into a freshly read preference value, so settings changed
     * elsewhere are kept.
     */
    override fun onPause() {
        adView?.pause()
        super.onPause()
        if (backToast != null) {
            if (isBackToastVisible) {
                backToast?.cancel()
            }
        }
        val userSettings = PreferenceModule.getUserSettingsPreference().value
        userSettings.selectedCategoriesList = selectedCategoriesList
        userSettings.selectedPosition = selectedPosition
        PreferenceModule.getUserSettingsPreference().value = userSettings
    }

    /**
     * Syncs the indicator again after the drawer state has been restored.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle.syncState()
    }

    /**
     * Fills the list again after restoration. Duplicates are skipped by fillCategoriesList.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        fillCategoriesList()
    }

    override fun onResume() {
        super.onResume()
        TheApplication.activityResumed()
        adView?.resume()
    }

    /**
     * Restarts this screen with the same intent and finishes the current instance.
     */
    override fun onRetryRequest() {
        super.onRetryRequest()
        startActivity(intent)
        finish()
    }

    /**
     * Stores the current fragment in the saved state under a fixed key, whenever findFragment
     * finds one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val fragmentManager = supportFragmentManager
        val fragment = findFragment()
        if (fragment != null) {
            fragmentManager.putFragment(outState, "SlidingTabsColorsFragment", fragment)
        }
    }

    /**
     * Saves only the position, into a freshly read preference value. onPause has already saved the
     * multi-selection.
     */
    override fun onStop() {
        super.onStop()
        val preference = PreferenceModule.getUserSettingsPreference()
        val userSettings = preference.value
        userSettings.selectedPosition = selectedPosition
        preference.value = userSettings
    }

    /**
     * Replaces the multi-selection with the given list, then sends the search, the converted
     * categories and the color. updateView is passed through unchanged: onPageSelected passes
     * true, and the click and setup paths pass false.
     */
    private fun selectCategoryItem(position: Int, selectedItemsList: List<DrawerItem>, updateView: Boolean) {
        // select menu left drawer item and change view and data in container
        selectedCategoriesList.replace(selectedItemsList)
        val search = this.search
        selectedPosition = position
        if (categoriesList.size > position) {
            val item = categoriesList[position]
            title = item.itemName + if (search != null && search.isNotEmpty()) ": $search" else ""
        }
        val fragment = findFragment() as SlidingTabsColorsFragment?
        if (fragment != null && fragment.isAdded) {
            fragment.selectItem(
                search, selectedItemsList.toCategory(), selectedColor,
                updateView
            )
        }
    }

    /**
     * A click in the categories tab with several items: the view is not refreshed directly here.
     */
    override fun onCategoryItemClick(categoryPosition: Int, selectedItemsList: MutableList<DrawerItem>) {
        selectCategoryItem(categoryPosition, selectedItemsList, false)
    }

    /**
     * Same as the positional overload, except that the fragment gets a category id string.
     * notifyFragment passes the joined ids from categoryID here.
     */
    private fun selectCategoryItem(position: Int, value: String) {
        val search = this.search
        selectedPosition = position
        if (categoriesList.size > position) {
            val item = categoriesList[position]
            title = item.itemName + if (search != null && search.isNotEmpty()) ": $search" else ""
        }
        val fragment = findFragment() as SlidingTabsColorsFragment?
        if (fragment != null && fragment.isAdded) {
            fragment.selectItem(search, value, selectedColor, true)
        }
    }
}
