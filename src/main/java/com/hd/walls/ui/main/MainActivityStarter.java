package com.hd.walls.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.module.remote.api.models.StartResponse;

import org.parceler.Parcels;

/**
 * Builds the launch intent for MainActivity and moves its start data between extras, saved state
 * and the activity.
 */
public final class MainActivityStarter {

  public static final String DATA_KEY = "com.hd.walls.ui.main.dataStarterKey";

  public static Intent getIntent(Context context, StartResponse data) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra(DATA_KEY, Parcels.wrap(data));
    return intent;
  }

  /**
   * Saved state takes priority over intent extras; a key missing from both leaves the field unset.
   */
  public static void fill(MainActivity activity, Bundle savedState) {
    final Intent intent = activity.getIntent();
    if (savedState != null && savedState.containsKey(DATA_KEY)) {
      activity.setData(Parcels.<StartResponse>unwrap(savedState.getParcelable(DATA_KEY)));
    } else if (intent.hasExtra(DATA_KEY)) {
      activity.setData(Parcels.<StartResponse>unwrap(intent.getParcelableExtra(DATA_KEY)));
    }
  }

  public static void save(MainActivity activity, Bundle outState) {
    outState.putParcelable(DATA_KEY, Parcels.wrap(activity.getData()));
  }
}
