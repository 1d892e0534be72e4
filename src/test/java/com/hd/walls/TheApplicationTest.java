/*
 * Checks what the application's start leaves behind: the analytics and image loader services are
 * reachable from the app, and a previous version of 42 is stored. It then runs onCreate a second
 * time.
 */
package com.hd.walls;

import com.hd.walls.analytics.IHDWallAnalytics;
import com.hd.walls.image.IImageLoader;
import com.hd.walls.module.components.PreferenceModule;
import com.hd.walls.service.cachenetwork.CacheNetwork;
import com.hd.walls.testing.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TheApplicationTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void startRegistersServicesAndRunsFirstStartBlockOnce() throws Exception {
        TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
        assertNotNull(IHDWallAnalytics.Impl.INSTANCE.getService(app));
        assertNotNull(IImageLoader.Impl.INSTANCE.fromContext(app));
        assertEquals(42, PreferenceModule.instance.getAppSettingsPreference().getValue().getPrevVersion());

        // A second start finds version 42 stored and leaves the response cache alone.
        CacheNetwork.getInstance(app).writeCache("kept", "{}");
        // Robolectric already ran onCreate once when it created the application, so this is the
        // second start. The cache entry written just before must survive it.
        app.onCreate();
        assertNotNull(CacheNetwork.getInstance(app).readCache("kept"));
    }
}
