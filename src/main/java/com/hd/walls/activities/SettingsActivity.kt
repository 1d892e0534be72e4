/*
 * Shows and edits the user's stored settings and keeps the wallpaper-changing background work in
 * step with them. Each control's listener reads the whole settings object from prefUserSettings,
 * changes one field and writes it back. The push toggles also subscribe to or leave a messaging
 * topic. Changes to the changer toggle, the Wi-Fi toggle and the interval seek bar go through
 * notifyService. On Lollipop and later it schedules or cancels a periodic JobScheduler job; on
 * older versions it calls WallpaperBackgroundService, which is bound in onStart and unbound in
 * onStop.
 */
package com.hd.walls.activities

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.ActionBar
import com.hd.walls.BuildConfig
import com.hd.walls.R
import com.hd.walls.base.BaseActivity
import com.hd.walls.base.mvpr.IBaseRouter
import com.hd.walls.fcm.HDWallFCMService
import com.hd.walls.models.UserSettings
import com.hd.walls.module.components.PreferenceModule
import com.hd.walls.module.prefs.BasePreference
import com.hd.walls.module.prefs.ObjectPreference
import com.hd.walls.presenters.SettingsActivityPresenter
import com.hd.walls.presenters.viewcallback.SettingsActivityView
import com.hd.walls.service.backgroundchanger.SchedulerWallChangeService
import com.hd.walls.service.backgroundchanger.WallpaperBackgroundService
import java.util.concurrent.TimeUnit

/**
 * Implements SettingsActivityView so the presenter can pass the favourites count back through
 * setFavouritesImagesCount.
 */
class SettingsActivity : BaseActivity<IBaseRouter>(), SettingsActivityView {

    /**
     * Assigned in createPresenter; being lateinit, reading it before then throws.
     */
    override lateinit var presenter: SettingsActivityPresenter

    /**
     * Resolved on first access and then reused; the listeners read its value, change one field and
     * write the whole UserSettings back.
     */
    private val prefUserSettings: ObjectPreference<UserSettings> by lazy {
        PreferenceModule.getUserSettingsPreference()
    }

    /**
     * Added in onResume and removed in onPause, so it only fires while the activity is in the
     * foreground.
     */
    private val userSettingListener = object : BasePreference.SettingListener<String> {
        override fun onSettingRemoved(preferences: SharedPreferences, name: String) {
            showProgressDialog(R.string.loading)
        }

        override fun onSettingChanged(preferences: SharedPreferences, name: String, value: String) {
            hideDialogs()
        }
    }

    /**
     * Filled in onCreate from resources; each entry needs a number and a unit separated by a
     * space, since index 1 of the split is read.
     */
    private lateinit var list_intervals: Array<String>
    private lateinit var cache_intervals: Array<String>

    /**
     * Set only through connection, and onStart binds only before Lollipop; bound gates both
     * notifyService and the unbind in onStop.
     */
    private var myService: WallpaperBackgroundService? = null
    private var bound = false
    /**
     * Stays 0 until the presenter calls setFavouritesImagesCount, so until then turning the
     * changer on is refused.
     */
    private var favouritesImagesCount: Int = 0

