/*
 * Adapter for a city list that is already sorted by pinyin. It shows each city's name and puts an
 * initial-letter header only above the first city of each letter. The constructor works out every
 * city's letter once through firstLetter(). It also records the first position of each letter in
 * cityMap, which getView uses to decide on headers and callers can use to jump to a letter. Taps
 * on a name report the list position through clickListener.
 */
package com.dravovan.miaokong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.model.home.CityCompareInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市列表（已按拼音排序）：每个首字母的第一座城市上方显示该字母，点击回调城市在列表中的位置
 */
public class CityAdapter extends BaseAdapter {

    public interface clickListener {
        void click(int position);
    }

    /**
     * GB2312一级汉字按拼音排列，这些是各声母区段第一个字的区位码（I、U、V没有汉字）
     */
    private static final int[] GB_BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    /**
     * GB_LETTERS has one entry fewer than GB_BOUNDS, because entry i covers the range from
     * GB_BOUNDS[i] up to, but not including, GB_BOUNDS[i + 1].
     */
    private static final String[] GB_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    private Context context;
    private List<CityCompareInfo.DataBean.AllCityBean> cities;
    private clickListener listener;
    private String[] letters;
    // 字母 -> 该字母第一座城市的位置
    private Map<String, Integer> cityMap = new HashMap<>();

    /**
     * The list is read only here to build letters and cityMap, so if the list changes later those
     * two no longer match it.
     */
    public CityAdapter(Context context, List<CityCompareInfo.DataBean.AllCityBean> cities, clickListener listener) {
        this.context = context;
        this.cities = cities;
        this.listener = listener;
        letters = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            letters[i] = firstLetter(cities.get(i).getArea());
            // Only the first position per letter is kept: with letters ["B","B","C"], cityMap
            // becomes {B=0, C=2}.
            if (!cityMap.containsKey(letters[i])) {
                cityMap.put(letters[i], i);
            }
        }
    }

    public Map<String, Integer> getCityMap() {
        return cityMap;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        TextView tvLetter = convertView.findViewById(R.id.tv_city_letter);
        TextView tvName = convertView.findViewById(R.id.tv_city_name);
        tvLetter.setText(letters[position]);
        // Every letter in letters is a key in cityMap, so the lookup never returns null; with the
        // example above, headers show at positions 0 and 2 only.
        tvLetter.setVisibility(cityMap.get(letters[position]) == position ? View.VISIBLE : View.GONE);
        tvName.setText(cities.get(position).getArea());
        // A new listener is set on every bind, so a recycled row always reports its current
        // position.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(position);
            }
        });
        return convertView;
    }

    /**
     * 城市名首字的拼音首字母；字母开头的取其大写，其他取"#"
     */
    static String firstLetter(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        char c = name.charAt(0);
        // ASCII letters need no table lookup, so "shanghai" gives "S".
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase();
        }
        try {
            // A character that encodes to a single byte, such as a digit, skips the table and
            // falls through to "#".
            byte[] b = String.valueOf(c).getBytes("GB2312");
            if (b.length == 2) {
                // Masking with 0xff turns the signed bytes into unsigned values before they are
                // combined; bytes 0xB0 and 0xA1 give 45217, which falls in the first range and
                // returns "A".
                int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
                for (int i = 0; i < GB_LETTERS.length; i++) {
                    if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                        return GB_LETTERS[i];
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "#";
    }
}
