/*
 * Drives the main screen's tab pager under Robolectric against the StandInServer rule. The tests
 * check that grid pages load from the server, load more on scroll, retry after a failure, follow
 * category taps and checkboxes, send likes and survive being rebuilt. The public static helpers
 * openMainScreen, tabs and grid go from the launcher through StartActivity into MainActivity, then
 * find the pager fragment and its live ContentFragment pages by their KEY_SORT argument. Most
 * assertions read the query strings the server recorded, polled with StandInServer.waitUntil,
 * which idles the main looper between checks so background responses get delivered.
 */
package com.hd.walls.slidingtabscolors;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.walls.R;
import com.hd.walls.adapters.ItemGridAdapter;
import com.hd.walls.adapters.WallItemView;
import com.hd.walls.presenters.ContentFragmentPresenter;
import com.hd.walls.presenters.viewcallback.ContentFragmentView;
import com.hd.walls.service.cachenetwork.CacheNetwork;
import com.hd.walls.slidingtabscolors.content.ContentFragment;
import com.hd.walls.slidingtabscolors.main.SlidingTabsColorsFragment;
import com.hd.walls.slidingtabscolors.tabcategoties.CategoriesFragment;
import com.hd.walls.slidingtabscolors.tabcategoties.CategoryItemView;
import com.hd.walls.slidingtabscolors.utils.ContentHolder;
import com.hd.walls.swipedetails.SwipeDetailsActivity;
import com.hd.walls.testing.StandInServer;
import com.hd.walls.ui.main.MainActivity;
import com.hd.walls.ui.start.StartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabsColorsTest {

    /**
     * Before each test the rule starts the server on the standin.port port. Afterwards it stops
     * it, clears the QueryManager, CacheNetwork and ProviderSharedPreferences singletons and
     * empties FileProvider's cache, so no test sees another's state.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /** Launcher -> StartActivity -> MainActivity, until the first grid page is shown. */
    public static ActivityController<MainActivity> openMainScreen(StandInServer server) {
        // StartActivity finishes itself once it has started the next screen, so waitUntil polls
        // isFinishing while the looper runs.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandInServer.waitUntil(start::isFinishing);
        // The intent StartActivity recorded is replayed to build MainActivity, so it gets the same
        // extras as in the app.
        Intent next = shadowOf(start).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // the host re-selects its category list 500 ms after start, which reloads the tabs once more
        long settled = System.currentTimeMillis() + 1500;
        // Both the time and a non-empty sort-1 grid are required: a grid filled before the reload
        // could be replaced by it. The earliest this returns is therefore 1.5 s after setup. grid
        // is called twice because it returns null until the page is attached.
        StandInServer.waitUntil(() -> System.currentTimeMillis() > settled
                && grid(tabs(controller.get()), 1) != null
                && grid(tabs(controller.get()), 1).getAdapter().getItemCount() > 0);
        return controller;
    }

    public static SlidingTabsColorsFragment tabs(MainActivity activity) {
        // Casts whatever fragment sits in R.id.fragment_container; that is null if none is there,
        // and a ClassCastException if it is another type.
        return (SlidingTabsColorsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The live grid page of the given sort. */
    public static ContentFragment grid(SlidingTabsColorsFragment tabs, int sort) {
        // Pages that are listed but no longer added are skipped, and the first match wins. Null
        // means no page of that sort is attached yet, which callers poll for. requireArguments
        // throws on a ContentFragment without arguments.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof ContentFragment && f.isAdded() && f.requireArguments().getInt("KEY_SORT") == sort) {
                return (ContentFragment) f;
            }
        }
        return null;
    }

    public static List<String> tabTitles(SlidingTabsColorsFragment tabs) {
        List<String> out = new ArrayList<>();
        // Titles are gathered depth-first in view order, so they come out left to right, but any
        // other text in the strip would be included too.
        collect(tabs.slidingTabLayout, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private boolean requested(String part) {
        // Plain substring match over every recorded query string, in any position.
        return server.requests().stream().anyMatch(q -> q.contains(part));
    }

    @Test
    public void tabsFillFromServerAndCellOpensDetails() {
        MainActivity activity = openMainScreen(server).get();
        SlidingTabsColorsFragment tabs = tabs(activity);

        // The first tab is the category list and the next two are the sort pages.
        assertEquals(Arrays.asList("Categories", "New", "Popular"), tabTitles(tabs));
        // The pager opens on index 1, the first grid, not on the categories page.
        assertEquals(1, tabs.viewPager.getCurrentItem());
        ContentFragment grid = grid(tabs, 1);
        // Six items make up the server's first page; the scrolling test's offset=6 request follows
        // from this.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("16", grid.getAdapter().getImage(0).getId());   // sort 1: newest first
        assertTrue(requested("sort=1"));

        RecyclerView list = grid.recyclerView;
        // Clicks the image inside the third cell; the holder exists only because Robolectric laid
        // the list out during setup.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView).performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwipeDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The whole list goes across through the ContentHolder singleton, so its size equals the
        // grid's six items.
        assertEquals(6, ContentHolder.INSTANCE.getItemsList().size());
    }

    @Test
    public void scrollingLoadsNextOffsetAndRetriesAfterError() {
        ContentFragment grid = grid(tabs(openMainScreen(server).get()), 1);

        // With the server down, the next-page request fails.
        server.stop();
        // Index 5 is the last of six cells, so scrolling there asks for the next page.
        grid.recyclerView.scrollToPosition(5);
        // A full second of wall time lets the failed request end; the count stays at six because
        // nothing was appended.
        long failed = System.currentTimeMillis() + 1000;
        StandInServer.waitUntil(() -> System.currentTimeMillis() > failed);
        assertEquals(6, grid.getAdapter().getItemCount());
        // the failed page reopens loading; scrolling there again asks again
        server.start();
        // Scrolling back to the top and idling lets the list settle, so the next scroll to 5
        // reaches the end again and triggers a new request.
        grid.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        grid.recyclerView.scrollToPosition(5);

        // 12 = the first 6 items plus 6 from the page at offset 6.
        StandInServer.waitUntil(() -> grid.getAdapter().getItemCount() == 12);
        assertTrue(requested("offset=6"));
    }

    @Test
    public void categoryTapAndCheckboxChangeTheRequestCategory() {
        MainActivity activity = openMainScreen(server).get();
        SlidingTabsColorsFragment tabs = tabs(activity);
        // The categories page is opened and the looper idled, so its fragment and rows exist
        // before they are looked up.
        tabs.openPageOnViewPager(0);
        shadowOf(Looper.getMainLooper()).idle();
        // get() throws NoSuchElementException if the categories fragment is not among the pager's
        // children.
        CategoriesFragment categories = (CategoriesFragment) tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CategoriesFragment).findFirst().get();
        RecyclerView rows = categories.requireView().findViewById(R.id.recyclerView);

        // row 2 is the first server category (nature)
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping a category row both sends its slug to the server and moves the pager back to the
        // first grid, as the next assertion checks.
        StandInServer.waitUntil(() -> requested("cat=nature"));
        assertEquals(1, tabs.viewPager.getCurrentItem());

        tabs.openPageOnViewPager(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 follows nature and is the city row; its checkbox is clicked, not the row itself.
        CategoryItemView city = (CategoryItemView) rows.findViewHolderForAdapterPosition(3).itemView;
        city.categoryCheckBox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is looked up again after idling, so the assertion reads the row as it is
        // bound now.
        assertTrue(((CategoryItemView) rows.findViewHolderForAdapterPosition(3).itemView).categoryCheckBox.isChecked());
        // the selection reloads the grid tabs when the user comes back to them
        tabs.openPageOnViewPager(1);
        // The trailing & requires city to be the whole category value; a joined value such as one
        // with city%2C would not match.
        StandInServer.waitUntil(() -> requested("cat=city&"));
    }

    @Test
    public void likeInTheGridChangesTheCount() {
        ContentFragment grid = grid(tabs(openMainScreen(server).get()), 1);
        // Position 0 is the top cell of the first grid.
        WallItemView cell = (WallItemView) grid.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        String before = cell.likeCountView.getText().toString();

        cell.likeLayout.setVisibility(View.VISIBLE);
        cell.likeLayout.performClick();

        // Both waits are needed: the request is sent first, and the count text changes only after
        // its response.
        StandInServer.waitUntil(() -> requested("block=vote"));
        StandInServer.waitUntil(() -> !before.equals(
                ((WallItemView) grid.recyclerView.findViewHolderForAdapterPosition(0).itemView).likeCountView.getText().toString()));
        WallItemView after = (WallItemView) grid.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The count must rise by exactly one, for example "7" becoming "8"; the text before the
        // click must parse as an integer.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), after.likeCountView.getText().toString());
        // The item in the adapter is marked as voted, not only the cell's text.
        assertEquals(1, grid.getAdapter().getImage(0).getVoted());
    }

    @Test
    public void pageRebuiltByThePagerShowsItsSavedItemsOnce() {
        SlidingTabsColorsFragment tabs = tabs(openMainScreen(server).get());
        // Page 2 is a neighbour of the current page 1, so the pager builds it ahead; the test
        // waits until its six items have arrived.
        StandInServer.waitUntil(() -> grid(tabs, 2) != null && grid(tabs, 2).getAdapter().getItemCount() == 6);
        ContentFragment popular = grid(tabs, 2);

        // page 2 leaves the pager's reach (its state is saved) and comes back
        tabs.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back to page 1 makes the pager build page 2 again from its saved state.
        tabs.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        ContentFragment rebuilt = grid(tabs, 2);
        // The page must be a new instance, which shows it really was rebuilt.
        assertNotSame(popular, rebuilt);
        // Still six, not twelve: the saved items are shown once and not appended to a fresh load.
        assertEquals(6, rebuilt.getAdapter().getItemCount());
        assertEquals(popular.getAdapter().getImage(0).getId(), rebuilt.getAdapter().getImage(0).getId());
    }

    @Test
    public void olderGridPresenterReloadsWithItsFiltersAfterSavedState() {
        AtomicInteger loads = new AtomicInteger();
        // The proxy stands in for the fragment: requireContext gives the application and
        // getAdapter a new ItemGridAdapter on each call. hideProgress counts finished loads, and
        // every other method returns null.
        ContentFragmentView view = (ContentFragmentView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ContentFragmentView.class}, (p, m, a) -> m.getName().equals("requireContext")
                        ? RuntimeEnvironment.getApplication() : m.getName().equals("getAdapter") ? new ItemGridAdapter()
                        : m.getName().equals("hideProgress") ? (Object) loads.incrementAndGet() : null);
        // The arguments carry both filters, category nature and search text sea, which both
        // presenters must send.
        Bundle arguments = new Bundle();
        arguments.putString(com.hd.walls.MainActivity.keyBasename, "nature");
        arguments.putString("KEY_SEARCH_TEXT", "sea");
        ContentFragmentPresenter presenter = new ContentFragmentPresenter(view);
        // initWithArguments starts the first load; the state is saved straight away, before that
        // load finishes.
        presenter.initWithArguments(arguments);
        Bundle saved = new Bundle();
        presenter.saveState(saved);
        // the first list is loaded and cached; without the cache the reload has to ask the server
        StandInServer.waitUntil(() -> loads.get() == 1);
        CacheNetwork.getInstance(RuntimeEnvironment.getApplication()).clearCache();

        // the recreated screen gets its saved state and reloads the same filtered list
        new ContentFragmentPresenter(view).restoreState(arguments, saved);
        // Exactly two matching requests are expected: one from the first presenter and one from
        // the restored one. Both must carry both filters, and a third request would keep this
        // waiting until it times out.
        StandInServer.waitUntil(() -> server.requests().stream()
                .filter(q -> q.contains("cat=nature") && q.contains("search=sea")).count() == 2);
    }

    @Test
    public void pageViewRebuiltWithoutOnCreateLoadsAgain() {
        SlidingTabsColorsFragment tabs = tabs(openMainScreen(server).get());
        ContentFragment grid = grid(tabs, 1);

        // Detaching and attaching with commitNow destroys and rebuilds the page's view while the
        // fragment instance, and its onCreate state, stay in place.
        tabs.getChildFragmentManager().beginTransaction().detach(grid).commitNow();
        tabs.getChildFragmentManager().beginTransaction().attach(grid).commitNow();
        // A new search on the rebuilt view must still reach the server.
        grid.setSelectedItem(null, "sea", null);

        StandInServer.waitUntil(() -> requested("search=sea"));
    }

    @Test
    public void nonCancelableProgressAfterCancelableOneCannotBeCancelled() {
        ContentFragment grid = grid(tabs(openMainScreen(server).get()), 1);
        // The cancelable dialog is shown first. Whether the second call replaces it or changes it,
        // the latest dialog must end up non-cancelable.
        grid.showProgressDialog("a");
        grid.showNonCancelableProgressDialog("b");
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
