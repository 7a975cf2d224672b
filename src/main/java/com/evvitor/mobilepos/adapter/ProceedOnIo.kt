/*
 * Wraps a callback so that each call runs it in a new GlobalScope coroutine on the IO dispatcher.
 */
package com.evvitor.mobilepos.adapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun proceedOnIo(proceed: () -> Unit): () -> Unit = {
    GlobalScope.launch(Dispatchers.IO) {
        proceed()
    }
}
