/*
 * Tracks the last activity that was created, started or resumed, and clears the reference only
 * when that same activity is destroyed; pausing, stopping or saving state leave it unchanged.
 */
package com.evvitor.mobilepos

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the activity in the foreground, read through MainApplication.currentActivity().
 */
class AppActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Identity check: if another activity has already taken over the reference, destroying an
        // older one leaves it set.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }
}
