package com.garvenix.sharesdk;

import java.util.Comparator;

/**
 * Orders countries by index letter, then by pinyin. Countries without a letter go last, under "#".
 */
public class ContactComparator implements Comparator<ContactItem> {

    @Override
    public int compare(ContactItem o1, ContactItem o2) {
        String l1 = o1.letter == null ? "#" : o1.letter;
        String l2 = o2.letter == null ? "#" : o2.letter;
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) return 1;
            if ("#".equals(l2)) return -1;
            return l1.compareTo(l2);
        }
        return o1.pinyin.compareToIgnoreCase(o2.pinyin);
    }
}
