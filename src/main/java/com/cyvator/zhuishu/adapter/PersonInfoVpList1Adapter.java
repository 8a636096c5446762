/*
 * Lists one user's comments and pairs every row with the single profile passed in. All rows show
 * the same avatar and contact name from that profile; only the time, text and book title come from
 * each comment. The comment text becomes a styled string through SpannableStringTool with an
 * EmotionsParser, and the time is formatted by TimeUtils. A tap on the book title fills the
 * MapUtils map with the book id and starts BookDetailActivity through SkipActivityUtil.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.entity.PersonalInfoEntity;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.emojiUtils.EmotionsParser;
import com.cyvator.zhuishu.utils.emojiUtils.SpannableStringTool;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

/**
 * "动态" page of a user's profile: the user's comments, each with the user's avatar and name, the
 * time, the text (with emoji) and the book it is about; the book line opens the book's detail
 * page.
 */
public class PersonInfoVpList1Adapter extends ArrayAdapter<PersonalInfoEntity.ResultBean.CommentListBean> {

    /**
     * The profile owner's info, shared by every row. It must not be null, because getView reads it
     * without a check.
     */
    private PersonalInfoEntity.ResultBean.PersonalInfoBean mPersonalInfo;

    public PersonInfoVpList1Adapter(@NonNull Context context, PersonalInfoEntity.ResultBean.PersonalInfoBean personalInfo,
                                    @NonNull List<PersonalInfoEntity.ResultBean.CommentListBean> commentList) {
        super(context, 0, commentList);
        this.mPersonalInfo = personalInfo;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_person_info_comment_layout, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.book = (TextView) convertView.findViewById(R.id.book_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below reads the comment of this bind.
        final PersonalInfoEntity.ResultBean.CommentListBean comment = getItem(position);
        // Avatar and name come from the profile, not from the comment.
        ImageByGlide.setAvatarImage(getContext(), mPersonalInfo.getPic(), holder.avatar);
        holder.name.setText(mPersonalInfo.getContact());
        // ctime is in seconds.
        holder.time.setText(TextUtils.isEmpty(comment.getCtime()) ? ""
                : TimeUtils.getSpaceTime(Long.parseLong(comment.getCtime()) * 1000L, "MM-dd HH:mm"));
        // The comment text goes through SpannableStringTool so emoji phrases in it are drawn with
        // the EmotionsParser given.
        holder.content.setText(SpannableStringTool.parseStatusString(comment.getCont(), getContext(), new EmotionsParser(getContext())));
        // The title is wrapped in book-title marks, so Title shows as 《Title》.
        holder.book.setText("《" + comment.getTitle() + "》");
        holder.book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // The map is cleared before book_id is put in, so only the book id is passed on.
                MapUtils.clear();
                MapUtils.getMap().put("book_id", comment.getBid());
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BookDetailActivity.class, MapUtils.getMap());
            }
        });
        return convertView;
    }

    /**
     * Caches the five views of one row.
     */
    class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView content;
        TextView book;
    }
}
