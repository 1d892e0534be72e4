/*
 * Keeps JSON responses as files in a cache_network folder under the app cache directory, one file
 * per key. writeCache wraps the text together with the write time, and readCache returns it until
 * it is five minutes old. Past that age the entry is dropped only while a network is reported, so
 * stale data is still served offline. One shared instance is made through getInstance or init.
 */
package com.hd.walls.service.cachenetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.commons.io.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheNetwork {

    /**
     * Set once by getInstance; later calls reuse it whatever context they pass.
     */
    public static CacheNetwork instance;
    public final Context appContext;

    public File cacheDir;
    public File networkCacheDir;

    /**
     * Holds the application context rather than the given one, and creates the cache_network
     * folder up front.
     */
    public CacheNetwork(Context appContext) {
        this.appContext = appContext.getApplicationContext();

        this.cacheDir = appContext.getCacheDir();
        this.networkCacheDir = ensureDir(cacheDir, "cache_network");
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists, so the first
     * caller's context decides the cache location.
     */
    public static CacheNetwork getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheNetwork.class) {
                if (instance == null) {
                    instance = new CacheNetwork(context);
                }
            }
        }
        return instance;
    }


    /**
     * Initializes the cache singleton with the given context.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Returns dir/name, creating that folder and any missing parents first.
     */
    public final File ensureDir(File dir, String name) {
        File result = new File(dir, name);
        if (!result.exists())
            result.mkdirs();
        return result;
    }

    /**
     * Clear Cache
     */
    public void clearCache() {
        try {
            // Removes the folder itself, not only its files; writeCache recreates it before its
            // next write.
            FileUtils.deleteDirectory(networkCacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read cached result; an expired entry is deleted if the network is available
     *
     * @param url - name of cache file
     * @return - String JSON result
     * @throws JSONException
     * @throws IOException
     */
    public String readCache(String url) throws JSONException, IOException {
        // The key is used directly as the file name inside the cache folder.
        File cacheFile = new File(networkCacheDir, url);
        if (!cacheFile.exists()) {
            return null;
        }

        // An empty file counts as a miss.
        if ((int) cacheFile.length() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        BufferedReader br = new BufferedReader(new FileReader(cacheFile));
        String line;
        // Lines are re-joined with newlines, so the text is the file content plus one trailing
        // newline.
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append('\n');
        }
        br.close();
        // Text under ten characters is treated as a miss before any JSON parsing.
        if (sb.toString().length() < 10) {
            return null;
        }

        JSONObject jo = new JSONObject(sb.toString());
        // five min
        long timeInMillis = jo.getLong("time");
        // Example: written at 1,000,000 ms and read at 1,400,000 ms, 1,300,000 is earlier, so the
        // entry has expired; it is deleted only when online, otherwise the old result is still
        // returned.
        if (timeInMillis + 300000L < System.currentTimeMillis() && isNetworkAvailable()) {
            cacheFile.delete();
            return null;
        }
        return jo.getString("result");
    }

    /**
     * Method for detect is there internet
     *
     * @return - boolean
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();

        // Any active network info counts as available, without checking whether it is connected.
        if (activeNetworkInfo != null) {
            return true;
        }
        // Fallback that checks mobile and wifi separately; a null NetworkInfo for either type
        // throws inside the try and ends as false.
        try {
            boolean mobileConnected = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
            boolean wifiConnected = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
            return mobileConnected || wifiConnected;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Write to cache
     *
     * @param url    - name of request(screen)
     * @param result - String JSON result
     * @throws IOException
     * @throws JSONException
     */
    public void writeCache(String url, String result) throws IOException, JSONException {
        // Re-resolves and recreates the folder because clearCache may have deleted it;
        // createNewFile would throw if the folder were missing.
        cacheDir = appContext.getCacheDir();
        networkCacheDir = ensureDir(cacheDir, "cache_network");
        File jsonCache = new File(networkCacheDir, url);
        if (jsonCache.exists())
            jsonCache.delete();
        jsonCache.createNewFile();
        FileWriter fileWriter = new FileWriter(jsonCache);
        // Stored shape is an object with time and result, the format readCache parses.
        JSONObject jo = new JSONObject();
        jo.put("time", System.currentTimeMillis());
        jo.put("result", result);
        fileWriter.write(jo.toString());
        fileWriter.close();
    }

}
