// Replacement for the TableView library (not served here): what the table's adapters need of it.
package com.evrencoskun.tableview;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;

public interface ITableView {
    AbstractTableAdapter<?, ?, ?> getAdapter();

    /** Widens the column to at least width pixels and returns the column's width. */
    int fitColumnWidth(int column, int width);
}
