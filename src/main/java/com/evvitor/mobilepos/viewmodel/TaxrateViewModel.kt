package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Tax
import com.evvitor.mobilepos.db.repo.TaxRepository

/*A ViewModel is always created in association with a scope (an fragment or an activity) and will be retained as long as the scope is alive.
 For example, if it's an Activity, until it is finished.
 In other words, this means that a ViewModel will not be destroyed if its owner is destroyed for a configuration change (e.g. rotation).
 */

class TaxrateViewModel (application: Application) : AndroidViewModel(application) {

        /**
         * getInstance may return null; the !! turns that into a NullPointerException while the
         * ViewModel is being constructed.
         */
        private val taxrateRepo: TaxRepository= TaxRepository.getInstance(application)!!
        private var taxRates: LiveData<List<Tax>>? = null
        private var allTaxRates: LiveData<List<Tax>>? = null


        /**
         * The first call queries the repository, and later calls return the same cached LiveData,
         * so observers keep one source across calls.
         */
        fun getAllRates(): LiveData<List<Tax>> {
                if (allTaxRates == null) {
                        allTaxRates = taxrateRepo.getAll()
                }
                return allTaxRates!!
        }



        /**
         * This result is not cached, so each call asks the repository for a new LiveData.
         */
        fun getTaxRate(taxRateId: Int): LiveData<Tax> {
                return taxrateRepo.getByIdObservable(taxRateId)
        }




}
