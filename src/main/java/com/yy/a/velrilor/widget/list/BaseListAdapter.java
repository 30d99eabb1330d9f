/*
 * A RecyclerView adapter base that holds a list of items and leaves holder creation to subclasses.
 * onCreateViewHolder delegates to createItemViewHolder, and onBindViewHolder casts the holder to
 * V, records its position and passes the item to the holder's bind. The click listener is only
 * stored here for subclasses to call.
 */
package com.yy.a.velrilor.widget.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.List;

public abstract class BaseListAdapter<T, V extends BaseListAdapter.ViewHolder> extends RecyclerView.Adapter {
    protected OnItemClickListener listener;
    /**
     * The no-argument constructor leaves this null, so addItems needs setItems called first.
     */
    private List<T> items;

    public interface OnItemClickListener {
        void onItemClick(BaseListAdapter adapter, int pos);
    }

    public BaseListAdapter() {
    }

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // Appends into the list given to setItems or the constructor, so the caller's list changes
        // too.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((V) holder, position);
    }

    public V createHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public abstract V createItemViewHolder(ViewGroup parent, int viewType);

    public void bindItem(V holder, int position) {
        // The position is stored even when the item is null and bind is skipped.
        holder.position = position;
        T item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    /**
     * An inner class, so each holder needs an instance of the adapter that declares it.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        protected int position;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);
    }
}
