/*
 * Start screen that runs GetListOfChanels each time it resumes and again on a retry request; a
 * cancel request closes it.
 */
package com.hd.walls;

import android.os.AsyncTask;
import android.os.Bundle;

import com.hd.walls.base.AdsActivity;

public class StartActivity extends AdsActivity {

    static final String TAG = StartActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running in onResume means the load repeats whenever the screen comes back to the
        // foreground, and the thread pool executor lets it run alongside other AsyncTasks instead
        // of queuing behind them.
        new GetListOfChanels(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindDrawables(findViewById(R.id.rootView));
    }

    @Override
    public void onRetryRequest() {
        super.onRetryRequest();
        new GetListOfChanels(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onCancelRequest() {
        super.onCancelRequest();
        finish();
    }
}
