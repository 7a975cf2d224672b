/*
 * Puts the given e-mail address into the edit box when invoked as a coroutine body.
 */
package unnamed

import android.widget.EditText
import kotlinx.coroutines.CoroutineScope

internal class SetEmailTextCoroutine(private val emailBox: EditText, private val email: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        emailBox.setText(email)
    }
}
