/*
 * Shows a list of books as rows holding the title in 《》 and a finished/serialising label, reusing
 * inflated rows through a ViewHolder kept in the view tag. The adapter sets no click handling on
 * its rows.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.BookListItemBean;

import java.util.List;

public class WriterOthersLvAdapter extends ArrayAdapter<BookListItemBean> {
    public WriterOthersLvAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<BookListItemBean> objects) {
        super(context, resource, objects);
    }


    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View finalConvertView;
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_writer_other_layout,null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.more_title_tv);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            finalConvertView = convertView;
            // The holder in the tag lets a recycled row reuse its TextView references without new
            // lookups.
            finalConvertView.setTag(viewHolder);
        }else{
            finalConvertView = convertView;
            viewHolder = (ViewHolder) finalConvertView.getTag();
        }

        BookListItemBean item = getItem(position);
        // The title is wrapped in Chinese book-title marks; a null title would display as
        // "《null》".
        viewHolder.title.setText("《"+item.getTitle()+"》");
        // "1" shows 完结 and every other value shows 连载. Both branches apply the same colour, so
        // only the text differs. getEnd() must be non-null.
        if(item.getEnd().equals("1")){
            viewHolder.state.setText("完结");
            viewHolder.state.setTextColor(ContextCompat.getColor(getContext(),R.color.book_detail_state));
        }else{
            viewHolder.state.setText("连载");
            viewHolder.state.setTextColor(ContextCompat.getColor(getContext(),R.color.book_detail_state));
        }

        return finalConvertView;
    }


     class ViewHolder{
        TextView title;
        TextView state;
    }
}
