package com.hd.walls.activities;

import android.os.Looper;
import android.widget.GridView;

import com.hd.walls.R;
import com.hd.walls.objects.WallColor;
import com.hd.walls.slidingtabscolors.main.SlidingTabsColorsFragment;
import com.hd.walls.testing.StandInServer;
import com.hd.walls.ui.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static com.hd.walls.slidingtabscolors.SlidingTabsColorsTest.grid;
import static com.hd.walls.slidingtabscolors.SlidingTabsColorsTest.openMainScreen;
import static com.hd.walls.slidingtabscolors.SlidingTabsColorsTest.tabTitles;
import static com.hd.walls.slidingtabscolors.SlidingTabsColorsTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColorsDialogFragmentTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The toolbar's colour button, as the user presses it. */
    private static ColorsDialogFragment openDialog(MainActivity activity) {
        activity.onOptionsItemSelected(activity.toolbar.getMenu().findItem(R.id.action_colorize));
        // Runs the queued main-thread work so the dialog's fragment transaction is committed
        // before it is looked up by tag. If the dialog was never shown, the cast yields null.
        shadowOf(Looper.getMainLooper()).idle();
        return (ColorsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ColorsDialogFragment.TAG);
    }

    private static int indexOf(GridView grid, String color) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Linear search by colour string, where the first match wins. A colour missing from
            // the grid fails the test rather than returning -1.
            if (((WallColor) grid.getAdapter().getItem(i)).getColor().equals(color)) return i;
        }
        throw new AssertionError(color + " not offered");
    }

    private boolean requested(String part) {
        return server.requests().stream().anyMatch(q -> q.contains(part));
    }

    @After
    public void resetSchedulers() {
        // Removes the delaying io scheduler hook the test installs, so later tests get RxJava's
        // default io scheduler.
        RxJavaHooks.reset();
    }

    @Test
    public void pickingAColourNarrowsThePaletteOkShowsResultsAndClearBringsTheTabsBack() {
        MainActivity activity = openMainScreen(server).get();
        ColorsDialogFragment dialog = openDialog(activity);
        GridView grid = dialog.gridView;
        // every colour of the unfiltered wallpapers
        assertEquals(10, grid.getAdapter().getCount());
        // ff0000 is picked by value, not by position, so the palette's order does not matter here.
        grid.performItemClick(null, indexOf(grid, "ff0000"), 0);
        StandInServer.waitUntil(() -> grid.getAdapter().getCount() == 7);
        assertTrue(requested("getpalit=ff0000"));
        assertTrue(((WallColor) grid.getAdapter().getItem(indexOf(grid, "ff0000"))).isSelected());

        // A slow io pool must not lose the new page's first request.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(task -> new Thread(() -> {
            // Each io task runs on a new thread after a 150 ms pause, so the Results page's
            // request starts late.
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            task.run();
        }).start()));
        dialog.requireView().findViewById(R.id.button2).performClick();

        SlidingTabsColorsFragment tabs = tabs(activity);
        // Waits until grid(tabs, 4) exists and its adapter holds four items, whatever order the
        // delayed io work finishes in.
        StandInServer.waitUntil(() -> grid(tabs, 4) != null && grid(tabs, 4).getAdapter().getItemCount() == 4);
        assertTrue(requested("color=ff0000"));
        assertEquals(Collections.singletonList("Results"), tabTitles(tabs));

        // Reopens the dialog and presses button3, then idles the main looper so the tab change has
        // run before the titles are read.
        openDialog(activity).requireView().findViewById(R.id.button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Categories", "New", "Popular"), tabTitles(tabs));
    }
}
