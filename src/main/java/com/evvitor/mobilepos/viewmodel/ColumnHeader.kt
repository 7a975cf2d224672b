package com.evvitor.mobilepos.viewmodel

/**
 * A column title of the orders table; id names the cell value shown below it.
 */
class ColumnHeader(id: String, title: String) : CellViewModel(id, 0, title)
