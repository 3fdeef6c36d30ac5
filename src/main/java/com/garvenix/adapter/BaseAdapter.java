/*
 * Generic RecyclerView adapter that keeps its rows in an ArrayList it owns, leaving view holders
 * and binding to subclasses. Every mutator changes the list first and then sends the matching
 * notify call, so RecyclerView sees the updated list.
 */
package com.garvenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<M, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    protected Context context;

    protected LayoutInflater layoutInflater;

    protected List<M> dataList;

    public BaseAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        dataList = new ArrayList<>();
    }

    public View getCustomView(int resource, ViewGroup root, boolean attachToRoot) {
        return layoutInflater.inflate(resource, root, attachToRoot);
    }

    /**
     * Copies the elements into the owned list instead of keeping the caller's list. Returns the
     * result of addAll, so an empty input gives false.
     */
    public boolean setList(List<M> modelList) {
        dataList.clear();
        boolean bool = dataList.addAll(modelList);
        notifyDataSetChanged();
        return bool;
    }

    public List<M> getList() {
        return dataList;
    }

    public void add(M model) {
        dataList.add(model);
        notifyItemInserted(dataList.size() - 1);
    }

    public void addAll(List<M> modelList) {
        dataList.addAll(modelList);
        // The start index is the old size: with 5 rows, adding 2 gives size 7, so rows 5 and 6 are
        // reported.
        notifyItemRangeInserted(dataList.size() - modelList.size(), modelList.size());
    }

    public void add(int position, M model) {
        // out-of-range positions fall back to appending
        if (position < 0 || position > dataList.size()) {
            dataList.add(model);
            notifyItemInserted(dataList.size() - 1);
            return;
        }
        dataList.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Unlike add(int, M), position is not clamped here; it must be between 0 and the current size.
     */
    public void addAll(int position, List<M> modelList) {
        dataList.addAll(position, modelList);
        notifyItemRangeInserted(position, modelList.size());
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when rows before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public M getItem(int position) {
        return dataList.get(position);
    }

    public M getItem(H holder) {
        return getItem(holder.getAdapterPosition());
    }
    public void remove(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }
    public void removeAll(){
        dataList.clear();
        notifyDataSetChanged();
    }

}
