/*
 * Serves modifier-group data and modifier lists as LiveData from two repository singletons. Each
 * observable is kept in a nullable field that is filled on the first request and returned on every
 * later one.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.entity.ModifiergroupFullData
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.ModifiergroupRepository

class ModifierViewModel(application: Application) : AndroidViewModel(application) {
    private var groupObservable: LiveData<List<ModifiergroupFullData>>? = null
    private var modsObservable: LiveData<List<Modifier>>? = null
    private var productModifiersObservable: LiveData<List<Modifier>>? = null
    private val repository: ModifiergroupRepository = ModifiergroupRepository.getInstance(application)!!
    private val modifierRepo: ModifierRepository = ModifierRepository.getInstance(application)!!
    fun getGroupObservable(groupId: Int): LiveData<List<ModifiergroupFullData>> {
        // The groupId is read only on the first call; later calls return the cached observable
        // whatever id they pass.
        if (groupObservable == null) { groupObservable = repository.getObservable(groupId) }
        return groupObservable!!
    }

    fun getProductModifiersObservable(productId: Int): LiveData<List<Modifier>> {
        // As with the group, only the first productId reaches the repository.
        if (productModifiersObservable == null) { productModifiersObservable = modifierRepo.getProductModifiersObservable(productId) }
        return productModifiersObservable!!
    }

    fun getGroupModsObservable(groupId: Int): LiveData<List<Modifier>> {
        // Shares modsObservable with the sorted variant below, so whichever of the two methods
        // runs first decides the source query.
        if (modsObservable == null) { modsObservable = modifierRepo.getGroupModifiersObservable(groupId) }
        return modsObservable!!
    }

    fun getGroupModsSortedByNameObservable(groupId: Int): LiveData<List<Modifier>> {
        // If getGroupModsObservable ran first, this returns its unsorted observable; if this runs
        // first, the other method returns the name-sorted one.
        if (modsObservable == null) { modsObservable = modifierRepo.getGroupModifiersSortedByNameObservable(groupId) }
        return modsObservable!!
    }
}
