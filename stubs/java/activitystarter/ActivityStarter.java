// Stand-in for the ActivityStarter library (not served by the registries reached here): only the
// members the app calls. fill and save hand on to the hand-written <Activity>Starter class beside
// the activity, when there is one.
package activitystarter;

import android.os.Bundle;

import java.lang.reflect.Method;

public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void fill(Object activity, Bundle savedState) {
        call(activity, "fill", savedState);
    }

    public static void save(Object activity, Bundle outState) {
        call(activity, "save", outState);
    }

    private static void call(Object activity, String name, Bundle bundle) {
        Class<?> starter;
        try {
            starter = Class.forName(activity.getClass().getName() + "Starter", true,
                    activity.getClass().getClassLoader());
        } catch (ClassNotFoundException noStarter) {
            return;
        }
        try {
            Method method = starter.getMethod(name, activity.getClass(), Bundle.class);
            method.invoke(null, activity, bundle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(starter.getName() + "." + name, e);
        }
    }
}
