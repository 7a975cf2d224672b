/*
 * Starts MainActivity when a boot-completed broadcast arrives. Null intents and other actions are
 * ignored.
 */
package com.evvitor.mobilepos

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class StartAppOnBootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        if (Intent.ACTION_BOOT_COMPLETED == intent.action){
            Log.d("EvviTorMobile", "Receive boot completed broadcast")
            val activityIntent = Intent(context, MainActivity::class.java)
            // A receiver's context is not an activity, so starting one needs a new task.
            activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(activityIntent)
        }
    }
}
