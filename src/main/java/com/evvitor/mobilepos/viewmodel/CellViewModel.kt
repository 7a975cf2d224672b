/*
 * Wraps one TableView cell: its id, content and order id, plus the keyword the table's filter
 * matches against.
 */
package com.evvitor.mobilepos.viewmodel

import com.evrencoskun.tableview.filter.IFilterableModel
import com.evrencoskun.tableview.sort.ISortableModel

/**
 * Model for each cell. (IFilterableModel for TableView with filter feature)
 */
open class CellViewModel : ISortableModel, IFilterableModel {
    private val mId: String
    var data: Any? = null
        private set
    var orderId: Int = 0
    var filterKeyword: String? = null
    /**
     * This constructor leaves data and filterKeyword null and orderId at 0.
     */
    constructor(id: String) { mId = id }
    constructor(id: String, orderId: Int, data: Any) {
        mId = id
        this.data = data
        this.orderId = orderId
        // The filter keyword is the text form of the content, so an Int 42 filters as "42".
        filterKeyword = data.toString()
    }
    override fun getId(): String { return mId }
    override fun getContent(): Any? { return data }
    /**
     * Changes only the content; filterKeyword keeps the value set in the constructor.
     */
    fun setData(data: String) { this.data = data }
    override fun getFilterableKeyword(): String? { return filterKeyword }
}
