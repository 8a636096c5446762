/*
 * Binds replies to a recommendation into list rows: avatar, name, relative time, emoji-parsed text
 * and a like counter. Rows are recycled through a ViewHolder held in the view tag, and each bind
 * resets the text color, like styling and listeners so nothing carries over from a previous reply.
 * The like TextView's tag holds the liked flag that its click listener reads, and avatar, name and
 * time all open the replier's profile.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.personal.PersonalInfoActivity;
import com.cyvator.zhuishu.entity.RecommendDetailEntity;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.SkipToUserInfoListener;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.emojiUtils.EmotionsParser;
import com.cyvator.zhuishu.utils.emojiUtils.SpannableStringTool;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

/**
 * ArrayAdapter over RecommendDetailEntity.ResultBean replies.
 */
public class RecommendReplyLvAdapter extends ArrayAdapter<RecommendDetailEntity.ResultBean> {

    //跳转到用户信息页，用户id存放在以view id为key的tag中
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Takes the user id from the view's tag keyed by the view's own id, puts it under "u_id"
        // and opens PersonalInfoActivity with that map.
        @Override
        public void onClick(View view) {
            ViewsUtils.setViewNotDoubleClick(view);
            // Empties the map returned by MapUtils.getMap before filling it, so only "u_id" is
            // passed on.
            MapUtils.clear();
            MapUtils.getMap().put("u_id", view.getTag(view.getId()));
            SkipActivityUtil.DoSkipToActivityByClass(getContext(), PersonalInfoActivity.class, MapUtils.getMap());
        }
    };
    /**
     * One parser built in the constructor and reused for every row's emoji parsing.
     */
    private EmotionsParser mParser;

    /**
     * The resource id goes to ArrayAdapter, while getView inflates its own fixed row layout.
     */
    public RecommendReplyLvAdapter(@NonNull Context context, int resource, List<RecommendDetailEntity.ResultBean> listBeen) {
        super(context, resource, listBeen);
        mParser = new EmotionsParser(context);
    }

    /**
     * Inflates or reuses a row and rebinds every field from the reply at this position.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_book_detail_pl_layout, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.like = (TextView) convertView.findViewById(R.id.like);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RecommendDetailEntity.ResultBean comment = getItem(position);
        //头像，时间显示
        ImageByGlide.setCircleImage(getContext(), comment.getRpic(), holder.avatar, 0);
        holder.user_name.setText(comment.getRname());
        // ctime is in seconds and is multiplied by 1000 to get milliseconds before the
        // relative-time text is built; parseLong throws on a null or non-numeric value.
        holder.time.setText(TimeUtils.getSpaceTime(Long.valueOf(Long.parseLong(comment.getCtime()) * 1000)));

        SpannableString string = SpannableStringTool.parseStatusString(comment.getCont(), getContext(), mParser);

        holder.content.setText(string);
        // Reset on every bind so the content color is the same grey for every row.
        holder.content.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_800));
        holder.like.setText(comment.getLaud());
        //设置点赞颜色样式
        if (comment.getIs_laud() == 1) {
            holder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.like);
            // setCompoundDrawables uses the drawable's bounds, so they are set to its intrinsic
            // size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.like.setCompoundDrawables(drawable, null, null, null);
            // The tag stores 1 for liked and 0 for not liked and is read back by the click
            // listener.
            holder.like.setTag(1);
        } else {
            holder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dont_like);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.like.setCompoundDrawables(drawable, null, null, null);
            holder.like.setTag(0);
        }

        //添加点赞事件监听
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                LogUtil.d("点赞事件");
                // The tag is read from the clicked view, so it reflects the latest bind of this
                // row.
                int type = (int) v.getTag();
                if (type == 1) {
                    ToastUtils.showToast("已经点过赞了");
                } else {
                    LogUtil.d(comment.getId());
                    PublicApiUtils.postLike(comment.getId(), true);
                }
            }
        });

        //添加头像，文字，时间点击事件
        SkipToUserInfoListener.newInstance(getContext(), holder.avatar, comment.getRuid());
        SkipToUserInfoListener.newInstance(getContext(), holder.user_name, comment.getRuid());
        // The time text also opens the replier's profile, along with the avatar and the name.
        SkipToUserInfoListener.newInstance(getContext(), holder.time, comment.getRuid());

        return convertView;
    }

    /**
     * Cached child views for one reply row.
     */
    class ViewHolder {
        ImageView avatar;
        TextView user_name;
        TextView time;
        TextView content;
        TextView like;
    }

}
