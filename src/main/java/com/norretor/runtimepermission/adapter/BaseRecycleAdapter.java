/*
 * Base adapter that keeps its own item list. Subclasses give the row layout id, wrap an inflated
 * row in a holder and fill it. The base binds each row's click and long click to that row's item.
 * The list changes only through clear() and addAll(), and each call refreshes every row.
 */
package com.norretor.runtimepermission.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over its own copy of the items: subclasses give the row layout, the holder and how a
 * row is filled; clicks and long clicks on a row come back with its item.
 */
public abstract class BaseRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    public List<T> listItem = new ArrayList<>();

    /**
     * Copies the given items, so later changes to the caller's list do not show. A null list gives
     * an empty adapter.
     */
    public BaseRecycleAdapter(Context context, List<T> listItem) {
        this.context = context;
        if (listItem != null) {
            this.listItem.addAll(listItem);
        }
    }

    public abstract int getViewId();

    public abstract VH getViewHolder(View view);

    public abstract void populateViewHolder(VH viewHolder, T item, int position);

    public abstract void onItemClick(VH viewHolder, View view, T item);

    public abstract void onItemLongClick(VH viewHolder, View view, T item);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so RecyclerView can attach the row
        // itself.
        View view = LayoutInflater.from(context).inflate(getViewId(), parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH viewHolder, int position) {
        // The item is captured when the row is bound. The listeners are set again on every bind,
        // so a recycled row always reports its current item.
        final T item = listItem.get(position);
        populateViewHolder(viewHolder, item, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(viewHolder, v, item);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(viewHolder, v, item);
                // Returning true consumes the long press, so the row's plain click does not fire
                // after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void clear() {
        listItem.clear();
        notifyDataSetChanged();
    }

    /**
     * The items must not be null. ArrayList.addAll throws on a null collection.
     */
    public void addAll(List<T> items) {
        listItem.addAll(items);
        notifyDataSetChanged();
    }
}
