/*
 * Inflates a category cell for each A9Bean, showing its class picture at three quarters of the
 * standard cover size with its class name beneath.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.BookCityRecommendEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class BookCityRecommendGuessAdapter extends ArrayAdapter<BookCityRecommendEntity.ResultBean.A9Bean> {

    public BookCityRecommendGuessAdapter(@NonNull Context context, @LayoutRes int resource, List<BookCityRecommendEntity.ResultBean.A9Bean> list) {
        super(context, resource, list);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // convertView is replaced on every call with a freshly inflated layout, so the resizing
        // below runs for each bind and no holder is kept.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_guess_layout, null);
        ImageView v = (ImageView) convertView.findViewById(R.id.iv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        // The multiply runs before the integer divide to keep precision, so a CoverHeight of 360
        // becomes 360*3/4 = 270.
        layoutParams.width = Constants.CoverWidth*3/4;
        layoutParams.height =  Constants.CoverHeight*3/4;
        v.setLayoutParams(layoutParams);

        TextView tv = (TextView) convertView.findViewById(R.id.tv);

        BookCityRecommendEntity.ResultBean.A9Bean item = getItem(position);
        ImageByGlide.setImage(getContext(), item.getClass_pic(), v);
        tv.setText(item.getClass_name());

        return convertView;
    }

}
