/*
 * Feeds sorted countries to a ListView, with a letter header above the first row of each letter.
 * getView decides whether a row starts its letter by asking getPositionForSection, which scans
 * from the top, so the list must already be sorted with each letter's rows together.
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
 * Sorted country list. The first country of each letter shows that letter above it. Row ids are
 * positions in the list.
 */
public class CountrySortAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced as a whole by updateListView; getCount treats null as an empty list.
     */
    private List<ContactItem> list;

    public CountrySortAdapter(Context context, List<ContactItem> list) {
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
        // A missing letter reads as "#", the same fallback ContactComparator uses when it sorts
        // those rows last.
        String letter = letterOf(item);
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
        // 该字母首次出现的位置显示字母
        if (position == getPositionForSection(letter.charAt(0))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(letter);
        } else {
            // Both branches set the header's visibility because a recycled row can still carry the
            // state of the row it showed before.
            tvLetter.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_country)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tv_code)).setText("+" + item.code);
        return convertView;
    }

    /**
     * The position of the first country under the given letter, or -1 when there is none.
     */
    public int getPositionForSection(char section) {
        // Linear scan from the top; e.g. for Angola (A), Argentina (A), Brazil (B), 'B' gives 2
        // and 'C' gives -1.
        for (int i = 0; i < getCount(); i++) {
            if (letterOf(list.get(i)).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private String letterOf(ContactItem item) {
        return item.letter == null ? "#" : item.letter;
    }
}
