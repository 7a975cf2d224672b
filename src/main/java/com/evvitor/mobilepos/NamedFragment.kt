/*
 * Fragment base that requires a navigation name and carries a mutable display name, empty by
 * default.
 */
package com.evvitor.mobilepos

import androidx.fragment.app.Fragment

abstract class NamedFragment : Fragment() {
    abstract val navName: String
    var displayName = ""
}
