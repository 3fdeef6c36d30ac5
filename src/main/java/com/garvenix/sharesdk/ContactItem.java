package com.garvenix.sharesdk;

/**
 * One country of the picker: display name, dialling code, the pinyin of the name and the index
 * letter it is sorted under.
 */
public class ContactItem {
    public String name;
    public String code;
    public String pinyin;
    public String letter;

    public ContactItem(String name, String code, String pinyin) {
        this.name = name;
        this.code = code;
        this.pinyin = pinyin;
    }
}
