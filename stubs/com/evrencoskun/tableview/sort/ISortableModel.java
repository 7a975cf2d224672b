// Replacement for the TableView library (not served here): a cell model that can be sorted.
package com.evrencoskun.tableview.sort;

public interface ISortableModel {
    String getId();

    Object getContent();
}
