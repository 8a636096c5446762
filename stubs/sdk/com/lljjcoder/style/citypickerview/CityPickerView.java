// Stand-in for a city picker library, which no registry serves: three wheels (province, city,
// district) over assets/city_data.json, put into the view given to init(), with 取消 and 确定.
package com.lljjcoder.style.citypickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    private static final String DATA_FILE = "city_data.json";

    private Context mContext;
    private CityConfig mConfig;
    private List<ProvinceBean> mProvinces = new ArrayList<>();
    private NumberPicker mProvinceWheel;
    private NumberPicker mCityWheel;
    private NumberPicker mDistrictWheel;
    private OnCityItemClickListener mListener;

    public void setConfig(CityConfig config) {
        // The config is stored but never read, so the picker looks the same whatever is passed.
        // The library applies the config's settings to its picker.
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    /** Builds the picker inside parent (a ViewGroup) and reads the city data. */
    public void init(Context context, View parent) {
        // The library's init takes only a context and shows the picker in a popup window, which 取消
        // and 确定 dismiss. This stub adds the picker to the given parent, and it stays there after
        // either tap.
        mContext = context;
        mProvinces = readData(context);

        TextView cancel = button("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onCancel();
            }
        });
        TextView title = new TextView(context);
        title.setText("选择城市");
        title.setGravity(Gravity.CENTER);
        TextView ok = button("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) return;
                ProvinceBean province = mProvinces.get(mProvinceWheel.getValue());
                CityBean city = province.getCityList().get(mCityWheel.getValue());
                DistrictBean district = city.getDistrictList().get(mDistrictWheel.getValue());
                mListener.onSelected(province, city, district);
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);

        mProvinceWheel = new NumberPicker(context);
        mCityWheel = new NumberPicker(context);
        mDistrictWheel = new NumberPicker(context);
        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker wheel : new NumberPicker[]{mProvinceWheel, mCityWheel, mDistrictWheel}) {
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mProvinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(newVal);
            }
        });
        mCityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDistricts(mProvinces.get(mProvinceWheel.getValue()).getCityList().get(newVal));
            }
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) parent).addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Fills the wheels, the first province, city and district chosen. */
    public void showCityPicker() {
        setValues(mProvinceWheel, names(mProvinces));
        showCities(0);
    }

    private void showCities(int provinceIndex) {
        List<CityBean> cities = mProvinces.get(provinceIndex).getCityList();
        setValues(mCityWheel, names(cities));
        showDistricts(cities.get(0));
    }

    private void showDistricts(CityBean city) {
        setValues(mDistrictWheel, names(city.getDistrictList()));
    }

    private static void setValues(NumberPicker wheel, String[] values) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
    }

    private static String[] names(List<?> beans) {
        String[] names = new String[beans.size()];
        for (int i = 0; i < names.length; i++) {
            Object bean = beans.get(i);
            if (bean instanceof ProvinceBean) names[i] = ((ProvinceBean) bean).getName();
            else if (bean instanceof CityBean) names[i] = ((CityBean) bean).getName();
            else names[i] = ((DistrictBean) bean).getName();
        }
        return names;
    }

    private TextView button(String text) {
        TextView view = new TextView(mContext);
        view.setText(text);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** [{"name": province, "city": [{"name": city, "area": [district, ...]}, ...]}, ...] */
    private static List<ProvinceBean> readData(Context context) {
        List<ProvinceBean> provinces = new ArrayList<>();
        try (InputStream in = context.getAssets().open(DATA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
            JSONArray provinceArray = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject p = provinceArray.getJSONObject(i);
                JSONArray cityArray = p.getJSONArray("city");
                List<CityBean> cities = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject c = cityArray.getJSONObject(j);
                    JSONArray areaArray = c.getJSONArray("area");
                    List<DistrictBean> districts = new ArrayList<>();
                    for (int k = 0; k < areaArray.length(); k++) {
                        districts.add(new DistrictBean(areaArray.getString(k)));
                    }
                    cities.add(new CityBean(c.getString("name"), districts));
                }
                provinces.add(new ProvinceBean(p.getString("name"), cities));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/" + DATA_FILE, e);
        }
        return provinces;
    }
}