    /**
     * JobScheduler exists from API 21, so this chooses between the job path and the bound-service
     * path.
     */
    private fun hasL(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    private val connection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            Log.d(TAG, "onServiceConnected() called with: name = [$name], binder = [$binder]")
            // The cast holds only if the service's onBind returns
            // WallpaperBackgroundService.MyBinder; any other binder throws ClassCastException.
            val serviceBinder = binder as WallpaperBackgroundService.MyBinder

            myService = serviceBinder.getService()
            bound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.d(TAG, "onServiceDisconnected() called with: name = [$name]")
            bound = false
        }
    }

    private var tbActivateBGChanger: ToggleButton? = null
    private var tbActivateWiFi: ToggleButton? = null
    private var seekBar: SeekBar? = null

    private var tv_hours_value: TextView? = null
    private var tv_hours_name: TextView? = null

    private var tbActivatePushWeek: ToggleButton? = null
    private var tbActivatePushMonth: ToggleButton? = null
    private var tbActivatePushUpdate: ToggleButton? = null

    private var tbActivateAnimation: ToggleButton? = null

    override fun createPresenter() {
        presenter = SettingsActivityPresenter(this)
    }

    override fun initializeViews() {
        val actionBar: ActionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayUseLogoEnabled(true)

        // The seek bar is restored first, so initValues reschedules the job with the saved
        // interval; the toggles' listeners come last, so restoring never writes settings or
        // subscribes.
        val userSettings = prefUserSettings.value
        initSeekBarInterval(userSettings)
        initValues(userSettings)
        initToggleButtonListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        initViews()

        list_intervals = resources.getStringArray(R.array.list_intervals)
        cache_intervals = resources.getStringArray(R.array.cache_intervals)
        // Before Lollipop the service is started here so it outlives bindings; onStart binds with
        // flags 0, which never creates the service. The activity's own intent is kept for a retry.
        if (!hasL()) {
            startService(Intent(this, WallpaperBackgroundService::class.java))
        }
    }

    private fun initSeekBarInterval(settings: UserSettings) {
        // Progress is set before the listener is attached, so restoring the saved value neither
        // writes settings back nor reschedules.
        seekBar!!.progress = settings.intervalValue

        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // An entry such as "6 hours" shows "6" and "hours"; progress must stay below
                // list_intervals.size.
                val array = list_intervals[progress].split(" ".toRegex()).toTypedArray()
                tv_hours_value!!.text = array[0]
                tv_hours_name!!.text = array[1]

                // Each move stores the new interval and reschedules using the changer's current
                // state, so the new period takes effect at once.
                val settings = prefUserSettings.value
                settings.intervalValue = progress
                prefUserSettings.value = settings
                notifyService(tbActivateBGChanger!!.isChecked)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // The labels are filled here directly because the progress set above ran before any
        // listener existed.
        val split = list_intervals[settings.intervalValue].split(" ".toRegex()).toTypedArray()
        tv_hours_value!!.text = split[0]
        tv_hours_name!!.text = split[1]
    }

    private fun initToggleButtonListeners() {
        tbActivatePushWeek!!.setOnCheckedChangeListener { _, isChecked ->
            val settings = prefUserSettings.value
            settings.isActivatePushesWeek = isChecked
            prefUserSettings.value = settings
            // Week uses debugTypes index 2, month index 3 and update index 0; these indices must
            // stay in step with that array.
            proccessSubscriptionToPush(isChecked, 2)
        }

        tbActivatePushMonth!!.setOnCheckedChangeListener { _, isChecked ->
            val settings = prefUserSettings.value
            settings.isActivatePushesMonth = isChecked
            prefUserSettings.value = settings
            proccessSubscriptionToPush(isChecked, 3)
        }

        tbActivatePushUpdate!!.setOnCheckedChangeListener { _, isChecked ->
            val settings = prefUserSettings.value
            settings.isActivatePushesUpdate = isChecked
            prefUserSettings.value = settings
            proccessSubscriptionToPush(isChecked, 0)
        }

        tbActivateAnimation!!.setOnCheckedChangeListener { _, isChecked ->
            val settings = prefUserSettings.value
            settings.isAnimationActivate = isChecked
            prefUserSettings.value = settings
        }

        tbActivateBGChanger!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && favouritesImagesCount < 2) {
                tbActivateBGChanger!!.isChecked = false
                showAlertDialog(R.string.add_more_images)
            } else {
                val settings = prefUserSettings.value
                settings.isActivateBackgroudChange = isChecked
                prefUserSettings.value = settings
                notifyService(isChecked)
            }
        }


        tbActivateWiFi!!.setOnCheckedChangeListener { buttonView, isChecked ->
            val settings = prefUserSettings.value
            settings.isActivateWiFiLoading = isChecked
            prefUserSettings.value = settings
            // Passes the changer toggle's state, not the Wi-Fi flag, so with the changer off this
            // only cancels the job.
            notifyService(tbActivateBGChanger!!.isChecked)
        }
    }

    private fun initValues(settings: UserSettings) {
        tbActivateBGChanger!!.isChecked = settings.isActivateBackgroudChange
        tbActivateWiFi!!.isEnabled = settings.isActivateBackgroudChange
        seekBar!!.isEnabled = settings.isActivateBackgroudChange

        tbActivatePushWeek!!.isChecked = settings.isActivatePushesWeek
        tbActivatePushMonth!!.isChecked = settings.isActivatePushesMonth
        tbActivatePushUpdate!!.isChecked = settings.isActivatePushesUpdate

        tbActivateAnimation!!.isChecked = settings.isAnimationActivate
        tbActivateWiFi!!.isChecked = settings.isActivateWiFiLoading
        // Brings the job or service in line with storage each time the screen is set up; before
        // Lollipop it returns early unless already bound.
        notifyService(settings.isActivateBackgroudChange)
    }

    private fun initViews() {
        tbActivateBGChanger = findViewById<ToggleButton>(R.id.tbActivateBGChanger)
        tbActivateWiFi = findViewById<ToggleButton>(R.id.tbActivateWiFi)
        seekBar = findViewById<SeekBar>(R.id.seekBar)
        tv_hours_value = findViewById<TextView>(R.id.tv_hours)
        tv_hours_name = findViewById<TextView>(R.id.tv_hours_name)

        tbActivatePushWeek = findViewById<ToggleButton>(R.id.tbActivatePushWeek)
        tbActivatePushMonth = findViewById<ToggleButton>(R.id.tbActivatePushMonth)
        tbActivatePushUpdate = findViewById<ToggleButton>(R.id.tbActivatePushUpdate)

        tbActivateAnimation = findViewById<ToggleButton>(R.id.tbActivateAnimation)
    }

    /**
     * When enabled is true the job is scheduled or the service is told to run; when false the job
     * is cancelled.
     */
    private fun notifyService(enabled: Boolean) {
        if (!hasL() && !bound) {
            // means we ar waiting service to bind
            return
        }
        // Enabling follows the changer toggle rather than the enabled argument, so both controls
        // are disabled whenever the changer is off.
        tbActivateWiFi!!.isEnabled = tbActivateBGChanger!!.isChecked
        seekBar!!.isEnabled = tbActivateBGChanger!!.isChecked
        val progress = seekBar!!.progress

        if (hasL()) {
            val scheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            if (enabled) {
                val periods = resources.getIntArray(R.array.periods)
                // An out-of-range progress falls back to entry 0. For example, with periods {30,
                // 60, 180} and progress 1, the period is 60 minutes, which is 3,600,000 ms.
                val index = if (progress < 0 || progress >= periods.size) 0 else progress
                val nextUpdateTime = TimeUnit.MINUTES.toMillis(periods[index].toLong())
                Log.d(TAG, "notifyService: nextUpdateTime = [$nextUpdateTime]")
                // Scheduling under the fixed JOB_ID replaces any job already scheduled with that
                // ID, so repeated calls leave a single periodic job.
                val builder = JobInfo.Builder(JOB_ID,
                        ComponentName(this, SchedulerWallChangeService::class.java))

                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // setRequiresBatteryNotLow exists only from API 26, hence the version check.
                    builder.setRequiresBatteryNotLow(true)
                }
                builder.setPeriodic(nextUpdateTime)
                builder.setPersisted(true)
                scheduler?.schedule(builder.build())
            } else {
                Log.d(TAG, "notifyService: cancel = [$JOB_ID]")
                // Cancels by the same JOB_ID that schedule uses; this has no effect when no such
                // job is pending.
                scheduler?.cancel(JOB_ID)
            }
        } else {
            // myService is only set once onServiceConnected has run, and the bound check above
            // returns before then.
            myService?.notifyChanges(enabled, progress)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Dialogs are dismissed before the listener is removed, so a progress dialog shown by
        // onSettingRemoved does not stay up after the activity pauses.
        hideDialogs()
        prefUserSettings.removeListener(userSettingListener)
    }

    override fun onResume() {
        super.onResume()
        prefUserSettings.addListener(userSettingListener)
    }

    override fun onRetryRequest() {
        super.onRetryRequest()
        // Relaunches with the same intent and closes this instance, so the screen is rebuilt from
        // the stored settings.
        startActivity(intent)
        finish()
    }

    override fun onStart() {
        super.onStart()
        if (!hasL()) {
            bindService(Intent(this, WallpaperBackgroundService::class.java), connection, 0)
        }
    }

    override fun onStop() {
        super.onStop()
        if (!hasL()) {
            // unbindService is reached only after onServiceConnected; resetting bound makes
            // notifyService wait for the next connection.
            if (!bound) {
                return
            }
            unbindService(connection)
            bound = false
        }
    }

    private fun proccessSubscriptionToPush(subscribe: Boolean, positionInArray: Int) {
        if (subscribe) {
            // Topic names come from BuildConfig.debugTypes at the given index; an index past its
            // end throws.
            HDWallFCMService.subscribeToTopic(BuildConfig.debugTypes[positionInArray])
        } else {
            HDWallFCMService.unsubscribeFromTopic(BuildConfig.debugTypes[positionInArray])
        }
    }

    override fun setFavouritesImagesCount(count: Int) {
        // Called through SettingsActivityView; the value is used only to gate turning the changer
        // on.
        favouritesImagesCount = count
    }

    companion object {

        const val TAG = "SettingsActivity"

        /**
         * Shared by the schedule and cancel calls in notifyService; JobScheduler IDs are unique
         * per app, so no other job may use it.
         */
        const val JOB_ID = 10001

        /**
         * Image quality sent with listing and download requests; no setting changes it.
         */
        const val QUALITY = 2

        @JvmStatic
        fun getQuality(): Int = QUALITY

        /**
         * Reads the stored settings on every call, so callers see the latest value whether or not
         * this activity is running.
         */
        fun isAnimationEnabled(): Boolean {
            val settings = PreferenceModule.getUserSettingsPreference().value
            return settings.isAnimationActivate
        }
    }

}
