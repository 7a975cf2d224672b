// Replacement for the TableView library (not served here): the table's rows. Each row is a
// horizontal line of the cells the table adapter makes and binds (after the row's header, if
// any), each as wide as its column.
package com.evrencoskun.tableview.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.ITableView;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.List;

public class CustomCellRecyclerViewAdapter<C> extends RecyclerView.Adapter<AbstractViewHolder> {
    private final Context context;
    private List<List<C>> items;
    private final ITableView tableView;

    public CustomCellRecyclerViewAdapter(Context context, List<List<C>> items, ITableView tableView) {
        this.context = context;
        this.items = items;
        this.tableView = tableView;
    }

    public void setItems(List<List<C>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return items == null ? 0 : items.size(); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AbstractViewHolder(line) { };
    }

    /**
     * Each bind makes and binds fresh views for the row's header and every cell, so the table
     * adapter's cell holders are never reused, unlike the library, whose rows are horizontal
     * RecyclerViews of recycled cell holders.
     */
    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        LinearLayout line = (LinearLayout) holder.itemView;
        line.removeAllViews();
        AbstractTableAdapter<?, ?, ?> tableAdapter = tableView.getAdapter();
        int column = 0;
        RowHeaderRecyclerViewAdapter<?> rowHeaders = tableAdapter.mRowHeaderRecyclerViewAdapter;
        if (rowHeaders != null && position < rowHeaders.getItemCount()) {
            AbstractViewHolder h = rowHeaders.onCreateViewHolder(line, rowHeaders.getItemViewType(position));
            rowHeaders.onBindViewHolder(h, position);
            addToLine(tableView, line, h.itemView, column++);
        }
        List<C> cells = items.get(position);
        for (int c = 0; c < cells.size(); c++) {
            AbstractViewHolder h = tableAdapter.onCreateCellViewHolder(line, tableAdapter.getCellItemViewType(c));
            tableAdapter.onBindCellViewHolder(h, cells.get(c), c, position);
            addToLine(tableView, line, h.itemView, column++);
        }
    }

    /** Adds a cell to a line of the table, as wide as its column (widening the column to fit it). */
    public static void addToLine(ITableView tableView, LinearLayout line, View view, int column) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = tableView.fitColumnWidth(column, view.getMeasuredWidth());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        line.addView(view, params);
    }
}
