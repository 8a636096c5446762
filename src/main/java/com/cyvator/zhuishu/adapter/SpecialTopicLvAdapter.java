/*
 * Renders a list of topics, each row showing a rounded cover picture, a title and an introduction,
 * using a view holder cached in the row's tag. The first row gets a 9dp top margin and every other
 * row gets 20dp.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.TopicEntity;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

/**
 * Declared with the raw ArrayAdapter type, so getItem returns Object and getView casts each entry
 * to the topic type.
 */
public class SpecialTopicLvAdapter extends ArrayAdapter {
    public SpecialTopicLvAdapter(@NonNull Context context, List<TopicEntity.ResultBean> objects) {
        super(context, 0, objects);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passes the parent without attaching, so the layout's root gets layout params while
            // the list adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_special_topic_layout, parent, false);
            holder = new ViewHolder();
            holder.v = convertView.findViewById(R.id.rootView);
            holder.pic = (ImageView) convertView.findViewById(R.id.topic_pic);
            holder.title = (TextView) convertView.findViewById(R.id.topic_title);
            holder.intro = (TextView) convertView.findViewById(R.id.topic_intro);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The cast requires rootView's parent in the item layout to be a FrameLayout. The margin
        // is reassigned on every bind because a recycled row may previously have been position 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.v.getLayoutParams();
        if (position == 0) {
            params.topMargin = DpiUtils.dipTopx(9);
        } else {
            params.topMargin = DpiUtils.dipTopx(20);
        }
        holder.v.setLayoutParams(params);

        TopicEntity.ResultBean item = (TopicEntity.ResultBean) getItem(position);
        String intro = item.getIntro();
        holder.intro.setText(intro);
        holder.title.setText(item.getTitle());
        ImageByGlide.setCornerImage(getContext(), item.getPic(), holder.pic, R.color.md_grey_400, 3, true, false, false, true);
        return convertView;
    }


    class ViewHolder {
        View v;
        ImageView pic;
        TextView title;
        TextView intro;
    }
}
