/*
 * Sets up process-wide state when the app starts. It registers lifecycle callbacks that track the
 * foreground activity, builds the repository singletons, and has DeviceManager initialize
 * peripherals. The companion's instance is assigned at the very end of onCreate, so
 * currentActivity() throws a NullPointerException through its !! if called before onCreate
 * completes. The Sunmi router connection is not opened here: callers invoke initService with their
 * own callback, and sunmiPOSRouterService stays null on any other device model.
 */
package com.evvitor.mobilepos

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Build
import com.evvitor.mobilepos.db.repo.AdjustRepository
import com.evvitor.mobilepos.db.repo.BarcodeRepository
import com.evvitor.mobilepos.db.repo.BundleItemRepository
import com.evvitor.mobilepos.db.repo.CategoryAttributeRepository
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.ConfigurableItemRepository
import com.evvitor.mobilepos.db.repo.CouponRepo
import com.evvitor.mobilepos.db.repo.CreditmemoRepository
import com.evvitor.mobilepos.db.repo.CryptopaymentRepository
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.CustomerattributeRepository
import com.evvitor.mobilepos.db.repo.CustomergroupRepository
import com.evvitor.mobilepos.db.repo.DbRoomRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.GiftcardRepository
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.LogRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.ModifiergroupRepository
import com.evvitor.mobilepos.db.repo.OpenorderRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderattributeRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaxpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.PriceruleRepository
import com.evvitor.mobilepos.db.repo.PrintJobRepository
import com.evvitor.mobilepos.db.repo.ProductAttributeRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.ReservationRepository
import com.evvitor.mobilepos.db.repo.RewardRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SavedorderlineModifierRepository
import com.evvitor.mobilepos.db.repo.SavedorderlineRepository
import com.evvitor.mobilepos.db.repo.SavedorderpaymentRepository
import com.evvitor.mobilepos.db.repo.SeatRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.db.repo.TableRepository
import com.evvitor.mobilepos.db.repo.TaxRepository
import com.evvitor.mobilepos.db.repo.TierpriceRepository
import com.sunmi.pos.router.SunmiPOSRouterService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.sunmi.pos.router.SunmiPosRouterInterface

class MainApplication : Application() {
    /**
     * Registered in onCreate; currentActivity() in the companion reads its currentActivity
     * property.
     */
    val activityLifecycleCallbacks = AppActivityLifecycleCallbacks()
    /**
     * Set only by initService, and only on one of the listed models; otherwise it stays null.
     */
    var sunmiPOSRouterService: SunmiPOSRouterService? = null
    override fun onCreate() {
        super.onCreate()
        // Registered before the repositories and peripherals are set up, so activity tracking
        // starts as early as onCreate allows.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        // Runs before DeviceManager is initialized and before instance is published.
        initRepositories()
        DeviceManager.getInstance().initPeripherals(applicationContext)
        // Assigned last, so any code that reads MainApplication.instance during the repository or
        // peripheral setup above still sees null.
        instance = this
    }

    /**
     * Opens the database and creates the repositories, which activities, services and receivers
     * reach through getExisting(). Settings come first, as other repositories read them. The
     * settings and device repositories read the database when created, so they are made on an IO
     * thread (they move their own observers to the main thread); the others observe LiveData,
     * which has to start on the main thread.
     */
    private fun initRepositories() {
        // runBlocking holds the main thread until both getInstance calls return on the IO
        // dispatcher, so startup waits for their database reads before any later repository is
        // created.
        runBlocking(Dispatchers.IO) {
            SettingRepository.getInstance(this@MainApplication)
            DeviceRepository.getInstance(this@MainApplication)
        }
        // The remaining calls run in order on the main thread. Their return values are discarded,
        // because each call is made only to create the instance that getExisting() later returns.
        ShiftRepository.getInstance(this)
        LocationRepository.getInstance(this)
        EmployeeRepository.getInstance(this)
        PaymentMethodRepository.getInstance(this)
        AdjustRepository.getInstance(this)
        BarcodeRepository.getInstance(this)
        BundleItemRepository.getInstance(this)
        CategoryAttributeRepository.getInstance(this)
        CategoryRepository.getInstance(this)
        ConfigurableItemRepository.getInstance(this)
        CouponRepo.getInstance(this)
        CreditmemoRepository.getInstance(this)
        CryptopaymentRepository.getInstance(this)
        CustomerRepository.getInstance(this)
        CustomerattributeRepository.getInstance(this)
        CustomergroupRepository.getInstance(this)
        DbRoomRepository.getInstance(this)
        GiftcardRepository.getInstance(this)
        InventoryRepository.getInstance(this)
        LogRepository.getInstance(this)
        ModifierRepository.getInstance(this)
        ModifiergroupRepository.getInstance(this)
        OpenorderRepository.getInstance(this)
        OrderRepository.getInstance(this)
        OrderattributeRepository.getInstance(this)
        OrderlineModifierRepository.getInstance(this)
        OrderlineRepository.getInstance(this)
        OrderpaymentRepository.getInstance(this)
        PaxpaymentRepository.getInstance(this)
        PriceruleRepository.getInstance(this)
        PrintJobRepository.getInstance(this)
        ProductAttributeRepository.getInstance(this)
        ProductRepository.getInstance(this)
        ReservationRepository.getInstance(this)
        RewardRepository.getInstance(this)
        SavedorderRepository.getInstance(this)
        SavedorderlineModifierRepository.getInstance(this)
        SavedorderlineRepository.getInstance(this)
        SavedorderpaymentRepository.getInstance(this)
        SeatRepository.getInstance(this)
        TableRepository.getInstance(this)
        TaxRepository.getInstance(this)
        TierpriceRepository.getInstance(this)
    }

    /**
     * Initialize SunmiPOSRouterService connection on supported Sunmi models
     * @param callback
     */
    fun initService(callback: SunmiPOSRouterService.ConnectCallback) {
        // Build.MODEL must equal one of these three strings exactly, case included. On any other
        // model this method does nothing and never passes the callback on.
        if (listOf("P2_PRO-LA", "P2mini-8766WB", "P2-EU").contains(Build.MODEL)) {
            // A repeated call replaces the stored reference with whatever getInstance returns.
            sunmiPOSRouterService = SunmiPOSRouterService.getInstance()
            // The !! cannot fail here, because the field was assigned on the line above.
            sunmiPOSRouterService!!.connectService(this, callback)
        }
    }

    companion object {
        /**
         * Suppresses lint's warning about a static Context reference. The Application object lives
         * as long as the process does.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: MainApplication? = null
        var sunmiPosRouterInterface: SunmiPosRouterInterface? = null
        fun currentActivity(): Activity? {
            // Returns whatever activity the callbacks last recorded, which may be null. It throws
            // if instance has not been set yet.
            return instance!!.activityLifecycleCallbacks.currentActivity
        }
    }
}
