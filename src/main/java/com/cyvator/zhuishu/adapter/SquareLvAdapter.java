/*
 * Renders comment rows on the square page, each with poster, optional star rating, emoji-parsed
 * text, time, like and reply counts and a linked book card. getView binds every field on each call
 * because rows are recycled, and it attaches click handlers for liking, opening the book detail
 * page and opening the poster's profile. A like requires login and is sent only when the row's
 * like tag shows the entry is not already liked. updataView lets the caller swap in a changed
 * entry and repaint just the like area of that row if it is on screen.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.custom_views.calendar.CustomRatingBar;
import com.cyvator.zhuishu.entity.SquareListEntity;
import com.cyvator.zhuishu.publics.Constants;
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

public class SquareLvAdapter extends ArrayAdapter<SquareListEntity.ResultBean> {
    /**
     * Same list object handed to the superclass, so replacing an entry here also changes what
     * getItem returns on later binds.
     */
    private List<SquareListEntity.ResultBean> mResultBeanList;

    public SquareLvAdapter(@NonNull Context context, List<SquareListEntity.ResultBean> objects) {
        super(context, 0, objects);
        mResultBeanList = objects;
    }


    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflates and looks up the child views only when no recycled row is offered, and
            // caches them in the row's tag.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_square_layout, null);
            holder = new ViewHolder();
            holder.hot = (ImageView) convertView.findViewById(R.id.hot_comment);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.type_1 = convertView.findViewById(R.id.type_1);
            holder.type_1_name = (TextView) convertView.findViewById(R.id.name_tv_1);
            holder.type_1_star = (CustomRatingBar) convertView.findViewById(R.id.rating_bar);
            holder.type_2_name = (TextView) convertView.findViewById(R.id.name_tv_2);
            holder.recommend_content = (TextView) convertView.findViewById(R.id.recommend_content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.like = (TextView) convertView.findViewById(R.id.like);
            holder.reply = (TextView) convertView.findViewById(R.id.reply);
            holder.book_info = (RelativeLayout) convertView.findViewById(R.id.book_info_layout);
            holder.book_cover = (ImageView) convertView.findViewById(R.id.book_cover);
            holder.book_name = (TextView) convertView.findViewById(R.id.book_name);
            holder.writer = (TextView) convertView.findViewById(R.id.book_writer);
            holder.readers = (TextView) convertView.findViewById(R.id.reader_number);
            // The book card is made visible once at inflation and nothing here hides it later.
            holder.book_info.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SquareListEntity.ResultBean result = getItem(position);
        // Only positions 0, 1 and 2 show the hot marker; both branches are needed because a
        // recycled row may carry the other state.
        if (position >= 3) {
            holder.hot.setVisibility(View.GONE);
        } else {
            holder.hot.setVisibility(View.VISIBLE);
        }
        // A star value of 0 shows the name alone; any other value shows the name with a rating
        // block. INVISIBLE keeps the hidden block's space in the layout.
        if (result.getStar() == 0) {
            holder.type_1.setVisibility(View.INVISIBLE);
            holder.type_2_name.setVisibility(View.VISIBLE);
            holder.type_2_name.setText(result.getG_member().getContact());
        } else {
            holder.type_2_name.setVisibility(View.INVISIBLE);
            holder.type_1.setVisibility(View.VISIBLE);
            holder.type_1_name.setText(result.getG_member().getContact());
            holder.type_1_star.setStar(result.getStar());
        }

        ImageByGlide.setAvatarImage(getContext(), result.getG_member().getAvatar(), holder.avatar);
        EmotionsParser parser = new EmotionsParser(getContext());
        // Converts emoji codes in the comment text into spans using a parser built for this bind.
        CharSequence cs = SpannableStringTool.parseStatusString(result.getCont(), getContext(), parser);
        holder.recommend_content.setText(cs);
        // ctime is in seconds and is multiplied by 1000 to get milliseconds, e.g. 1500000000
        // becomes 1500000000000.
        Long stamp = Long.valueOf(result.getCtime()) * 1000;
        holder.time.setText(TimeUtils.getSpaceTime(stamp, "MM-dd HH:mm"));
        holder.like.setText(String.valueOf(result.getLaud()));
        holder.reply.setText(String.valueOf(result.getReply()));

        // The tag set in each branch (1 liked, 0 not) is what the like click handler reads to
        // decide whether to send a request.
        if (result.getIs_laud() == 1) {
            holder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            Drawable up = ContextCompat.getDrawable(getContext(), R.drawable.like);
            up.setBounds(0, 0, up.getIntrinsicWidth(), up.getIntrinsicHeight());
            holder.like.setCompoundDrawables(up, null, null, null);
            holder.like.setTag(1);
        } else {
            holder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
            Drawable up = ContextCompat.getDrawable(getContext(), R.drawable.dont_like);
            up.setBounds(0, 0, up.getIntrinsicWidth(), up.getIntrinsicHeight());
            holder.like.setCompoundDrawables(up, null, null, null);
            holder.like.setTag(0);
        }

        // Hides the divider under the last row only; other rows restore it since they may reuse
        // that view.
        if (position == getCount() - 1) {
            convertView.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        }


        ImageByGlide.setImage(getContext(), result.getG_book().getPic(), holder.book_cover);
        holder.book_name.setText(result.getG_book().getTitle());
        holder.writer.setText(result.getG_book().getAuthor());
        holder.readers.setText(result.getG_book().getSums() + "人在读");

        // The handler checks login first; a logged-in user either gets a toast (already liked) or
        // triggers the like request for this entry's id.
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(holder.like);
                if (Constants.isLogin()) {
                    // Unboxes the Integer tag that getView or updataView stored on the like view.
                    int tag = (int) v.getTag();
                    if (tag == 1) {
                        ToastUtils.showToast("已经点过赞了");
                    } else {
                        PublicApiUtils.postLike(String.valueOf(result.getId()));
                    }
                } else {
                    // Logged-out users are sent to the login screen instead of liking.
                    PublicApiUtils.IsOnBackPressed();
                    SkipActivityUtil.DoSkipToActivityByClass(getContext(),
                            LoginActivity.class);
                }
            }
        });


        holder.book_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // The shared map is cleared first so keys left from earlier navigation do not
                // travel with the book id.
                MapUtils.clear();
                MapUtils.getMap().put("book_id", String.valueOf(result.getBid()));
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BookDetailActivity.class, MapUtils.getMap());

            }
        });

        // Avatar, rated name block and plain name all open the poster's profile by user id.
        SkipToUserInfoListener.newInstance(getContext(), holder.avatar, String.valueOf(result.getUid()));
        SkipToUserInfoListener.newInstance(getContext(), holder.type_1, String.valueOf(result.getUid()));
        SkipToUserInfoListener.newInstance(getContext(), holder.type_2_name, String.valueOf(result.getUid()));


        return convertView;
    }

    /**
     * Replaces the entry at the position in the backing list, then, if that row is visible,
     * repaints only the like count, colour, icon and tag. The other fields stay as drawn until the
     * next getView.
     */
    public void updataView(int position, ListView listView, SquareListEntity.ResultBean bean) {
        mResultBeanList.set(position, bean);
        LogUtil.d(mResultBeanList.toString());

        int visibility = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // Visible rows only; the child index is the position minus the first visible position.
        if (position >= visibility && position <= lastVisiblePosition) {
            View view = listView.getChildAt(position - visibility);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.like.setText(String.valueOf(bean.getLaud()));
            if (bean.getIs_laud() == 1) {
                viewHolder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                Drawable up = ContextCompat.getDrawable(getContext(), R.drawable.like);
                up.setBounds(0, 0, up.getIntrinsicWidth(), up.getIntrinsicHeight());
                viewHolder.like.setCompoundDrawables(up, null, null, null);
                viewHolder.like.setTag(1);
            } else {
                viewHolder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                Drawable up = ContextCompat.getDrawable(getContext(), R.drawable.dont_like);
                up.setBounds(0, 0, up.getIntrinsicWidth(), up.getIntrinsicHeight());
                viewHolder.like.setCompoundDrawables(up, null, null, null);
                viewHolder.like.setTag(0);
            }
        }

    }

    public class ViewHolder {
        ImageView hot;
        ImageView avatar;
        View type_1;
        TextView type_1_name;
        CustomRatingBar type_1_star;
        TextView type_2_name;
        TextView recommend_content;
        TextView time;
        TextView like;
        TextView reply;
        RelativeLayout book_info;
        ImageView book_cover;
        TextView book_name;
        TextView writer;
        TextView readers;
    }
}
