package com.hd.walls.swipedetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the launch intent for SwipeDetailsActivity and moves its two values between extras, saved
 * state and the activity.
 */
public final class SwipeDetailsActivityStarter {

  public static final String FROM_NOTIFICATION_KEY = "com.hd.walls.swipedetails.fromNotificationStarterKey";

  public static final String POSITION_KEY = "com.hd.walls.swipedetails.positionStarterKey";

  public static Intent getIntent(Context context, boolean fromNotification, int position) {
    Intent intent = new Intent(context, SwipeDetailsActivity.class);
    intent.putExtra(FROM_NOTIFICATION_KEY, fromNotification);
    intent.putExtra(POSITION_KEY, position);
    return intent;
  }

  /**
   * Injects the variables from the saved state or the {@link android.app.Activity} extras into the fields of the given activity
   *
   * @param activity The activity from which the intent extras are injected
   */
  public static void fill(SwipeDetailsActivity activity, Bundle savedState) {
    final Intent intent = activity.getIntent();

    // Saved state takes priority over intent extras, so a value set before recreation survives. A
    // key missing from both leaves the activity's field unchanged.
    if (savedState != null && savedState.containsKey(FROM_NOTIFICATION_KEY)) {
      activity.setFromNotification(savedState.getBoolean(FROM_NOTIFICATION_KEY));
    } else if (intent.hasExtra(FROM_NOTIFICATION_KEY)) {
      activity.setFromNotification(intent.getBooleanExtra(FROM_NOTIFICATION_KEY, false));
    }

    if (savedState != null && savedState.containsKey(POSITION_KEY)) {
      activity.setPosition(savedState.getInt(POSITION_KEY));
    } else if (intent.hasExtra(POSITION_KEY)) {
      activity.setPosition(intent.getIntExtra(POSITION_KEY, -1));
    }
  }

  /**
   * Saves the variables from the given activity into a given outState Bundle
   *
   * @param activity The activity containing the variables
   * @param outState The outstate in that the variables put into
   */
  public static void save(SwipeDetailsActivity activity, Bundle outState) {
    // Writes both keys that fill checks first after recreation.
    outState.putBoolean(FROM_NOTIFICATION_KEY, activity.getFromNotification());
    outState.putInt(POSITION_KEY, activity.getPosition());
  }

  public static void start(Context context, boolean fromNotification, int position) {
    Intent intent = getIntent(context, fromNotification, position);
    context.startActivity(intent);
  }

  public static void startWithFlags(Context context, boolean fromNotification, int position, int flags) {
    Intent intent = getIntent(context, fromNotification, position);
    // addFlags ORs these flags into any flags already set on the intent.
    intent.addFlags(flags);
    context.startActivity(intent);
  }
}
