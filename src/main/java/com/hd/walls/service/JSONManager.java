/*
 * Sends one vote to the server and returns the server's numeric answer. sendVote builds GET
 * parameters for block, image id, check flag and the device's ANDROID_ID. It sends them to
 * AppConfig.BASE_URL through JSONParser, decodes the reply with Coder.decode and parses it as
 * JSON. The result is the "seccuress" integer from the "vote" array, and any decode or parse
 * failure yields 0.
 */
package com.hd.walls.service;

import android.content.Context;
import android.provider.Settings;

import com.hd.walls.utils.AppConfig;
import com.hd.walls.utils.Coder;
import com.hd.walls.utils.DLog;
import com.hd.walls.utils.Globals;
import com.hd.walls.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONManager {

	private static final String TAG = JSONManager.class.getSimpleName();

	JSONParser parser = new JSONParser();
	String baseUrl;
	
	Globals globals;
	
	private Context context;

	public JSONManager(Context context) {
		this.context = context;
		globals = Globals.getInstance();
		baseUrl = AppConfig.BASE_URL;
	}

	
	public int sendVote(String block, String image_id, String check) {

		JSONObject json = new JSONObject();
		List<NameValuePair> reqParams = new ArrayList<NameValuePair>();


        reqParams.add(new BasicNameValuePair("block", block));
        reqParams.add(new BasicNameValuePair("image_id", image_id));
        reqParams.add(new BasicNameValuePair("check", check));

        // ANDROID_ID is sent as "androidID" so the server receives a per-device identifier with
        // each vote.
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        reqParams.add(new BasicNameValuePair("androidID", android_id));

		DLog.d("JSONManager", "?block=" + block + "&image_id=" + image_id + "&androidID=" + android_id + "&check=" + check);

		String response = parser.sendRequest(AppConfig.BASE_URL, "GET", reqParams);
		try {

			// A decode or parse failure leaves json empty, so the result is 0.
			json = new JSONObject(Coder.decode(response));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		DLog.d("JSONManager", "json answer: " + json.toString());
		
		JSONArray jArray;
		
		int result = 0;
		
		try {
            jArray = json.getJSONArray("vote");
            // Each array entry overwrites result, so with several entries the last one wins, and
            // an empty array leaves 0.
            for (int i = 0; i < jArray.length(); i++)
            {
                JSONObject temp = jArray.getJSONObject(i);
                result = temp.getInt("seccuress");
                // The value is discarded, but a missing "message" throws and sends control to the
                // catch, which resets result to 0 even after "seccuress" was read.
                temp.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = 0;
        }
		
		return result;
	}

}
