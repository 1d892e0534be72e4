// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1; not served): request(...)
// emits true at once when Android already grants every permission, otherwise asks Android through
// a headless fragment and emits whether all were granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                return Observable.just(true);
            }
            FragmentManager fragmentManager = activity.getFragmentManager();
            RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            return fragment.request(permissions);
        });
    }

    public static class RxPermissionsFragment extends Fragment {

        /**
         * The library keeps one subject per permission; here a single subject carries the combined
         * answer, and take(1) ends each returned stream after its first result.
         */
        private final PublishSubject<Boolean> results = PublishSubject.create();

        Observable<Boolean> request(String[] permissions) {
            requestPermissions(permissions, 42);
            return results.take(1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            results.onNext(granted);
        }
    }
}
