/*
 * Covers MainActivity opened the way the launcher does it: drawer and tab contents from server
 * data, drawer rows and footer links starting their screens, search text and saved category
 * choices reaching the tab requests, the order of back-key handling, and saving a new selection on
 * pause and stop. openFromLauncher waits only for the first block=images request, not for a grid
 * to fill. User settings written to PreferenceModule before launch are read at start, and the rule
 * resets ProviderSharedPreferences afterwards.
 */
package com.hd.walls.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.hd.walls.R;
import com.hd.walls.activities.SettingsActivity;
import com.hd.walls.models.UserSettings;
import com.hd.walls.module.components.PreferenceModule;
import com.hd.walls.objects.DrawerItem;
import com.hd.walls.testing.StandInServer;
import com.hd.walls.ui.about.AboutActivity;
import com.hd.walls.ui.start.StartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** Launcher -> StartActivity -> MainActivity with the StartResponse it passes on. */
    private ActivityController<MainActivity> openFromLauncher() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandInServer.waitUntil(start::isFinishing);
        Intent next = shadowOf(start).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // the tabs load their first page
        StandInServer.waitUntil(() -> server.requests().stream().anyMatch(q -> q.contains("block=images")));
        return controller;
    }

    /**
     * Depth-first like SlidingTabsColorsTest.collect, but returns the list so calls can be
     * chained.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void opensWithServerCategoriesAndSortsInDrawerAndTabs() {
        MainActivity activity = openFromLauncher().get();

        List<String> drawer = texts(activity.drawerView, new ArrayList<>());
        // The list is the failure message; containsAll ignores order and any extra texts.
        assertTrue(drawer.toString(), drawer.containsAll(Arrays.asList(
                "Version 2.6.2", "Categories", "Settings", "Feedback", "About", "Rate the app", "Privacy policy")));
        List<String> screen = texts(activity.findViewById(R.id.fragment_container), new ArrayList<>());
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList(
                "New", "Popular", "Favourites", "Nature", "City", "Space", "Abstract")));
    }

    @Test
    public void drawerRowsAndFooterOpenTheirScreens() {
        MainActivity activity = openFromLauncher().get();
        ListView list = activity.drawerListView;

        // The DRAWER_ITEM_* constants serve as list positions, and no row view is needed.
        list.performItemClick(null, MainActivity.DRAWER_ITEM_SETTINGS, 0);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.performItemClick(null, MainActivity.DRAWER_ITEM_FEEDBACK, 0);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        list.performItemClick(null, MainActivity.DRAWER_ITEM_ABOUT_APP, 0);
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.performItemClick(null, MainActivity.DRAWER_ITEM_RATE, 0);
        assertEquals("market://details?id=com.hd.walls", nextStarted().getDataString());
        activity.findViewById(R.id.tvFooterPrivacy).performClick();
        assertEquals(activity.getString(R.string.privacy_policy_url), nextStarted().getDataString());
    }

    private static Intent nextStarted() {
        // The application shadow records activities started from any context, including the
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** With a single category chosen (saved position 2, Nature) the search goes with that category. */
    @Test
    public void textSearchReachesTheTabRequest() {
        UserSettings settings = new UserSettings();
        settings.setSelectedPosition(2);
        PreferenceModule.getUserSettingsPreference().setValue(settings);
        MainActivity activity = openFromLauncher().get();
        SearchView searchView = (SearchView) activity.toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // The query is not submitted, so the request must come from reacting to the text change.
        searchView.setQuery("lake", false);

        StandInServer.waitUntil(() -> server.requests().stream()
                .anyMatch(q -> q.contains("search=lake") && q.contains("cat=nature")));
    }

    @Test
    public void backClosesDrawerThenAsksThenFinishes() {
        MainActivity activity = openFromLauncher().get();
        activity.drawerLayout.openDrawer(activity.drawerView, false);

        // The first back press only closes the drawer: no toast, and the activity keeps running.
        pressBack(activity);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        // the close animation needs drawing, which Robolectric does not do
        activity.drawerLayout.closeDrawer(activity.drawerView, false);
        // With the drawer closed, one press shows the exit toast and the next one finishes.
        pressBack(activity);
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    /** The saved selection comes back on start and reaches the tabs; a new one is saved on pause/stop. */
    @Test
    public void savedCategorySelectionIsRestoredAndNewOneSaved() {
        UserSettings settings = new UserSettings();
        // Two categories are saved with position 1; their slugs travel as "nature%2Cspace", joined
        // with an encoded comma.
        settings.setSelectedCategoriesList(Arrays.asList(new DrawerItem("Nature", "4", "nature", 0),
                new DrawerItem("Space", "4", "space", 0)));
        settings.setSelectedPosition(1);
        PreferenceModule.getUserSettingsPreference().setValue(settings);

        ActivityController<MainActivity> controller = openFromLauncher();
        // setupListSelection, 500 ms after onCreate, hands the restored selection to the tabs
        StandInServer.waitUntil(() -> server.requests().stream().anyMatch(q -> q.contains("cat=nature%2Cspace")));
        // as the categories page reports a new multi-selection
        controller.get().onCategoryItemClick(1, new ArrayList<>(Arrays.asList(new DrawerItem("City", "4", "city", 0))));
        // Pausing and stopping is what writes the selection back to the preference.
        controller.pause().stop();

        UserSettings saved = PreferenceModule.getUserSettingsPreference().getValue();
        assertEquals(1, saved.getSelectedPosition());
        // The comparison relies on DrawerItem equality with the same four values.
        assertEquals(Arrays.asList(new DrawerItem("City", "4", "city", 0)), saved.getSelectedCategoriesList());
    }

    private static void pressBack(MainActivity activity) {
        // Both down and up are sent, and idling runs the work they post.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
