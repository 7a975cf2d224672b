package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.db.repo.SettingRepository
import kotlin.jvm.internal.Ref

/**
 * Forwards a button click to CartAdapter.onKitchenPrintClick. The BooleanRef is a mutable holder, so the
 * handler's writes reach every other holder.
 */
class KitchenPrintClickListener(
    private val printed: Ref.BooleanRef,
    private val activity: MainActivity,
    private val repository: SettingRepository,
    private val adapter: CartAdapter,
    private val otherAdapter: CartAdapter,
    private val triggerPrint: Button
) : View.OnClickListener {

    override fun onClick(view: View) {
        CartAdapter.onKitchenPrintClick(printed, activity, repository, adapter, otherAdapter, triggerPrint, view)
    }
}
