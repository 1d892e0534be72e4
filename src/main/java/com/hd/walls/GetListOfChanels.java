/*
 * Loads the app's start data, first from the local cache and then, if that gives nothing and the
 * device is online, from the API, and hands the result to MainActivity. doInBackground fills
 * categories, optionsBlock, tabs and statusCode on a worker thread, and onPostExecute reads those
 * fields on the UI thread. A status of 200 with at least one category opens the main screen and
 * finishes the start activity; every other outcome shows the activity's network error dialog.
 */
package com.hd.walls;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.hd.walls.models.AdsSettings;
import com.hd.walls.module.components.PreferenceModule;
import com.hd.walls.module.prefs.ObjectPreference;
import com.hd.walls.objects.TabItem;
import com.hd.walls.service.cachenetwork.CacheNetwork;
import com.hd.walls.utils.AppConfig;
import com.hd.walls.utils.Coder;
import com.hd.walls.utils.DLog;
import com.hd.walls.utils.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetListOfChanels extends AsyncTask<String, String, String> {
    final StartActivity activity;
    Context context;

    JSONParser parser = new JSONParser();
    /**
     * Each map holds one category under MainActivity's name, count and id keys, and the whole list
     * is passed as the "arrayTop" extra.
     */
    ArrayList<HashMap<String, String>> categories = new ArrayList<HashMap<String, String>>();
    String optionsBlock;
    /**
     * Starts at 200, so a loaded payload without a statusCode field counts as success; 1 marks
     * that nothing could be loaded.
     */
    private int statusCode = 200;
    ArrayList<TabItem> tabs = new ArrayList<TabItem>();
    private final CacheNetwork cache;

    GetListOfChanels(StartActivity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        cache = CacheNetwork.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.invalidateOptionsMenu();
        activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    protected String doInBackground(String... args) {
        JSONObject jItem = null;
        try {
            jItem = loadFromCache();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The network is tried only when the cache gave nothing, and any exception from either
        // source leaves jItem null.
        if (jItem == null){
            if (activity.getNetworkUtil().isConnected()){
                try {
                    jItem = loadFromNetwork();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (jItem != null) {
            Log.e(StartActivity.TAG, "doInBackground: " + jItem.toString());
            // Without a category key nothing is parsed, categories stays empty and onPostExecute
            // shows the error dialog even on status 200.
            if (jItem.has("category")) {
                try {
                    JSONArray jCategory = jItem.getJSONArray("category");
                    for (int i = 0; i < jCategory.length(); i++) {

                        JSONObject jItemLeaf = jCategory.getJSONObject(i);
                        String str_name = jItemLeaf.getString("name");
                        String str_viewers = jItemLeaf.getString("count_images");
                        String str_basename = jItemLeaf
                                .getString("cat_id");
                        HashMap<String, String> map = new HashMap<String, String>();


                        map.put(MainActivity.keyName, str_name);
                        map.put(MainActivity.keyViewers, str_viewers);
                        map.put(MainActivity.keyBasename, str_basename);
                        categories.add(map);
                    }
                    // A single try covers all three arrays, so a missing options or sorts array
                    // stops parsing there while the categories already read are kept.
                    JSONArray jOptcategory = jItem.getJSONArray("options");
                    // Each pass overwrites optionsBlock, so only the last options entry's
                    // full_block is used.
                    for (int i = 0; i < jOptcategory.length(); i++) {

                        JSONObject jItemLeaf = jOptcategory.getJSONObject(i);
                        optionsBlock = jItemLeaf
                                .getString("full_block");


                    }

                    JSONArray jTabs = jItem.getJSONArray("sorts");
                    for (int i = 0; i < jTabs.length(); i++) {

                        JSONObject jItemLeaf = jTabs.getJSONObject(i);
                        // optInt and optString give 0 and an empty string when a sort lacks id or
                        // name, rather than throwing.
                        int id = jItemLeaf.optInt("id");
                        String name = jItemLeaf.optString("name");
                        tabs.add(new TabItem(id, name));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jItem.has("statusCode")) {
                try {
                    statusCode = jItem.getInt("statusCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Status 1 marks that neither cache nor network gave data; the one-second sleep delays
            // the error dialog by that much.
            statusCode = 1;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    protected JSONObject loadFromCache() throws IOException, JSONException {
    	 JSONObject jItem = null;
         // The cache key is "start" followed by the language resource, so each language has its
         // own entry; the cached text is stored encoded and decoded on every read.
         String cacheData = cache.readCache("start"+activity.getString(R.string.language));
         if (cacheData != null) {
             jItem = new JSONObject(Coder.decode(cacheData));
           
             Log.e(StartActivity.TAG, "call:  GET FROM __CACHE:" + AppConfig.API_URL + "?block=category&lang="+activity.getString(R.string.language)+"&compress=0");
         }
         return jItem;
	}

    protected JSONObject loadFromNetwork() throws JSONException {
        Log.e(StartActivity.TAG, "call:  GET FROM NETWORK:" + AppConfig.API_URL + "?block=category&lang="+activity.getString(R.string.language)+"&compress=0");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("block", "category"));
        params.add(new BasicNameValuePair("lang", activity.getString(R.string.language)));
        String json = parser.sendRequest(AppConfig.API_URL, "GET", params);
        // The reply is decoded and parsed before it is cached, so a reply that fails to parse
        // throws here and is never written to the cache.
        JSONObject jItem = new JSONObject(Coder.decode(json));

        try {
            // The raw encoded reply is cached, matching what loadFromCache decodes; a failed write
            // is only logged and the parsed result is still returned.
            cache.writeCache("start"+activity.getString(R.string.language), json);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jItem;
	}

	@Override
    protected void onPostExecute(String file_url) {
        DLog.log("onPostExecute", "statusCode=" + statusCode);
        switch (statusCode) {
            case 200:
                // Status 200 alone is not enough; a payload with no categories is treated like a
                // failure.
                if (categories.size() == 0) {
                    activity.showNetworkErrorDialog();
                } else {
                    //показываем рекламу или главный экран
                    ObjectPreference<AdsSettings> setting = PreferenceModule.getAdsSettingsPreference();



                    AdsSettings adsSettings = setting.getValue();
                    // full_block must parse as an integer. 1 turns the full-screen block on, and
                    // any other number, or no options entry, turns it off.
                    adsSettings.setAllowToShow((optionsBlock != null && Integer.parseInt(optionsBlock) == 1)? true : false);
                    setting.setValue(adsSettings);



                    Intent intent = new Intent(activity.getApplicationContext(),
                            MainActivity.class);


                    // categories is an ArrayList of HashMaps and so goes in as a Serializable
                    // extra, while tabs go through a Bundle as a parcelable list under
                    // "tabs_list".
                    intent.putExtra("arrayTop", categories);

                    Bundle bunde = new Bundle();
                    bunde.putParcelableArrayList("tabs_list",tabs);
                    intent.putExtras(bunde);
                    activity.startActivity(intent);
                    // Finishing removes the start screen, so going back from MainActivity does not
                    // return to it.
                    activity.finish();
                }
                break;
            case 1:



                activity. showNetworkErrorDialog();
                break;
            // Any other status from the payload gets the same error dialog as a failed load.
            default:

                activity.showNetworkErrorDialog();
                break;

        }
    }
}
