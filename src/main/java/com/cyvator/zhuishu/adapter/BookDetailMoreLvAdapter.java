/*
 * Binds TopicBean entries into list rows with a title, an intro and three pictures. The first call
 * for a row inflates item_more_lv_layout and caches its views in a ViewHolder on the tag. Each
 * bind then sets both texts and loads pic1, pic2 and pic3 through ImageByGlide.setImageNotCacher.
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
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.TopicBean;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

/**
 * 书籍详情的更多里面的适配器图标Listview的适配器
 */
public class BookDetailMoreLvAdapter extends ArrayAdapter<TopicBean> {
    public BookDetailMoreLvAdapter(@NonNull Context context, @LayoutRes int resource, List<TopicBean> list) {
        super(context, resource, list);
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
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_more_lv_layout, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.more_title_tv);
            holder.intro = (TextView) convertView.findViewById(R.id.more_context_tv);
            holder.left = (ImageView) convertView.findViewById(R.id.more_img_left_iv);
            holder.right = (ImageView) convertView.findViewById(R.id.more_img_right_iv);
            // pic1 is bound below to the left view, pic2 to the right view and pic3 to the middle
            // view, so the bean's numbering does not follow left-to-right order.
            holder.mid = (ImageView) convertView.findViewById(R.id.more_img_mid_iv);

            // Storing the holder lets recycled rows skip findViewById; every field is rebound
            // below, so no text from an earlier topic survives on a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TopicBean topicBean = getItem(position);
        holder.title.setText(topicBean.getTitle());
        holder.intro.setText(topicBean.getIntro());
        ImageByGlide.setImageNotCacher(getContext(), topicBean.getPic1(), holder.left);
        ImageByGlide.setImageNotCacher(getContext(), topicBean.getPic2(), holder.right);
        ImageByGlide.setImageNotCacher(getContext(), topicBean.getPic3(), holder.mid);
        return convertView;
    }

    /**
     * Holds the five views of one row for as long as that row is recycled.
     */
    class ViewHolder {
        TextView title;
        TextView intro;
        ImageView left;
        ImageView right;
        ImageView mid;
    }
}
