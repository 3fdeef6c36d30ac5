/*
 * ViewHolder for EasyRVAdapter that looks up each child view by id once and caches it in a
 * SparseArray; the image and visibility helpers go through that cache.
 */
package com.garvenix.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

/**
 * ViewHolder of EasyRVAdapter. Child views are looked up once and kept by id.
 */
public class EasyRVHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public EasyRVHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        // A missing id caches null, so the lookup is repeated on every call for that id.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return (V) view;
    }

    public void setImageResource(@IdRes int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }

    public void setVisible(@IdRes int viewId, boolean visible) {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnItemViewClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
