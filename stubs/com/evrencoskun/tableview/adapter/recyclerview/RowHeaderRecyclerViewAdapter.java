// Replacement for the TableView library (not served here): the row headers, made and bound by
// the table adapter.
package com.evrencoskun.tableview.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.List;

/**
 * Never attached to a RecyclerView here: each cell row makes and binds its own header view through
 * these methods, so row header holders are not recycled.
 */
public class RowHeaderRecyclerViewAdapter<RH> extends RecyclerView.Adapter<AbstractViewHolder> {
    private List<RH> items;
    private final AbstractTableAdapter<?, ?, ?> tableAdapter;

    public RowHeaderRecyclerViewAdapter(Context context, List<RH> items, AbstractTableAdapter<?, ?, ?> tableAdapter) {
        this.items = items;
        this.tableAdapter = tableAdapter;
    }

    public void setItems(List<RH> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return items == null ? 0 : items.size(); }

    @Override
    public int getItemViewType(int position) { return tableAdapter.getRowHeaderItemViewType(position); }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return tableAdapter.onCreateRowHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        tableAdapter.onBindRowHeaderViewHolder(holder, items.get(position), position);
    }
}
