/*
 * Lists the books of a topic, each row showing a cover, the title in book-title marks, an author
 * line and the book's guide text. Rows are recycled through a view holder in the row tag, and the
 * cover size is fixed once when a row is inflated.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.TopicDetailEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class TopicDetailLvAdapter extends ArrayAdapter<TopicDetailEntity.ResultBean.BookListBean> {
    public TopicDetailLvAdapter(@NonNull Context context, List<TopicDetailEntity.ResultBean.BookListBean> objects) {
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
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_detail_layout, null);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.book_cover);
            // The cast requires the cover's parent to be a LinearLayout. The size is set only at
            // inflation because Constants.CoverWidth and Constants.CoverHeight are the same for
            // every row.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.pic.getLayoutParams();
            params.width = Constants.CoverWidth;
            params.height = Constants.CoverHeight;
            holder.pic.setLayoutParams(params);
            holder.title = (TextView) convertView.findViewById(R.id.book_title);
            holder.intro = (TextView) convertView.findViewById(R.id.book_intro);
            holder.writer = (TextView) convertView.findViewById(R.id.book_writer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TopicDetailEntity.ResultBean.BookListBean book = getItem(position);
        ImageByGlide.setImage(getContext(), book.getPic(), holder.pic);
        // Wraps the title in 《》 and prefixes the author's name with "作者：" (author).
        holder.title.setText("《" + book.getTitle() + "》");
        holder.writer.setText("作者： " + book.getContact());
        holder.intro.setText(book.getDaodu());
        return convertView;
    }


    class ViewHolder {
        ImageView pic;
        TextView title;
        TextView intro;
        TextView writer;
    }
}
