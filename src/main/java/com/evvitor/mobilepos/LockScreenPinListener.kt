/*
 * Checks a finished lock-screen PIN on an IO coroutine against the employees of the current
 * location's parent, or of the location itself. On a match, it records that employee as current,
 * then on the main thread resets the pad, hides the PIN view and shows a shortened name. A null or
 * unmatched PIN, an empty pad, and any length other than four send a message to
 * MainActivity.lockScreenPinStatus.
 */
package com.evvitor.mobilepos

import android.widget.TextView
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.andrognito.pinlockview.PinLockListener
import com.andrognito.pinlockview.PinLockView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LockScreenPinListener(
private val wrongPinMsg: String,
private val pinLockView: PinLockView,
private val pinText: TextView,
private val activity:MainActivity
):PinLockListener{
override fun onComplete(pin: String?) {
    GlobalScope.launch(Dispatchers.IO)  {
        val repository:EmployeeRepository = EmployeeRepository.getExisting()
        if(pin==null){
            MainActivity.lockScreenPinStatus(wrongPinMsg,pinLockView,pinText,wrongPinMsg)
            return@launch
        }

        // Uses parent_id when set, else the location's own id, else 0 with no current location;
        // e.g. id 7 with parent 3 looks up under 3.
        val locationId = LocationRepository.getExisting().currentLocation.let{
            it?.parent_id?:it?.id?:0
        }
        val res = repository.getEmployeeByPin(pin,locationId)

        if(res==null){
            MainActivity.lockScreenPinStatus(wrongPinMsg,pinLockView,pinText,wrongPinMsg)
        }else{
            repository.updateCurrentEmployee(res)
            // View changes are sent to the main dispatcher because this block runs on IO.
            GlobalScope.launch(Dispatchers.Main) {
                pinLockView.resetPinLockView()

                activity.setPinVisibility(false)
                var tv: TextView = activity.currentEmployeeContainer.findViewById(R.id.employee_name)

                var name = EmployeeRepository.getExisting().currentEmployee?.name?:""
                // "Alexander" shows as "Alex..."; "Bob" shows as is; a four-letter name also gets
                // "..." since the test is >= 4.
                var n = name.take(4)
                if (n.length >= 4) {
                    tv.setText(n + "...")
                } else {
                    tv.setText(n)
                }
            }
        }
    }

}

override fun onEmpty() {
    MainActivity.lockScreenPinStatus(wrongPinMsg,pinLockView,pinText,"Enter pin")
}

override fun onPinChange(pinLength: Int, intermediatePin: String?) {
    // Any intermediate length other than four resets the prompt to "Enter pin".
    if(pinLength!=4){
        MainActivity.lockScreenPinStatus(wrongPinMsg,pinLockView,pinText,"Enter pin")
    }
}
}
