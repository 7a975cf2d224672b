/*
 * Declares the contract each entity repository implements over DbEntity types: create, insert,
 * update, delete, JSON-driven update and upsert, observable listing, and hooks that report pending
 * sync data and mark rows as synced.
 */
package com.evvitor.mobilepos.db.repo

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.entity.DbEntity

import java.io.IOException
import java.text.ParseException

import org.json.JSONException
import org.json.JSONObject

interface EntityRepositoryInterface<T : DbEntity> {
    fun createNew(): T

    fun insert(entity: T) : Long

    fun delete(entity: T)

    fun update(entity: T) : Int

    @Throws(IOException::class, ParseException::class, JSONException::class)
    fun updateFromJson(id: Int, entity: JSONObject) : Int

    @Throws(IOException::class, ParseException::class, JSONException::class)
    fun upsert(entity: JSONObject) : Long

    fun deleteById(entityId: Int)

    fun deleteAll()

    fun getAll() : LiveData<List<T>>

    fun getPendingData() : List<T>

    fun markAsSynced(entityid: Int)
}
