package com.hd.walls.testing;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.hd.walls.module.components.ProviderSharedPreferences;
import com.hd.walls.service.QueryManager;
import com.hd.walls.service.cachenetwork.CacheNetwork;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.WallpaperServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server (stubs/server) on the port the app is pointed at (standin.port, see the
 * pom) for one test, and afterwards drops the app's process-wide singletons, which a real process
 * would not outlive, so that the next test's application starts clean.
 */
public class StandInServer extends ExternalResource {

    private WallpaperServer server;

    @Override
    protected void before() {
        start();
    }

    @Override
    protected void after() {
        stop();
        reset(QueryManager.class, "instance");
        reset(CacheNetwork.class, "instance");
        reset(ProviderSharedPreferences.class, "instance");
        // FileProvider keeps each authority's roots, which lie in this test's own folders.
        ((Map<?, ?>) get(FileProvider.class, "sCache")).clear();
    }

    public void start() {
        server = WallpaperServer.start(Integer.getInteger("standin.port"));
    }

    public void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /** Query strings the server has received, in order. */
    public List<String> requests() {
        return server.requests();
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void reset(Class<?> owner, String name) {
        try {
            field(owner, name).set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object get(Class<?> owner, String name) {
        try {
            return field(owner, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
