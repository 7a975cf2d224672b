/*
 * Sets the activity's navigation bar button text back to the given value.
 */
package com.evvitor.mobilepos

fun restoreNavButtonText(activity: MainActivity, origButtonText: CharSequence) {
        activity.navBarButton.text = origButtonText
    }
