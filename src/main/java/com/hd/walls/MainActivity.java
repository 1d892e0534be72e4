/*
 * Main wallpaper screen: it hosts a navigation drawer, a search field and a palette dialog around
 * one SlidingTabsColorsFragment, and turns each user choice into a call on that fragment.
 * loadNavItems builds the category list navItems with favourites at index 0, "all" at index 1 and
 * then the categories from an "arrayTop" bundle entry. selectedPosition, drawerItems (the
 * multi-category selection), searchQuery and selectedColor (the palette filter) are shared state
 * that the selection, search and palette methods read and rewrite before they push a title and a
 * filter to tabsFragment. onCreate must create or find tabsFragment before any selection call, and
 * onCreateOptionsMenu must run before the home action, because that action uses the search views
 * it assigns. A second back press saves the category selection to user preferences on a background
 * thread and finishes the activity.
 */
package com.hd.walls;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.hd.walls.activities.ColorsDialog;
import com.hd.walls.activities.SettingsActivity;
import com.hd.walls.base.AdsActivity;
import com.hd.walls.events.PalitraWrapper;
import com.hd.walls.events.PlaitraWrapper;
import com.hd.walls.models.UserSettings;
import com.hd.walls.module.components.PreferenceModule;
import com.hd.walls.objects.Drawer;
import com.hd.walls.objects.DrawerItem;
import com.hd.walls.objects.TabItem;
import com.hd.walls.objects.WallColor;
import com.hd.walls.slidingtabscolors.PalitraLoadListener;
import com.hd.walls.slidingtabscolors.SlidingTabsColorsFragment;
import com.hd.walls.slidingtabscolors.OnPalitraLoadListener;
import com.hd.walls.slidingtabscolors.OnTabPageChanged;
import com.hd.walls.slidingtabscolors.tabcategoties.CategoriesFragment;
import com.hd.walls.slidingtabscolors.tabcategoties.CategoryContentFragment;
import com.hd.walls.utils.DLog;
import com.hd.walls.utils.Globals;
import com.hd.walls.utils.GooglePlayAppRater;
import com.hd.walls.utils.GooglePlusAppShare;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AdsActivity implements
        PalitraLoadListener,
        OnTabPageChanged,
        ColorsDialog.ColorYesNoListener,
        CategoryContentFragment.CategoryListProvider,
        CategoryContentFragment.OnCategoryItemClick,
        OnPalitraLoadListener,
        CategoriesFragment.CategoryListProvider,
        CategoriesFragment.OnCategoryItemClick {

    public static final String logTag = MainActivity.class.getSimpleName();
    /**
     * Keys read from each category map in the "arrayTop" list when loadNavItems builds a
     * DrawerItem from its name, viewers and basename entries.
     */
    public static String keyName = "KEY_name";
    public static String keyViewers = "KEY_viewers";
    public static String keyBasename = "KEY_basename";
    /**
     * Static, so every instance of this activity shares it; onKeyDown treats a visible exitToast
     * as the first half of a double back press, and onPause cancels it.
     */
    static Toast exitToast;
    /**
     * Category entries shown by the tab pages: index 0 is favourites and index 1 is "all", renamed
     * to "selected categories" when a saved selection exists; later indexes come from "arrayTop".
     */
    ArrayList<DrawerItem> navItems = new ArrayList<>();
    /**
     * Fixed drawer menu rows, separate from the categories in navItems; index 0 also serves as the
     * data object of the list header.
     */
    ArrayList<Drawer> drawers = new ArrayList<>();
    /**
     * Current multi-category selection; an empty list means no multi-selection, and
     * getSelectedItems returns an empty list in its place while it is null.
     */
    List<DrawerItem> drawerItems;
    DrawerLayout drawerLayout;
    ListView drawerList;
    View drawerContainer;
    ActionBar actionBar;
    CharSequence title;
    CustomDrawerAdapter drawerAdapter;
    /**
     * Index into navItems of the active category; onCreate sets it to 1 and it is saved as
     * "item_position".
     */
    int selectedPosition = 0;
    SearchView searchView;
    String searchQuery;
    TextView searchText;
    MenuItem searchMenuItem;
    private String className;
    private ActionBarDrawerToggle drawerToggle;
    private EditText searchInput;
    private List<WallColor> selectedColors;
    private ColorsDialog colorsDialog;
    /**
     * Dash-joined palette colours built by onColorsSelected; an empty string means no palette
     * filter is active, which decides whether the drawer indicator comes back after a search is
     * cleared.
     */
    String selectedColor;
    // cached tabs fragment
    SlidingTabsColorsFragment tabsFragment;
    /**
     * Set by onSelectionUpdated and acted on by onTabPageSelected only when tab 1 is shown next,
     * so a changed selection is reapplied lazily.
     */
    boolean reloadPending;

    /**
     * Starts with no palette filter and no pending reload; views and the tabs fragment are
     * assigned later in onCreate.
     */
    public MainActivity() {
        this.className = this.getClass().getSimpleName();
        selectedColor = "";
        reloadPending = false;
    }

    /**
     * The list has a header view added in onCreate, so click position n maps to drawers.get(n -
     * 1): 1 categories, 2 settings, 3 feedback, 4 the blank spacer (no case, so only unchecked), 5
     * about, 6 rate.
     */
    private AdapterView.OnItemClickListener drawerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position) {
                case 1:
                    drawerLayout.closeDrawer(drawerContainer);
                    // Closes the drawer before switching the tab pager to its first page.
                    selectTab(0);
                    break;
                case 2:
                    Intent intent2 = new Intent(getApplicationContext(), SettingsActivity.class);
                    startActivity(intent2);
                    drawerLayout.closeDrawer(drawerContainer);
                    break;
                // Feedback hands the mail to a chooser of installed clients; the drawer stays open
                // here, and a missing client only produces a toast.
                case 3:
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_adress)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_of_email));
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.body_of_email));

                    try {
                        startActivity(Intent.createChooser(intent, getString(R.string.title_send_mail)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(),
                                "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    Intent aboutActivity = new Intent(getApplicationContext(), AboutActivity.class);
                    startActivity(aboutActivity);
                    drawerLayout.closeDrawer(drawerContainer);
                    break;
                case 6:
                    // Tries the store app's market scheme first, then the store's web page, and
                    // shows a toast only when neither intent can be started.
                    Intent rate = new Intent(Intent.ACTION_VIEW);
                    rate.setData(Uri.parse("market://details?id=" + getPackageName()));

                    if (!MyStartActivity(MainActivity.this, rate)) {
                        rate.setData(Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + getPackageName()));
                        if (!MyStartActivity(MainActivity.this, rate)) {
                            Toast.makeText(
                                    MainActivity.this,
                                    "Could not open Android market, please install the market app.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    drawerLayout.closeDrawer(drawerContainer);

                    break;
            }

            // Clears the checked state after every click so no drawer row stays highlighted.
            drawerList.setItemChecked(position, false);
        }
    };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds navItems from the saved "arrayTop"; the contains checks in loadNavItems keep
        // this from duplicating entries already added in onCreate.
        loadNavItems(savedInstanceState);
        Log.e(logTag, "onRestoreInstanceState: " + navItems.size());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the drawer toggle is attached, because onDrawerClosed calls
        // hideKeyboard, which uses searchInput's window token.
        initSearchField();
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_menu_left);
        }

        GooglePlayAppRater.INSTANCE.showRateDialogIfNeeded(this);
        PlusShare.Builder builder = new PlusShare.Builder(this);
        GooglePlusAppShare.showShareDialogIfReady(this, builder);

        // Reads "arrayTop" from the launch extras, so the category list comes from the launching
        // intent on a fresh start.
        loadNavItems(getIntent().getExtras());
        final ArrayList<TabItem> arrayTop = getIntent()
                .getParcelableArrayListExtra("tabs_list");

        addDrawers();
        // Loads the persisted category selection; its size later decides whether navItems[1] is
        // labelled as selected categories or all categories.
        drawerItems = loadDrawerItems();

        title = getTitle();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        LayoutInflater li = LayoutInflater.from(MainActivity.this);
        View header = li.inflate(R.layout.menu_header, null);
        TextView headerName = (TextView) header.findViewById(R.id.tvHeaderName);
        TextView versionName = (TextView) header.findViewById(R.id.tvVersion);
        try {
            PackageManager manager = MainActivity.this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(MainActivity.this.getPackageName(), 0);
            String version = info.versionName;
            // Fills the header with the installed package's versionName; a missing package only
            // prints a stack trace and leaves the text unset.
            versionName.setText(getString(R.string.s_version, version));
            headerName.setSelected(true);
            versionName.setSelected(true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The header is not selectable and takes list position 0, which shifts every drawer row
        // down by one in drawerClickListener.
        drawerList.addHeaderView(header, drawers.get(0), false);
        drawerContainer = findViewById(R.id.left_RelativeLayout);

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerAdapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item, drawers);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(drawerClickListener);

        drawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                drawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            // Both callbacks reset the action bar title and rebuild the options menu; only closing
            // also hides the keyboard.
            public void onDrawerClosed(View view) {
                actionBar.setTitle(title);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                hideKeyboard();
            }

            public void onDrawerOpened(View drawerView) {
                actionBar.setTitle(title);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();

        // Fresh start: creates the tabs fragment from navItems and the intent's "tabs_list" tabs,
        // then selects index 1. With a saved selection it applies that multi-category filter,
        // otherwise it selects "all" by position.
        if (savedInstanceState == null) {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tabsFragment = SlidingTabsColorsFragment.newInstance(navItems, arrayTop);
            tx.replace(R.id.fragment_container, tabsFragment, "FRAGMENT_TAG");
            tx.commit();
            if (!getNetworkUtil().isConnected()) {
                showNetworkErrorDialog();
            }
            selectedPosition = 1;
            if (drawerItems.size() > 0) {
                // navItems always has at least two entries here, because loadNavItems adds
                // favourites and "all" to the empty list, so index 1 is safe.
                navItems.get(1).setItemName(getString(R.string.selected_categories));
                selectDrawerItems(1, drawerItems);
            } else {
                navItems.get(1).setItemName(getString(R.string.title_allcat));
                selectItem(selectedPosition);
            }
        } else {
            // Restored start: the fragment manager has already recreated the tabs fragment, so it
            // is looked up by tag rather than created again.
            tabsFragment = (SlidingTabsColorsFragment) getSupportFragmentManager().
                    findFragmentByTag("FRAGMENT_TAG");
            selectedPosition = savedInstanceState.getInt("item_position", 0);
            loadNavItems(savedInstanceState);
            if (drawerItems.size() > 0) {
                navItems.get(1).setItemName(getString(R.string.selected_categories));
            } else {
                navItems.get(1).setItemName(getString(R.string.title_allcat));
            }
            // Only restores the title and closes the drawer; unlike the fresh start, no filter is
            // pushed to tabsFragment.
            setItemSelected(selectedPosition);
            Log.e(logTag, "onCreate: savedInstanceState!=null " + navItems.size());
        } // savedInstanceState != null
    }

    /**
     * Six rows in click order; the fourth is an empty transparent spacer, which is why
     * drawerClickListener has no case 4.
     */
    private void addDrawers() {
        // add items
        drawers.add(new Drawer(getString(R.string.drawer_item_categories), R.string.icon_wallpapers, R.color.icon_wallpapers_color));
        drawers.add(new Drawer(getString(R.string.drawer_item_settings), R.string.icon_settings, R.color.icon_settings_color));
        drawers.add(new Drawer(getString(R.string.drawer_item_feedback), R.string.icon_feedback, R.color.icon_feedback_color));
        drawers.add(new Drawer("", 0, android.R.color.transparent));
        drawers.add(new Drawer(getString(R.string.drawer_item_about_app), R.string.icon_about_app, R.color.icon_about_app_color));
        drawers.add(new Drawer(getString(R.string.drawer_item_rate), R.string.icon_rate, R.color.icon_rate_color));
    }

    /**
     * Returns the saved category selection from user settings, or a new empty list when none was
     * stored, so callers never get null from it.
     */
    private List<DrawerItem> loadDrawerItems() {
        UserSettings settings = PreferenceModule.getUserSettingsPreference().getValue();
        StringBuilder sb = new StringBuilder();
        List<DrawerItem> tmpList;
        if (settings.getSelectedCategoriesList() != null) {
            for (DrawerItem item : settings.getSelectedCategoriesList()) {
                // Builds a comma list of category IDs only for the log line below; the list itself
                // is returned unchanged.
                sb.append(item.getCategoryID()).append(",");
            }
            Log.e(logTag, "doInBackground: DrawerItems: " + sb.toString());
            tmpList = settings.getSelectedCategoriesList();
        } else {
            tmpList = new ArrayList<>();
        }
        return tmpList;
    }

    final void hideKeyboard() {
        ((InputMethodManager) getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Requires tabsFragment to be set, which onCreate does on both the fresh and the restored
     * path.
     */
    final void selectTab(int position) {
        tabsFragment.selectPage(position);
    }

    @Override
    public void onTabPageSelected(int position) {
        // A selection change flagged for reload is applied with reset=true only when the user
        // reaches tab 1; a switch to any page clears the flag.
        if (reloadPending && position == 1) {
            selectDrawerItemsOpt(1, getSelectedItems(), true);
        }
        reloadPending = false;
    }

    @Override
    public void onSelectionUpdated(List<DrawerItem> selection, boolean reload) {
        drawerItems = selection;
        reloadPending = reload;
    }

    private void initSearchField() {
        searchInput = (EditText) findViewById(R.id.left_search);
        searchInput.setVisibility(View.GONE);
    }

    /**
     * Like selectItem but without sending anything to tabsFragment: it records the position,
     * builds the title from the item name plus any query, and closes the drawer.
     */
    private void setItemSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        String title = searchQuery;
        if (navItems.size() > selectedPosition) {
            DrawerItem drawerItem = navItems.get(selectedPosition);
            if (drawerItem != null) {
                this.title = drawerItem.getItemName() + ((title != null && title.length() > 0) ? (": " + title)
                        : "");
                setTitle(this.title);
            }
        }
        drawerLayout.closeDrawer(drawerContainer);
        DLog.debug(logTag, "setItemSelected item:" + selectedPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the position, query and palette string, and copies "arrayTop" from the launch
        // extras so loadNavItems can rebuild categories from the saved bundle.
        outState.putInt("item_position", selectedPosition);
        outState.putString("search", searchQuery);
        outState.putString("selectedColor", selectedColor);

        Bundle bundle = getIntent().getExtras();
        ArrayList<HashMap<String, String>> arrayTop = (ArrayList<HashMap<String, String>>) bundle
                .getSerializable("arrayTop");
        outState.putSerializable("arrayTop", arrayTop);
        Log.e(logTag, "onRestoreInstanceState: " + arrayTop.size());

        // Stores a reference to the tabs fragment in the saved state under the same tag onCreate
        // uses to find it again.
        getSupportFragmentManager().putFragment(outState, "FRAGMENT_TAG", tabsFragment);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        actionBar.setTitle(this.title.toString().trim());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * ActionBarDrawerToggle consumes the home item only while its indicator is enabled, so the
     * home case below runs when search or a palette filter has hidden the indicator.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled the app icon
        // touch event.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home acts as "back out of search": it clears the shared colour list, empties the
                // query, collapses the search view and resets the palette via applySearch("").
                if (Globals.colors != null) {
                    Globals.colors.clear();
                }

                // Captured before applySearch("") clears selectedColor, so it still tells whether
                // a palette filter was active; in that case the pager returns to tab 1.
                boolean searchByPalette = !TextUtils.isEmpty(selectedColor);
                searchQuery = "";
                searchView.onActionViewCollapsed();
                searchMenuItem.collapseActionView();
                applySearch("");
                showDrawerIndicator();
                if (searchByPalette) {
                    selectTab(1);
                }

                return true;
            // The colours dialog is created once and reused. Its listener is set again on every
            // press, and while it is not showing its arguments are replaced with the latest
            // palette from onPalitraLoaded or onPalitraLoad.
            case R.id.btn_colors:
                if (!getNetworkUtil().isConnected()) {
                    Toast.makeText(
                            getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_LONG)
                            .show();
                } else {
                    String categories = getSelectedCategories();
                    if (colorsDialog == null) {
                        colorsDialog = ColorsDialog.newInstance(categories);
                        Bundle data = new Bundle();
                        data.putSerializable("palitra", (Serializable) selectedColors);
                        colorsDialog.setArguments(data);
                    }
                    colorsDialog.setListener(this);
                    if (!colorsDialog.isAdded()) {
                        Bundle args = new Bundle();
                        args.putSerializable("palitra", (Serializable) selectedColors);
                        colorsDialog.setArguments(args);
                        colorsDialog.showDialog(categories, getSupportFragmentManager(), "colorDialog");
                    }
                }
                break;
        }
        // Reached after the colours branch as well, so that press is reported as not consumed.
        return false;
    }

    /**
     * Joins the IDs of the selected categories with commas and skips empty IDs and "favorites".
     * For IDs "", "nature", "favorites" and "cars" it gives "nature,cars". With no selection it
     * uses the ID of navItems[selectedPosition], which is "" for "all" at index 1.
     */
    private String getSelectedCategories() {
        String categories;
        if (getSelectedItems().size() > 0) {
            StringBuilder sb = new StringBuilder();
            String delim = "";
            for (DrawerItem item : getSelectedItems()) {
                if (item.getCategoryID().equals("") || item.getCategoryID().equals("favorites") || TextUtils.isEmpty(item.getCategoryID())) {
                    continue;
                }
                // delim is empty for the first kept item and "," afterwards, so the result has no
                // leading or trailing comma.
                sb.append(delim);
                if (TextUtils.isEmpty(delim)) {
                    delim = ",";
                }
                sb.append(item.getCategoryID());
            }
            categories = sb.toString();
        } else {
            categories = navItems.get(selectedPosition).getCategoryID();
        }

        return categories;
    }

    /**
     * Adds favourites and "all" first so their indexes stay 0 and 1, then one item per "arrayTop"
     * map. Each add is skipped when navItems already contains an equal item, so calling this from
     * onCreate, the restore branch and onRestoreInstanceState adds nothing twice.
     */
    public void loadNavItems(Bundle savedInstanceState) {
        ArrayList<HashMap<String, String>> arrayTop = null;
        // Populate Categories;
        if (savedInstanceState != null) {
            arrayTop = (ArrayList<HashMap<String, String>>) savedInstanceState
                    .getSerializable("arrayTop");
        }

        // # add favourites
        DrawerItem drawerItem = new DrawerItem(getString(R.string.title_favourites), "",
                "favorites", R.drawable.like_menu_icon);
        if (!navItems.contains(drawerItem)) {
            navItems.add(drawerItem);
        }

        // # add all
        drawerItem = new DrawerItem(getString(R.string.title_allcat),
                "", "", R.drawable.icon_point);
        if (!navItems.contains(drawerItem)) {
            navItems.add(drawerItem);
        }

        // # add categories
        if (arrayTop != null) {
            for (HashMap<String, String> map : arrayTop) {
                drawerItem = new DrawerItem(map
                        .get(keyName),
                        map.get(keyViewers),
                        map.get(keyBasename),
                        R.drawable.icon_point);
                if (!navItems.contains(drawerItem)) {
                    navItems.add(drawerItem);
                }
            }
        }

        Log.e(logTag, "getDataList: arrayTop:"
                + (arrayTop == null ? "null" : arrayTop.size()) + (savedInstanceState == null ? "null" : "not null") + " cat:" + navItems.size());
    }

    @Override
    public void onItemClick(int position) {
        selectItem(position);
    }

    @Override
    public void onCategoryItemsChanged(final int position, final List<DrawerItem> drawerItems) {
        selectDrawerItems(position, drawerItems);
    }

    // TODO: item -> position
    public void selectItem(int item) {
        String title = searchQuery;
        selectedPosition = item;
        if (navItems.size() > item) {
            DrawerItem drawerItem = navItems.get(item);
            if (drawerItem != null) {
                this.title = drawerItem.getItemName() + ((title != null && title.length() > 0) ? (": " + title)
                        : "");
                setTitle(this.title);
            }
        }


        // title here is the local copy of searchQuery, not the field, so the fragment gets the raw
        // query or null.
        tabsFragment.setSearchText(selectedPosition, title);
        DLog.debug(logTag, "select item:" + item + " search=" + title);
    }

    /**
     * Same as selectDrawerItems except that the caller chooses the reset flag; onTabPageSelected
     * passes true when a pending reload is applied.
     */
    private void selectDrawerItemsOpt(int item, final List<DrawerItem> drawerItems, boolean reset) {
        this.drawerItems = drawerItems;
        String title = searchQuery;
        selectedPosition = item;
        if (navItems.size() > item) {
            DrawerItem drawerItem = navItems.get(item);
            if (drawerItem != null) {
                this.title = drawerItem.getItemName()
                        + ((title != null && title.length() > 0) ? (": " + title) : "");
                setTitle(this.title);
            }
        }

        // The fragment receives the raw search query and the whole selection list, not the
        // composed action bar title.
        tabsFragment.updateFilter(title, drawerItems, reset);
        DLog.debug(logTag, "select item:" + item + " search=" + title
                + " DrawerItems:" + drawerItems.size());
    }

    /**
     * Multi-category selection: stores the list as the current selection, retitles from
     * navItems[item] and updates the fragment filter without a reset.
     */
    private void selectDrawerItems(int item, final List<DrawerItem> drawerItems) {
        this.drawerItems = drawerItems;
        String title = searchQuery;
        selectedPosition = item;
        if (navItems.size() > item) {
            DrawerItem drawerItem = navItems.get(item);
            if (drawerItem != null) {
                this.title = drawerItem.getItemName() + ((title != null && title.length() > 0) ? (": " + title)
                        : "");
                setTitle(this.title);
            }
        }

        tabsFragment.updateFilter(title, drawerItems, false);
        DLog.debug(logTag, "select item:" + item + " search=" + title
                + " DrawerItems:" + drawerItems.size());
    }

    /**
     * Only retitles and passes the query and the search string to the fragment; applySearch calls
     * it with the comma list from getSelectedCategories as search.
     */
    private void selectItemWithSearch(int item, String search) {
        String title = searchQuery;
        selectedPosition = item;
        if (navItems.size() > item) {
            DrawerItem drawerItem = navItems.get(item);
            if (drawerItem != null) {
                this.title = drawerItem.getItemName()
                        + ((title != null && title.length() > 0) ? (": " + title) : "");
                setTitle(this.title);
            }
        }
        tabsFragment.updateSearchState(title, search, false);
    }

    private void onSearchQuery(String search) {
        // The query is stored even when offline, so the next title or filter update still includes
        // it.
        searchQuery = search;
        if (!getNetworkUtil().isConnected()) {
            showNetworkErrorDialog();
        } else {
            if (!TextUtils.isEmpty(search)) {
                title = getString(R.string.text_search) + search;
                setTitle(title);
                drawerLayout.closeDrawer(drawerContainer);
                // Index 1 is the "all/selected categories" entry, so its search runs across the
                // comma list of selected category IDs; any other position searches only that
                // category.
                if (selectedPosition == 1) {
                    tabsFragment.filterSearch(search, getSelectedCategories());
                } else {
                    tabsFragment.setSearchText(selectedPosition, search);
                }
            } else {
                // An empty or null query restores the plain item name as the title and clears the
                // fragment's search for the current position.
                if (navItems.size() > selectedPosition) {
                    DrawerItem drawerItem = navItems.get(selectedPosition);
                    if (drawerItem != null) {
                        title = drawerItem.getItemName();
                        setTitle(title);
                    }
                }
                drawerLayout.closeDrawer(drawerContainer);
                tabsFragment.setSearchText(selectedPosition, search);
            }
        }
    }

    @Override
    public List<DrawerItem> getAllItems() {
        return navItems;
    }

    /**
     * Never returns null, so callers can take size() or iterate without a check.
     */
    @Override
    public List<DrawerItem> getSelectedItems() {
        return drawerItems == null ? new ArrayList<DrawerItem>() : drawerItems;
    }

    @Override
    public int getInitialPosition() {
        return selectedPosition;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Styles the search field, and wires its listeners only when the menu has a search item
        // with an action view; the home action in onOptionsItemSelected assumes both fields were
        // set here.
        searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
            if (searchView != null) {
                searchText = (TextView) searchView.findViewById(R.id.search_src_text);
                searchText.setTextColor(getResources().getColor(R.color.white));
                searchText.setHintTextColor(getResources().getColor(R.color.search_hint_text_color));

                ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
                closeButton.setImageResource(R.drawable.ic_close);
                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The custom close button collapses the search view directly instead of
                        // clearing the text, so the query and the title stay as they were.
                        searchView.onActionViewCollapsed();
                        searchMenuItem.collapseActionView();

                    }
                });
                searchView.setIconifiedByDefault(true);
                searchView.setOnSearchClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the search field refills it with the last submitted query.
                        searchText.setText(searchQuery);
                    }
                });
                searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                    @Override
                    public boolean onClose() {
                        // Closing with an empty field clears the search; the drawer indicator
                        // comes back only if no palette filter is active. Closing with text keeps
                        // the indicator hidden. Returning false lets the SearchView finish its
                        // default close.
                        if (TextUtils.isEmpty(searchText.getText().toString())) {
                            hideKeyboard();
                            onSearchQuery(null);
                            if (TextUtils.isEmpty(selectedColor)) {
                                showDrawerIndicator();
                            } else {
                                hideDrawerIndicator();
                            }

                        } else {
                            hideDrawerIndicator();
                        }

                        return false;
                    }
                });
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String search) {
                        // Search runs only on submit; onQueryTextChange returns true, so typing
                        // alone does nothing.
                        onSearchQuery(search);
                        if (!TextUtils.isEmpty(search)) {
                            hideDrawerIndicator();
                        }

                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return true;
                    }
                });

            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hiding the indicator is what lets the home press reach onOptionsItemSelected; both methods
     * also blank the action bar icon.
     */
    final void showDrawerIndicator() {
        drawerToggle.setDrawerIndicatorEnabled(true);
        actionBar.setIcon(android.R.color.transparent);
    }

    final void hideDrawerIndicator() {
        drawerToggle.setDrawerIndicatorEnabled(false);
        actionBar.setIcon(android.R.color.transparent);
    }

    protected void recreateActivity() {
        startActivity(getIntent());
        finish();
    }

    /**
     * The argument is a palette string, not a text query; it becomes selectedColor. The shared
     * image lists are emptied first so the tabs do not show images from the previous filter.
     */
    public void applySearch(String search) {
        if (tabsFragment == null) {
            return;
        }
        if (!TextUtils.isEmpty(search)) {
            hideDrawerIndicator();
        } else {
            showDrawerIndicator();
        }
        selectedColor = search;
        if (Globals.featuredImages != null) {
            Globals.featuredImages.clear();
        }
        if (Globals.latestImages != null) {
            Globals.latestImages.clear();
        }
        if (Globals.popularImages != null) {
            Globals.popularImages.clear();
        }
        if (Globals.topImages != null) {
            Globals.topImages.clear();
        }

        // With a palette, the tabs are filtered by colour and the title drops any query. Without
        // one, the tabs are refreshed and the category filter is reapplied: at index 1 when a
        // multi-selection exists, otherwise at the current position.
        if (!TextUtils.isEmpty(search)) {
            tabsFragment.setSelectedColors(search);
            if (navItems.size() > selectedPosition) {
                DrawerItem drawerItem = navItems.get(selectedPosition);
                if (drawerItem != null) {
                    title = drawerItem.getItemName();
                    setTitle(title);
                }
            }
        } else {
            tabsFragment.refreshTabs();
            if (getSelectedItems().size() > 0) {
                selectItemWithSearch(1, getSelectedCategories());
                tabsFragment.updateCategoryFragments(1);
            } else {
                selectItemWithSearch(selectedPosition, getSelectedCategories());
                tabsFragment.updateCategoryFragments(selectedPosition);
            }
        }
    }

    @Override
    public void onColorsSelected(ArrayList<WallColor> colors) {
        // Joins every selected colour with "-": colours a and b give "-a-b", trimmed to "a-b".
        // With none selected the string stays empty, and applySearch("") removes the palette
        // filter; a null list changes nothing.
        if (colors != null) {
            selectedColor = "";
            for (WallColor wallColor : colors) {
                if (wallColor != null && wallColor.isSelected()) {
                    selectedColor += "-" + wallColor.getColor();
                }
            }
            if (selectedColor.length() > 0) {
                selectedColor = selectedColor.substring(1, selectedColor.length());
            }
            applySearch(selectedColor);

        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with HDApplication.deactivate in onDestroy; the banner ad is resumed only if one
        // was created.
        HDApplication.activate();
        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    public void onPalitraLoaded(PlaitraWrapper wrapper) {
        // Both palette callbacks store the loaded colours, which the colours dialog receives as
        // its "palitra" argument the next time it opens.
        selectedColors = wrapper.getColors();
    }

    // The tab pages (tabsmodels) are the newer ContentFragment and CategoriesFragment; these hand
    // their calls on to the members above.
    @Override
    public void onPalitraLoad(PalitraWrapper palitraWrapper) {
        selectedColors = palitraWrapper.getColors();
    }

    @Override
    public List<DrawerItem> getCategoriesList() {
        return getAllItems();
    }

    @Override
    public List<DrawerItem> getSelectedCategoriesList() {
        return getSelectedItems();
    }

    @Override
    public int getSelectedPosition() {
        return getInitialPosition();
    }

    @Override
    public void onCategoryItemClick(int position) {
        onItemClick(position);
    }

    @Override
    public void onCategoryItemClick(int position, List<DrawerItem> selectedItems) {
        onCategoryItemsChanged(position, selectedItems);
    }

    /**
     * The allSelected flag from the category page becomes the reload flag, so a selection change
     * is applied only when tab 1 is next shown.
     */
    @Override
    public void updateSelectedCategoriesList(List<DrawerItem> items, boolean allSelected) {
        onSelectionUpdated(items, allSelected);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        HDApplication.deactivate();
        // Both the memory and disk image caches of the shared ImageLoader are emptied each time
        // this activity is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

        // Cancels a visible exit hint so a later return to this screen starts a fresh double-press
        // sequence.
        if (exitToast != null && exitToast.getView().getWindowVisibility() == View.VISIBLE) {
            exitToast.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /** BACK button pressed */
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back with the drawer open only closes the drawer and does not count toward exiting.
            if (drawerLayout.isDrawerOpen(drawerContainer)) {
                drawerLayout.closeDrawer(drawerContainer);
                return false;
            }
            // second press while the exit hint is visible saves the selection and exits
            if (exitToast != null && exitToast.getView().getWindowVisibility() == View.VISIBLE) {
                if (exitToast != null && exitToast.getView().getWindowVisibility() == View.VISIBLE) {
                    exitToast.cancel();
                    // The selection is written on a separate thread while finish() proceeds, so
                    // the activity closing does not wait for the preference write.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            UserSettings settings = PreferenceModule.getUserSettingsPreference().getValue();
                            settings.setSelectedCategoriesList(getSelectedItems());
                            PreferenceModule.getUserSettingsPreference().setValue(settings);
                        }
                    };
                    thread.start();
                    finish();
                }
            } else {
                // First back press: shows the exit hint, and a second press while it is visible
                // exits.
                String text = getString(R.string.exit);
                int duration = Toast.LENGTH_LONG;
                exitToast = Toast.makeText(getApplicationContext(), text, duration);
                exitToast.show();
            }
        }
        return false;
    }
}
