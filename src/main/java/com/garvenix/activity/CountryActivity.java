/*
 * Country or region picker. A fixed "hot" list sits in a list header above a full alphabetical
 * list, and picking an entry returns its name and code as countryName and countryCode in a
 * RESULT_OK intent. Both lists come from string-array resources whose entries are comma-separated,
 * with a name at index 0, a Chinese name at 1 and the code at 2. The full list is converted to
 * pinyin, given an initial letter and sorted with ContactComparator. Touching a SideBar letter
 * scrolls to the first row with that letter.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.sharesdk.CharacterParser;
import com.garvenix.sharesdk.ContactComparator;
import com.garvenix.sharesdk.ContactItem;
import com.garvenix.sharesdk.CountrySortAdapter;
import com.garvenix.sharesdk.HotCountryAdapter;
import com.garvenix.sharesdk.LetterIndexer;
import com.garvenix.sharesdk.SideBar;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryActivity extends BaseActivity {

    @BindView(R.id.lv_country)
    ListView lvCountry;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.sideBar)
    SideBar sideBar;

    private CountrySortAdapter adapter;
    private HotCountryAdapter hotCountryAdapter;
    private ListView hotList;
    private List<ContactItem> mAllCountryList;
    private List<ContactItem> mHotCountryList;
    private ContactComparator pinyinComparator;
    private LetterIndexer countryChangeUtil;
    private CharacterParser characterParserUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle(R.string.country_area);
        setNavigationBarColor(R.color.W);
        DensityUtil.StatusBarLightMode(this);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View result) {
                finish();
            }
        });
        init();
        setListener();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_country;
    }

    /*
     * 获取所有国家列表信息
     */
    private void init() {
        // The side bar shows the touched letter in tvHint.
        sideBar.setTextView(tvHint);
        mAllCountryList = new ArrayList<>();
        mHotCountryList = new ArrayList<>();
        pinyinComparator = new ContactComparator();
        countryChangeUtil = new LetterIndexer();// 获取每个国家名称的首字母
        characterParserUtil = new CharacterParser();
        adapter = new CountrySortAdapter(this, mAllCountryList);
        hotCountryAdapter = new HotCountryAdapter(this, mHotCountryList);

        // The hot list lives inside this header view; its height is fixed later in
        // getHotCountryList.
        View headView = getLayoutInflater().inflate(R.layout.layout_country_header, null);
        hotList = (ListView) headView.findViewById(R.id.hot_country);
        // Added before setAdapter, which older platform versions require for header views.
        lvCountry.addHeaderView(headView);
        lvCountry.setAdapter(adapter);
        hotList.setAdapter(hotCountryAdapter);

        // 根据a-z进行排序
        // 调用汉字转拼音类把国家转化成拼音返回字符串
        getHotCountryList();
        getCountryList();
    }

    private void setListener() {

        // 该字母首次出现的位置
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no country has that letter, and the list stays put; otherwise the
                // header count is added, so a first "B" row at adapter position 5 becomes
                // selection 6 with one header.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvCountry.setSelection(position + lvCountry.getHeaderViewsCount());
                }
            }
        });

        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used instead of position, since position also counts the header
                // row above the countries. The header row itself has a negative id.
                if (id < 0) {
                    return;
                }
                String name = mAllCountryList.get((int) id).name;
                String code = mAllCountryList.get((int) id).code;
                Intent i = new Intent();
                i.putExtra("countryName", name);
                i.putExtra("countryCode", code);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        hotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The hot list has no header, so its position indexes mHotCountryList directly.
                String name = mHotCountryList.get(position).name;
                String code = mHotCountryList.get(position).code;
                Intent i = new Intent();
                i.putExtra("countryName", name);
                i.putExtra("countryCode", code);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    /**
     * 获取国家列表
     */
    private void getCountryList() {
        String[] arr = getResources().getStringArray(R.array.CountryCodes);
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Any language code ending in "zh" selects the Chinese name at index 1.
        boolean isChinese = language.endsWith("zh");
        for (String cty : arr) {
            // Each entry needs at least three comma-separated fields, or indexing country[2]
            // throws.
            String[] country = cty.split(",");
            String name = isChinese ? country[1] : country[0];
            String code = country[2];
            String pinyin = characterParserUtil.toPinyin(name);
            ContactItem contactItem = new ContactItem(name, code, pinyin);
            // When the pinyin gives no initial letter, the raw name's initial is tried instead.
            String letter = countryChangeUtil.initialLetter(pinyin);
            if (letter == null) {
                letter = countryChangeUtil.initialLetter(name);
            }
            contactItem.letter = letter;
            mAllCountryList.add(contactItem);
        }

        // Sorted once, after every entry has its letter, then handed to the adapter so the rows
        // follow ContactComparator's order.
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter.updateListView(mAllCountryList);
    }

    /**
     * 获取热门国家列表
     */
    private void getHotCountryList() {
        String[] arr = getResources().getStringArray(R.array.HotCountryCodes);
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        boolean isChinese = language.endsWith("zh");
        for (String cty : arr) {
            String[] country = cty.split(",");
            String name = isChinese ? country[1] : country[0];
            String code = country[2];
            // Hot entries get empty pinyin and no letter because they are neither sorted nor
            // indexed by the side bar.
            ContactItem contactItem = new ContactItem(name, code, "");
            mHotCountryList.add(contactItem);
        }
        hotCountryAdapter.updateListView(mHotCountryList);
        // The nested hot list gets a fixed height of 132 dp, converted to pixels by dp2px, instead
        // of sizing to its rows.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, DensityUtil.dp2px(this, 132));
        hotList.setLayoutParams(llp);

    }

}
