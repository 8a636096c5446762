/*
 * Shows ten theme icons in a grid and highlights the chosen one. The constructor builds one bean
 * per theme from ThemeManager's parallel arrays, which sets the count. getView draws the selected
 * position with the icon_2 image and every other position with icon_1.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cyvator.zhuishu.bean.ThemeBean;
import com.cyvator.zhuishu.read.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeChoiceGvAdapter extends ArrayAdapter {
    private List<ThemeBean> mThemeBeans = new ArrayList<>();
    /**
     * Grid position drawn as selected; -1 matches no position, so nothing is highlighted until
     * setChoice_id is called.
     */
    private int choice_id = -1;

    public void setChoice_id(int choice_id) {
        // Stores the argument minus 4, e.g. 6 highlights position 2; any argument below 4 gives a
        // negative value that matches no position.
        this.choice_id = choice_id - 4;
    }

    public ThemeChoiceGvAdapter(@NonNull Context context) {
        super(context, 0);
        // Reads indexes 0 to 9 of each ThemeManager array, so every array needs at least ten
        // entries.
        for (int i = 0; i < 10; i++) {
            ThemeBean bean = new ThemeBean();
            bean.setIcon_1_id(ThemeManager.icon_1[i]);
            bean.setIcon_2_id(ThemeManager.icon_2[i]);
            bean.setBg_id(ThemeManager.icon_3[i]);
            bean.setText_color(ThemeManager.text_colors[i]);
            bean.setOther_color(ThemeManager.other_colors[i]);
            mThemeBeans.add(bean);
        }
    }

    @Override
    public int getCount() {
        return mThemeBeans.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Builds a fresh ImageView on every call and ignores convertView.
        ImageView imageView = new ImageView(getContext());
        if (choice_id == position) {
            imageView.setImageResource(ThemeManager.icon_2[position]);
        } else {
            imageView.setImageResource(ThemeManager.icon_1[position]);
        }

        return imageView;
    }

}
