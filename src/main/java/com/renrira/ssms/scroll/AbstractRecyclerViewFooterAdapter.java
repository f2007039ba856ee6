/*
 * A RecyclerView adapter whose items live in a list shared with the caller, where a null entry is
 * the progress footer. The constructor installs a linear layout manager and a scroll listener;
 * when the last item comes into view, that listener appends the footer and calls the load-more
 * listener. The subclass binds the real items, and the caller ends a load with removeItem(null)
 * plus addItems, or with resetItems, either of which re-arms the listener.
 */
package com.renrira.ssms.scroll;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list that asks for more items when it is scrolled to its end, showing a progress footer (a
 * null item) until they are added or the footer is removed.
 */
public abstract class AbstractRecyclerViewFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_FOOTER = 0;

    protected final Context context;
    private final List<T> dataSet;
    /**
     * This is true from the moment the footer is added until addItems or resetItems runs, which
     * keeps one scroll from starting several loads.
     */
    private boolean loading;

    public AbstractRecyclerViewFooterAdapter(Context context, RecyclerView recyclerView, List<T> dataSet,
                                             OnLoadMoreListener onLoadMoreListener) {
        this.context = context;
        this.dataSet = dataSet;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // An empty list never asks for more, so the first page must come from elsewhere;
                // with 20 items, for example, the load starts when position 19 is the last one
                // visible.
                if (!loading && !dataSet.isEmpty() && layoutManager.findLastVisibleItemPosition() == dataSet.size() - 1) {
                    loading = true;
                    dataSet.add(null);
                    // This is posted because RecyclerView refuses adapter change notices made from
                    // inside a scroll callback.
                    view.post(() -> {
                        notifyItemInserted(dataSet.size() - 1);
                        onLoadMoreListener.onLoadMore();
                    });
                }
            }
        });
    }

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    public T getItem(int position) {
        return dataSet.get(position);
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public void addItems(List<T> items) {
        // The footer is not removed here; unless removeItem(null) ran first, it stays in front of
        // the new items.
        dataSet.addAll(items);
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * Replaces every item, the footer too, and lets the list ask for more again.
     */
    public void resetItems(List<T> items) {
        dataSet.clear();
        dataSet.addAll(items);
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * Removes the item; null removes the progress footer.
     */
    public void removeItem(T item) {
        // indexOf matches by equals, so null matches the footer; an item that is not in the list
        // is ignored.
        int position = dataSet.indexOf(item);
        if (position >= 0) {
            dataSet.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return dataSet.get(position) == null ? VIEW_FOOTER : VIEW_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_FOOTER) {
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
            };
        }
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_ITEM) {
            onBindBasicItemView(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
