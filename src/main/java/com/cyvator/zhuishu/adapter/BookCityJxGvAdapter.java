/*
 * Binds topic cards, each showing a title, an intro, three cover images and a row of tag chips
 * built from the topic's comma-separated tag string. Tapping a chip opens
 * ClassifyListForTypesOrTagsActivity for that tag. The tag goes as both typename and kw, with type
 * "1". Rows are recycled through a holder kept in the view's tag. The text and images are only
 * refilled on each bind, while the chip row is rebuilt from scratch.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.ClassifyListForTypesOrTagsActivity;
import com.cyvator.zhuishu.entity.TopicBean;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BookCityJxGvAdapter extends ArrayAdapter<TopicBean> {
    public BookCityJxGvAdapter(@NonNull Context context, int resource, List<TopicBean> listBeans) {
        super(context, resource, listBeans);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        BookCaseItemViewHolder lviewHolder = null;
        if (convertView == null) {
            // With no parent given, the root of the item layout loses its layout_ attributes.
            convertView = View.inflate(getContext(), R.layout.item_book_city_jx_layout, null);
            lviewHolder = new BookCaseItemViewHolder();

            lviewHolder.title = (TextView) convertView.findViewById(R.id.more_title_tv);
            lviewHolder.context = (TextView) convertView.findViewById(R.id.more_context_tv);
            lviewHolder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.tags_layout);
            lviewHolder.bookCoverLeft = (ImageView) convertView.findViewById(R.id.more_img_left_iv);
            lviewHolder.bookCoverRight = (ImageView) convertView.findViewById(R.id.more_img_right_iv);
            lviewHolder.bookCoverMid = (ImageView) convertView.findViewById(R.id.more_img_mid_iv);
            convertView.setTag(lviewHolder);
        } else {
            lviewHolder = (BookCaseItemViewHolder) convertView.getTag();
        }


        TopicBean topicBean = getItem(position);
        lviewHolder.title.setText(topicBean.getTitle());
        lviewHolder.context.setText(topicBean.getIntro());


        // Clears chips from earlier binds first, so a reused row neither piles up tags nor keeps
        // the previous topic's chips when this topic has none.
        lviewHolder.tagsLayout.removeAllViews();
        if (!TextUtils.isEmpty(topicBean.getTag())) {
            // split drops trailing empty pieces, so "a,b," gives two chips. A string of only
            // commas, such as ",", gives an empty array, and the length check below then adds no
            // chips. An empty piece in the middle, as in "a,,b", is kept.
            String[] tags = topicBean.getTag().split(",");
            if (tags.length > 0) {
                for (final String tag : tags) {
                    // Each bind creates new chips. setTextSize(12) is in sp, while the padding and
                    // the right margin below are raw pixels.
                    TextView tv = new TextView(getContext());
                    tv.setTextSize(12);
                    tv.setPadding(10, 5 , 10, 5);
                    // Both colours are looked up through SkinCompatResources each time a chip is
                    // built.
                    tv.setTextColor(SkinCompatResources.getColor(getContext(), R.color.md_grey_600));
                    tv.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.md_grey_200));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = 10;

                    tv.setText(tag);
                    lviewHolder.tagsLayout.addView(tv, layoutParams);

                    // tag is final, so each chip's listener keeps that chip's own text.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewsUtils.setViewNotDoubleClick(v);
                            // Clearing the shared map first keeps keys left by earlier callers of
                            // MapUtils out of the extras passed on.
                            MapUtils.clear();
                            MapUtils.getMap().put("type", "1");
                            MapUtils.getMap().put("typename", tag);
                            MapUtils.getMap().put("kw", tag);
                            SkipActivityUtil.DoSkipToActivityByClass(getContext(),ClassifyListForTypesOrTagsActivity.class, MapUtils.getMap());
                        }
                    });

                }
            }
        }

        // pic1 goes to the left image, pic2 to the right image and pic3 to the middle one. All
        // three are set on every bind, so a recycled row shows no old covers.
        ImageByGlide.setImage(getContext(), topicBean.getPic1(), lviewHolder.bookCoverLeft);
        ImageByGlide.setImage(getContext(), topicBean.getPic2(), lviewHolder.bookCoverRight);
        ImageByGlide.setImage(getContext(), topicBean.getPic3(), lviewHolder.bookCoverMid);
        return convertView;
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    class BookCaseItemViewHolder {
        ImageView bookCoverLeft;
        ImageView bookCoverRight;
        ImageView bookCoverMid;
        LinearLayout tagsLayout;
        TextView title;
        TextView context;
    }
}
