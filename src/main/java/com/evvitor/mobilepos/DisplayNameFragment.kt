/*
 * Base fragment whose subclasses must supply a display name.
 */
package com.evvitor.mobilepos

import androidx.fragment.app.Fragment

abstract class DisplayNameFragment: Fragment() {
    abstract val displayName : String
}
