// Replacement for the TableView library (not served here): a table over RecyclerView. A line of
// column headers (after the corner view when rows have headers) sits above a vertical list of
// rows; each column is as wide as its widest view, and the table scrolls sideways when wider
// than the screen.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.ColumnHeaderRecyclerViewAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.CustomCellRecyclerViewAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.RowHeaderRecyclerViewAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Row headers sit inside each row and scroll sideways with the cells, unlike the library's
 * TableView, where the row header column stays fixed at the left while the cells scroll.
 */
public class TableView extends HorizontalScrollView implements ITableView {
    private final LinearLayout headerLine;
    private final RecyclerView rows;
    private AbstractTableAdapter<?, ?, ?> adapter;
    private final List<Integer> widths = new ArrayList<>();
    private boolean relayoutPosted;
    private final RecyclerView.AdapterDataObserver headerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() { buildHeaderLine(); }
    };

    public TableView(Context context) { this(context, null); }

    public TableView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headerLine = new LinearLayout(context);
        headerLine.setOrientation(LinearLayout.HORIZONTAL);
        rows = new RecyclerView(context);
        rows.setLayoutManager(new LinearLayoutManager(context));
        content.addView(headerLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(rows, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFillViewport(true);
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
        widths.clear();
        adapter.setTableView(this);
        rows.setAdapter(adapter.mCellRecyclerViewAdapter);
        if (adapter.mColumnHeaderRecyclerViewAdapter != null) {
            adapter.mColumnHeaderRecyclerViewAdapter.registerAdapterDataObserver(headerObserver);
        }
        buildHeaderLine();
    }

    @Override
    public AbstractTableAdapter<?, ?, ?> getAdapter() { return adapter; }

    @Override
    public int fitColumnWidth(int column, int width) {
        while (widths.size() <= column) widths.add(0);
        if (width > widths.get(column)) {
            widths.set(column, width);
            if (!relayoutPosted) {
                relayoutPosted = true;
                post(() -> {
                    relayoutPosted = false;
                    buildHeaderLine();
                    if (adapter.mCellRecyclerViewAdapter != null) adapter.mCellRecyclerViewAdapter.notifyDataSetChanged();
                });
            }
        }
        return widths.get(column);
    }

    private void buildHeaderLine() {
        headerLine.removeAllViews();
        if (adapter == null) return;
        int column = 0;
        RowHeaderRecyclerViewAdapter<?> rowHeaders = adapter.mRowHeaderRecyclerViewAdapter;
        if (rowHeaders != null && rowHeaders.getItemCount() > 0) {
            CustomCellRecyclerViewAdapter.addToLine(this, headerLine, adapter.onCreateCornerView(), column++);
        }
        ColumnHeaderRecyclerViewAdapter<?> headers = adapter.mColumnHeaderRecyclerViewAdapter;
        if (headers == null) return;
        for (int i = 0; i < headers.getItemCount(); i++) {
            AbstractViewHolder h = headers.onCreateViewHolder(headerLine, headers.getItemViewType(i));
            headers.onBindViewHolder(h, i);
            CustomCellRecyclerViewAdapter.addToLine(this, headerLine, h.itemView, column++);
        }
    }
}
