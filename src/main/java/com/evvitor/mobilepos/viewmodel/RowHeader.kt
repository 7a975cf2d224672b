package com.evvitor.mobilepos.viewmodel

/**
 * A row title of the orders table.
 */
class RowHeader(id: String, title: String) : CellViewModel(id, 0, title)
