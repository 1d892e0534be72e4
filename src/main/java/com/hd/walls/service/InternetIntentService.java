/*
 * Handles vote requests in the background, one intent at a time on the IntentService worker
 * thread, choosing the action from the integer extra "EXTRA_EVENT_NAME". Events 1 and 4 call
 * JSONManager.sendVote with check "0" and "1" respectively. Each then broadcasts
 * "ACTION_FAVOURITES_ADDED" with the block, image id, numeric result under "success" and adapter
 * position.
 */
package com.hd.walls.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.hd.walls.utils.Globals;

public class InternetIntentService extends IntentService
{

    public JSONManager jsonManager;

	public InternetIntentService()
	{
		super("com.zastavok.net.service.InternetIntentService");
		
		jsonManager = new JSONManager(this);
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		try
		{
			int result;
			// Without the extra the value is -1, which falls to the default branch and only logs.
			int eventName = intent.getIntExtra("EXTRA_EVENT_NAME", -1);
			switch (eventName)
			{
			case 0:
			case 3:

				break;

			case 1:

                    result = jsonManager.sendVote(intent.getStringExtra("KEY_BLOCK"),
                            intent.getStringExtra("KEY_IMAGE_ID"), "0");

                    // Only event 1 updates the shared vote count in Globals before broadcasting.
                    Globals.updateVotes(intent.getStringExtra("KEY_IMAGE_ID"), result);


                    sendResultBroadcast("ACTION_FAVOURITES_ADDED",
                            intent.getStringExtra("KEY_BLOCK"),
                            intent.getStringExtra("KEY_IMAGE_ID"), result,
                            intent.getIntExtra("KEY_IMAGE_POSITION", 0));
				
				break;
				
			case 4:

				result = jsonManager.sendVote(intent.getStringExtra("KEY_BLOCK"),
						intent.getStringExtra("KEY_IMAGE_ID"), "1");


				// Event 4 sends the same broadcast as event 1, so receivers tell them apart only
				// by their own state.
				sendResultBroadcast("ACTION_FAVOURITES_ADDED",
						intent.getStringExtra("KEY_BLOCK"),
						intent.getStringExtra("KEY_IMAGE_ID"), result,
						intent.getIntExtra("KEY_IMAGE_POSITION", 0));

				break;

			default:
				Log.d("InternetIntentService", "Incorrect action");
			}
		} catch (Exception e)
		{
			// Any failure is printed and no broadcast is sent, so listeners get no reply for that
			// request.
			e.printStackTrace();
		}
		
	}

	
	private void sendResultBroadcast(String action, String block,
			String imageId, int result, int position)
	{
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("KEY_BLOCK", block);
		intent.putExtra("KEY_IMAGE_ID", imageId);
		intent.putExtra("success", result);
		intent.putExtra("KEY_IMAGE_POSITION", position);
		sendBroadcast(intent);
	}
}
