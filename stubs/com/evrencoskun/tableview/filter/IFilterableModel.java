// Replacement for the TableView library (not served here): a cell model that can be filtered.
package com.evrencoskun.tableview.filter;

public interface IFilterableModel {
    String getFilterableKeyword();
}
