// Replacement for the TableView library (not served here): the base of a table's adapter. The
// subclass makes the three inner adapters in initialize() and makes and binds every header and
// cell view; setAllItems() hands the table new contents.
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.ITableView;
import com.evrencoskun.tableview.adapter.recyclerview.ColumnHeaderRecyclerViewAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.CustomCellRecyclerViewAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.RowHeaderRecyclerViewAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {
    public Context mContext;
    public List<CH> mColumnHeaderItems = new ArrayList<>();
    public List<RH> mRowHeaderItems = new ArrayList<>();
    public List<List<C>> mCellItems = new ArrayList<>();
    public ColumnHeaderRecyclerViewAdapter<CH> mColumnHeaderRecyclerViewAdapter;
    public RowHeaderRecyclerViewAdapter<RH> mRowHeaderRecyclerViewAdapter;
    public CustomCellRecyclerViewAdapter<C> mCellRecyclerViewAdapter;
    private ITableView tableView;

    public AbstractTableAdapter(Context context) {
        mContext = context;
    }

    public ITableView getTableView() { return tableView; }

    /** Called by the table when the adapter is set on it. */
    public void setTableView(ITableView tableView) {
        // Unlike the library, whose setTableView makes the column header, row header and cell
        // adapters itself, this leaves them to the subclass's initialize(), and they stay null if
        // it makes none.
        this.tableView = tableView;
        initialize();
    }

    public abstract void initialize();

    public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems, List<List<C>> cellItems) {
        mColumnHeaderItems = columnHeaderItems != null ? columnHeaderItems : new ArrayList<CH>();
        mRowHeaderItems = rowHeaderItems != null ? rowHeaderItems : new ArrayList<RH>();
        mCellItems = cellItems != null ? cellItems : new ArrayList<List<C>>();
        if (mColumnHeaderRecyclerViewAdapter != null) mColumnHeaderRecyclerViewAdapter.setItems(mColumnHeaderItems);
        if (mRowHeaderRecyclerViewAdapter != null) mRowHeaderRecyclerViewAdapter.setItems(mRowHeaderItems);
        if (mCellRecyclerViewAdapter != null) mCellRecyclerViewAdapter.setItems(mCellItems);
    }

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int position);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int position);

    public abstract View onCreateCornerView();

    public abstract int getColumnHeaderItemViewType(int position);

    public abstract int getRowHeaderItemViewType(int position);

    public abstract int getCellItemViewType(int position);
}
