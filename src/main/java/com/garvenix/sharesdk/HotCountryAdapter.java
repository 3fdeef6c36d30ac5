/*
 * Feeds countries to a ListView in the order the list holds them, using the shared country row
 * layout with its letter header always hidden.
 */
package com.garvenix.sharesdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvenix.R;

import java.util.List;

/**
 * Hot countries above the sorted list, in the order given, with no index letters.
 */
public class HotCountryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by updateListView; getCount treats null as empty.
     */
    private List<ContactItem> list;

    public HotCountryAdapter(Context context, List<ContactItem> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<ContactItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ContactItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_country_item, parent, false);
        }
        ContactItem item = list.get(position);
        // Hidden on every bind, recycled rows included, since the shared row layout carries a
        // header this list never shows.
        convertView.findViewById(R.id.tv_letter).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_country)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tv_code)).setText("+" + item.code);
        return convertView;
    }
}
