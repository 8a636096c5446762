/*
 * Binds recommendation comments into list rows and wires their like and profile clicks. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and on
 * every later call only rebinds data. Because rows are recycled, each bind resets visibility,
 * colors, like state and listeners, so no value left by an earlier comment survives. The like
 * TextView's tag carries the liked flag from bind time to click time.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.calendar.CustomRatingBar;
import com.cyvator.zhuishu.entity.BookRecommendEntity;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.SkipToUserInfoListener;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.emojiUtils.EmotionsParser;
import com.cyvator.zhuishu.utils.emojiUtils.SpannableStringTool;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

/**
 * ArrayAdapter over CommentListBean items whose rows switch between a named star-rating header and
 * a plain name.
 */
public class RecommendListLvAdapter extends ArrayAdapter<BookRecommendEntity.ResultBean.CommentListBean> {

    /**
     * The resource id passed to ArrayAdapter is 0 because getView always inflates its own row
     * layout.
     */
    public RecommendListLvAdapter(@NonNull Context context, List<BookRecommendEntity.ResultBean.CommentListBean> listBeen) {
        super(context, 0, listBeen);
    }

    /**
     * Inflates or reuses a row, then rebinds every field from the comment at this position.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root means the layout params declared on the row's root
            // element are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_list_layout, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.type_1 = convertView.findViewById(R.id.type_1);
            holder.type_1_name = (TextView) convertView.findViewById(R.id.name_tv_1);
            holder.type_1_star = (CustomRatingBar) convertView.findViewById(R.id.rating_bar);
            holder.type_2_name = (TextView) convertView.findViewById(R.id.name_tv_2);
            holder.recommend_content = (TextView) convertView.findViewById(R.id.recommend_content);
            // Kept before any recoloring so a recycled row can go back to the layout's own content
            // color when a comment has neither votes nor money.
            holder.defaultContentColors = holder.recommend_content.getTextColors();
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.like = (TextView) convertView.findViewById(R.id.like);
            holder.reply = (TextView) convertView.findViewById(R.id.reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BookRecommendEntity.ResultBean.CommentListBean comment = getItem(position);
        //头像，文字显示
        if (comment.getStar() == null || comment.getStar().equals("0")) {
            // A null or "0" star hides the whole star header and shows the name in the second
            // TextView; INVISIBLE keeps the header's space in the layout.
            holder.type_1.setVisibility(View.INVISIBLE);
            holder.type_2_name.setVisibility(View.VISIBLE);
            holder.type_2_name.setText(comment.getName());
        } else {
            holder.type_2_name.setVisibility(View.INVISIBLE);
            holder.type_1.setVisibility(View.VISIBLE);
            holder.type_1_name.setText(comment.getName());
            // Float.parseFloat throws NumberFormatException if the star string is not numeric; "4"
            // becomes 4.0f.
            holder.type_1_star.setStar(Float.parseFloat(comment.getStar()));
        }
        ImageByGlide.setAvatarImage(getContext(), comment.getPic(), holder.avatar);
        holder.recommend_content.setText(SpannableStringTool.parseStatusString(comment.getCont(),getContext(),new EmotionsParser(getContext())));
        // ctime is taken as seconds and scaled to milliseconds, so "1500000000" becomes
        // 1500000000000 before formatting; parseLong throws on a null or non-numeric value.
        holder.time.setText(TimeUtils.getSpaceTime(Long.valueOf(Long.parseLong(comment.getCtime()) * 1000), "MM-dd HH:mm"));
        holder.like.setText(comment.getLaud());
        holder.reply.setText(comment.getReply_num());
        //设置点赞颜色样式

        if (comment.getIs_laud() == 1) {
            holder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.like);
            // setCompoundDrawables draws using the drawable's current bounds, so they are set to
            // its intrinsic size or the icon would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.like.setCompoundDrawables(drawable, null, null, null);
            // The tag records the liked state (1 or 0) that the click listener reads back.
            holder.like.setTag(1);
        } else {
            holder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dont_like);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.like.setCompoundDrawables(drawable, null, null, null);
            holder.like.setTag(0);
        }

        //是否有红包或者书币，修改字体颜色
        holder.recommend_content.setTextColor(holder.defaultContentColors);
        // A non-"0" vote count switches the content to the accent color.
        if (!comment.getVotes().equals("0")) {
            holder.recommend_content.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
        // Checked after votes, so when both are non-"0" the red money color wins; the plain
        // replaced text also overwrites the emoji-parsed text set above.
        if (!comment.getMoney().equals("0")) {
            holder.recommend_content.setTextColor(ContextCompat.getColor(getContext(), R.color.light_red));
            String text = comment.getCont().replace("书币", "朵玫瑰");
            holder.recommend_content.setText(text);
        }

        //添加点赞事件监听
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(holder.like);
                // Reads the tag from the clicked view at click time, so it reflects the state set
                // by the latest bind.
                int type = (int) v.getTag();
                if (type == 1) {
                    ToastUtils.showToast("已经点过赞了");
                } else {
                    PublicApiUtils.postLike(comment.getId());
                }
            }
        });
        //添加头像点击事件
        SkipToUserInfoListener.newInstance(getContext(), holder.avatar, comment.getUid());
        //添加星级点击事件
        SkipToUserInfoListener.newInstance(getContext(), holder.type_1, comment.getUid());
        //添加文字点击事件
        SkipToUserInfoListener.newInstance(getContext(), holder.type_2_name, comment.getUid());

        return convertView;
    }

    /**
     * Cached child views for one row; type_1 is the container of the name and rating bar, shown in
     * place of type_2_name when a star exists.
     */
    class ViewHolder{
        ImageView avatar;
        View type_1;
        TextView type_2_name;
        TextView type_1_name;
        CustomRatingBar type_1_star;
        TextView recommend_content;
        ColorStateList defaultContentColors;
        TextView time;
        TextView like;
        TextView reply;
    }
}
