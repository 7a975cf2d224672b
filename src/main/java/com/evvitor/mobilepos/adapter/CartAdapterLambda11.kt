package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.db.repo.SettingRepository
import kotlin.jvm.internal.Ref

/**
 * Forwards a button click to CartAdapter.handleClick11. The BooleanRef is a mutable holder, so the
 * handler's writes reach every other holder.
 */
class CartAdapterLambda11(
    private val ref: Ref.BooleanRef,
    private val activity: MainActivity,
    private val repository: SettingRepository,
    private val adapter: CartAdapter,
    private val otherAdapter: CartAdapter,
    private val button: Button
) : View.OnClickListener {

    override fun onClick(view: View) {
        CartAdapter.handleClick11(ref, activity, repository, adapter, otherAdapter, button, view)
    }
}
