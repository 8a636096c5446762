/*
 * Shows a feedback conversation in which each entry is drawn with one of two row layouts.
 * getItemViewType maps a status of "99" to type 1 and everything else to type 2. getView inflates
 * the matching layout, loads its round avatar once at inflation, and stores the holder under a tag
 * key chosen by type. Both types then share the binding of the message text and of a time
 * converted from seconds.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.MySuggestionEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class MySuggestionAdapter extends ArrayAdapter<MySuggestionEntity.ResultBean> {
    public MySuggestionAdapter(@NonNull Context context, List<MySuggestionEntity.ResultBean> list) {
        super(context, 0, list);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (type) {
                case 1:
                    // Type 1 rows get a bundled image as avatar; ListView hands back a recycled
                    // row only for the same view type, so loading the image once at inflation
                    // stays correct.
                    convertView = View.inflate(getContext(), R.layout.item_suggestion_layout_1, null);
                    viewHolder.iv = convertView.findViewById(R.id.item_iv);
                    ImageByGlide.setCircleImage(getContext(), R.mipmap.plam_reading, viewHolder.iv);
                    viewHolder.content = convertView.findViewById(R.id.context);
                    viewHolder.time = convertView.findViewById(R.id.time);
                    // Each type keeps its holder under its own key, and the else branch below
                    // reads the key that matches the position's type.
                    convertView.setTag(R.id.first, viewHolder);
                    break;
                case 2:
                    convertView = View.inflate(getContext(), R.layout.item_suggestion_layout_2, null);
                    viewHolder.iv = convertView.findViewById(R.id.item_iv);
                    // Type 2 rows show the current user's picture taken from Constants.UserInfo.
                    ImageByGlide.setCircleImage(getContext(), Constants.UserInfo.getResult().getPic(), viewHolder.iv, 0);
                    viewHolder.content = convertView.findViewById(R.id.context);
                    viewHolder.time = convertView.findViewById(R.id.time);
                    convertView.setTag(R.id.second, viewHolder);
                    break;
                case 0:
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    viewHolder = (ViewHolder) convertView.getTag(R.id.first);
                    break;
                case 2:
                    viewHolder = (ViewHolder) convertView.getTag(R.id.second);
                    break;
                case 0:
                    break;
            }
        }
        MySuggestionEntity.ResultBean item = getItem(position);
        if (viewHolder != null) {
            // The text is set only when the entry has non-empty text.
            if (!TextUtils.isEmpty(item.getTxt()))
                viewHolder.content.setText(item.getTxt());
            // ctime is in seconds and is multiplied by 1000 for the millisecond formatter; a
            // non-numeric value throws NumberFormatException.
            viewHolder.time.setText(TimeUtils.getDateTimeFromMillisecond(Long.valueOf(Long.parseLong(item.getCtime()) * 1000)));
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty guards against null before equals, so a null or empty status falls
        // through to type 2.
        if (!TextUtils.isEmpty(getItem(position).getStatusX()) && getItem(position).getStatusX().equals("99")) {
            return 1;
        }

        return 2;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be below this count; the returned
        // values 1 and 2 both fit under 3.
        return 3;
    }

    class ViewHolder {
        ImageView iv;
        TextView content, time;
    }
}
