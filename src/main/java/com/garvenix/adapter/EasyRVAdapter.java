/*
 * Generic RecyclerView adapter that keeps the list it is given and binds each row through
 * onBindData. onCreateViewHolder treats the view type as an index into layoutIds. getItemViewType
 * is not overridden here, so the type is 0 and the first layout is used unless a subclass returns
 * other types. Every DataHelper mutator changes the list and then calls notifyDataSetChanged,
 * which rebinds all rows.
 */
package com.garvenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garvenix.util.DataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list. The view type is the index into the layout ids given to the
 * constructor, so type 0 uses the first layout.
 */
public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> implements DataHelper<T> {

    protected Context mContext;
    protected List<T> mList;
    protected int[] layoutIds;
    protected LayoutInflater mLInflater;

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        // A null list becomes an empty one, so size and get never see null; a list that is passed
        // in is kept as it is, so outside changes to it show on the next rebind.
        this.mList = list == null ? new ArrayList<T>() : list;
        this.layoutIds = layoutIds;
        this.mLInflater = LayoutInflater.from(context);
    }

    @Override
    public EasyRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type at or beyond layoutIds.length throws ArrayIndexOutOfBoundsException.
        return new EasyRVHolder(mLInflater.inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(EasyRVHolder holder, int position) {
        onBindData(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected abstract void onBindData(EasyRVHolder holder, int position, T item);

    @Override
    public void add(T t) {
        mList.add(t);
        notifyDataSetChanged();
    }

    @Override
    public boolean addAll(List<T> items) {
        boolean result = mList.addAll(items);
        notifyDataSetChanged();
        return result;
    }

    @Override
    public boolean addAll(int index, List<T> items) {
        boolean result = mList.addAll(index, items);
        notifyDataSetChanged();
        return result;
    }

    @Override
    public boolean contains(T t) {
        return mList.contains(t);
    }

    @Override
    public void modify(T oldData, T newData) {
        // If oldData is not in the list, indexOf gives -1 and set throws
        // IndexOutOfBoundsException.
        modify(mList.indexOf(oldData), newData);
    }

    @Override
    public void modify(int index, T newData) {
        mList.set(index, newData);
        notifyDataSetChanged();
    }

    @Override
    public void add(int index, T t) {
        mList.add(index, t);
        notifyDataSetChanged();
    }

    @Override
    public boolean remove(T t) {
        // The adapter is notified even when nothing was removed.
        boolean result = mList.remove(t);
        notifyDataSetChanged();
        return result;
    }

    @Override
    public void remove(int index) {
        mList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public T getData(int id) {
        return mList.get(id);
    }
}
