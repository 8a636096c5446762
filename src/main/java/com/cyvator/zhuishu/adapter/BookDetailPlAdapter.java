/*
 * Binds book comments into ListView rows, reusing one inflated item layout per row through a
 * ViewHolder kept in the view's tag. getView fills the avatar, name, relative time, emoji-parsed
 * content, like count and reply count. It then picks the content colour from the votes and money
 * fields and the like styling from the is_laud flag. The like state is also written into the like
 * view's tag, which the click listener reads back to choose between a toast and a like request.
 * One EmotionsParser, built in the constructor, is shared by every row.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.BookRecommendEntity;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.SkipToUserInfoListener;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.emojiUtils.EmotionsParser;
import com.cyvator.zhuishu.utils.emojiUtils.SpannableStringTool;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class BookDetailPlAdapter extends ArrayAdapter<BookRecommendEntity.ResultBean.CommentListBean> {

    /**
     * Created once per adapter from the constructor's context and handed to every parse of comment
     * text.
     */
    private EmotionsParser mParser;

    public BookDetailPlAdapter(@NonNull Context context, int resource, List<BookRecommendEntity.ResultBean.CommentListBean> commentListBeans) {
        super(context, resource, commentListBeans);
        mParser = new EmotionsParser(context);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // With no recycled view, the item layout is inflated and its child views are cached in a
        // ViewHolder stored as the tag. A recycled view just yields that holder, so every field
        // below must be set on each call to clear values left by an earlier row.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_book_detail_pl_layout, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.like = (TextView) convertView.findViewById(R.id.like);
            holder.reply = (TextView) convertView.findViewById(R.id.reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BookRecommendEntity.ResultBean.CommentListBean lCmtBean = getItem(position);
        LogUtil.d(lCmtBean.toString());
        ImageByGlide.setCircleImage(getContext(), lCmtBean.getPic(), holder.avatar,0);
        holder.user_name.setText(lCmtBean.getName());
        // ctime is a string of seconds, parsed and multiplied by 1000 to give milliseconds; e.g.
        // "1500000000" becomes 1500000000000. A null or non-numeric ctime makes Long.parseLong
        // throw NumberFormatException.
        holder.time.setText(TimeUtils.getSpaceTime(Long.parseLong(lCmtBean.getCtime()) * 1000));

        //        设置content的文本内容，解析表情
        SpannableString string = SpannableStringTool.parseStatusString(lCmtBean.getCont(), getContext(), mParser);
        holder.content.setText(string);
        // Grey is set first on every bind, so a recycled row loses any accent or red from its
        // previous comment. The two checks below may then override it; money is checked last, so
        // it wins over votes.
        holder.content.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_800));
        //        书评有评分的把颜色标为强调色
        if (!TextUtils.isEmpty(lCmtBean.getVotes()) && !lCmtBean.getVotes().equals("0")) {
            holder.content.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
        //        打赏后，内容变为红色
        if (!TextUtils.isEmpty(lCmtBean.getMoney()) && !lCmtBean.getMoney().equals("0")) {
            holder.content.setTextColor(ContextCompat.getColor(getContext(), R.color.light_red));
            // This text replaces the emoji-parsed SpannableString set above with the raw content,
            // with 书币 swapped for 朵玫瑰.
            String s = lCmtBean.getCont().replace("书币", "朵玫瑰");
            holder.content.setText(s);
        }

        holder.like.setText(lCmtBean.getLaud());
        //        设置点赞的图标和文本
        LogUtil.d(lCmtBean.getIs_laud());
        // Both branches set colour, icon and tag together, so a recycled row never mixes the liked
        // and not-liked styles. The tag holds 1 for liked and 0 otherwise.
        if (lCmtBean.getIs_laud() == 1) {
            holder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.like);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.like.setCompoundDrawables(drawable, null, null, null);
            holder.like.setTag(1);
        } else {
            holder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dont_like);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.like.setCompoundDrawables(drawable, null, null, null);
            holder.like.setTag(0);
        }

        holder.reply.setText(lCmtBean.getReply_num());

        // A new listener is attached on each bind, replacing the one from the row's previous item,
        // so the id it posts belongs to the comment now shown. A tag of 1 shows the already-liked
        // toast; any other value posts a like for this comment's id.
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                if ((int) v.getTag() == 1) {
                    ToastUtils.showToast("已经点过赞了");
                } else {
                    PublicApiUtils.postLike(lCmtBean.getId());
                }
            }
        });

        // The avatar, name and time views are each passed to SkipToUserInfoListener together with
        // the commenter's uid.
        SkipToUserInfoListener.newInstance(getContext(),holder.avatar,lCmtBean.getUid());
        SkipToUserInfoListener.newInstance(getContext(),holder.user_name,lCmtBean.getUid());
        SkipToUserInfoListener.newInstance(getContext(),holder.time,lCmtBean.getUid());

        return convertView;
    }

    /**
     * Caches the row's six child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView avatar;
        TextView user_name;
        TextView time;
        TextView content;
        TextView like;
        TextView reply;
    }
}
