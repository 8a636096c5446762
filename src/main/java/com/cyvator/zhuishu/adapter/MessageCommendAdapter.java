/*
 * Fills a list of book comments, each row showing an avatar, a name, a relative time, emoji-parsed
 * content, a like count and a reply count. Rows are recycled through a ViewHolder stored as the
 * view's tag. The content colour and text depend on the votes and money fields. The like view's
 * tag records whether the comment is already liked, so the click handler can refuse a second like.
 * The type set through setType picks which postLike overload is sent.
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
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.emojiUtils.EmotionsParser;
import com.cyvator.zhuishu.utils.emojiUtils.SpannableStringTool;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class MessageCommendAdapter extends ArrayAdapter<BookRecommendEntity.ResultBean.CommentListBean> {
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Defaults to 0. Only the value 2 selects the one-argument postLike call; every other value
     * sends the two-argument form with true.
     */
    private int type;

    /**
     * Created once per adapter and reused to parse emoji in every row.
     */
    private EmotionsParser mParser;

    public MessageCommendAdapter(@NonNull Context context, int resource, List<BookRecommendEntity.ResultBean.CommentListBean> list) {
        super(context, resource, list);
        mParser = new EmotionsParser(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            // With a null parent, the layout parameters of the XML root are not resolved against a
            // parent.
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


        final BookRecommendEntity.ResultBean.CommentListBean item = getItem(position);
        final BookRecommendEntity.ResultBean.CommentListBean lCmtBean = item;

        ImageByGlide.setCircleImage(getContext(), lCmtBean.getPic(), holder.avatar, 0);
        holder.user_name.setText(lCmtBean.getName());
        // ctime is read as seconds and scaled to milliseconds, so "1000" becomes 1000000. A
        // non-numeric value throws NumberFormatException.
        holder.time.setText(TimeUtils.getSpaceTime(Long.parseLong(lCmtBean.getCtime()) * 1000));

        SpannableString spannable = SpannableStringTool.parseStatusString(lCmtBean.getCont(), getContext(), mParser);


        holder.content.setText(spannable);

        // The colour is reset to grey on every bind because a recycled row may still carry the
        // colour of an earlier comment.
        holder.content.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_800));
        if (!TextUtils.isEmpty(lCmtBean.getVotes()) && !lCmtBean.getVotes().equals("0")) {

            holder.content.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
        // This check runs after the votes check, so a comment with both nonzero votes and nonzero
        // money ends up light red.
        if (!TextUtils.isEmpty(lCmtBean.getMoney()) && !lCmtBean.getMoney().equals("0")) {
            holder.content.setTextColor(ContextCompat.getColor(getContext(), R.color.light_red));

            // The plain-text replacement, with the fixed substring swapped for the new wording,
            // overwrites the emoji spannable set above.
            String text = lCmtBean.getCont().replace("书币", "朵玫瑰");
            holder.content.setText(text);
        }

        holder.like.setText(lCmtBean.getLaud());
        if (lCmtBean.getIs_laud() == 1) {
            holder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.like);
            // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to
            // the intrinsic size first; otherwise the icon would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.like.setCompoundDrawables(drawable, null, null, null);
            // The tag is rewritten on every bind so a recycled view never keeps the like state of
            // the previous comment.
            holder.like.setTag(1);
        } else {
            holder.like.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dont_like);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.like.setCompoundDrawables(drawable, null, null, null);
            holder.like.setTag(0);
        }
        // A null or empty reply count is shown as 0.
        holder.reply.setText(TextUtils.isEmpty(lCmtBean.getReply_num()) ? "0" : lCmtBean.getReply_num());


        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //点赞
                ViewsUtils.setViewNotDoubleClick(v);
                // Unboxes the Integer tag set during binding. A value of 1 means already liked, so
                // only a toast is shown and no request is sent.
                if ((int) v.getTag() == 1) {
                    ToastUtils.showToast("已经点过赞了");
                    return;
                }

                if (type == 2)
                    PublicApiUtils.postLike(lCmtBean.getId());
                else
                    PublicApiUtils.postLike(lCmtBean.getId(), true);
            }
        });


        return convertView;
    }

    class ViewHolder {
        ImageView avatar;    //头像
        TextView user_name;  //昵称
        TextView time;       //时间
        TextView content;    //内容
        TextView like;       //点赞量
        TextView reply;      //评论量

    }
}
