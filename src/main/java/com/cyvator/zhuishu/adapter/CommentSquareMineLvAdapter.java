/*
 * Lists the books in the user's own comment square. Each row shows the book's cover and title from
 * its g_book field, plus an activity line whose text and colour come from the updating flag. Child
 * views are cached in a holder stored in the row's tag.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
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
import com.cyvator.zhuishu.entity.CommentSquareMineEntity;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class CommentSquareMineLvAdapter extends ArrayAdapter<CommentSquareMineEntity.ResultBean> {

    public CommentSquareMineLvAdapter(@NonNull Context context, List<CommentSquareMineEntity.ResultBean> resultBeans) {
        // Resource 0 is passed because getView inflates its own item layout.
        super(context, 0, resultBeans);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_square_mine_layout, null);
            holder = new ViewHolder();
            holder.book_cover = (ImageView) convertView.findViewById(R.id.book_cover);
            holder.book_name = (TextView) convertView.findViewById(R.id.book_name);
            holder.updating = (TextView) convertView.findViewById(R.id.updating);
            holder.comment_part = (TextView) convertView.findViewById(R.id.comment_part);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommentSquareMineEntity.ResultBean lb = getItem(position);
        // getG_book() must not be null for any item, since both the cover and the title read from
        // it.
        ImageByGlide.setImage(getContext(), lb.getG_book().getPic(), holder.book_cover);
        holder.book_name.setText(lb.getG_book().getTitle());

        // Both branches set text and colour together, so a recycled row never keeps the other
        // state's colour.
        if (lb.isUpdating()) {
//            有动态，字体强调色展示
            holder.updating.setText("有新动态");
            holder.updating.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        } else {
//            无动态，字体灰色展示
            holder.updating.setText("暂无新动态");
            holder.updating.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_500));
        }

        // todo 未处理评论内容

        return convertView;
    }

    /**
     * Holds the four child views found when the row is first inflated.
     */
    public class ViewHolder {
        ImageView book_cover;
        TextView book_name;
        TextView updating;
        TextView comment_part;
    }
}
