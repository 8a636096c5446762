/*
 * Shows featured book selections as list rows: a title, a banner image and a description. Each
 * banner is sized on inflation to the screen width less 30dp and to a 1140:560 shape, and Glide
 * then loads the picture into it. Rows are recycled through a ViewHolder held in the view tag, so
 * the sizing runs only once per inflated row.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.SelectBookEntity;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

/**
 * ArrayAdapter over SelectBookEntity.SelectBookBean entries.
 */
public class SelectBooksLvAdapter extends ArrayAdapter<SelectBookEntity.SelectBookBean>{

    /**
     * The resource id goes to ArrayAdapter, while getView inflates its own row layout.
     */
    public SelectBooksLvAdapter(@NonNull Context context, int resource, List<SelectBookEntity.SelectBookBean> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        SelectItemViewHolder holder;
        if (convertView == null){
            // View.inflate with a null root means the layout params declared on the row's root
            // element are not applied.
            convertView = View.inflate(getContext(), R.layout.item_select_books_layout,null);
            holder = new SelectItemViewHolder();
            holder.item_title = (TextView)convertView.findViewById(R.id.select_item_title);
            holder.item_iv = (ImageView)convertView.findViewById(R.id.select_item_iv);
            holder.item_tv = (TextView)convertView.findViewById(R.id.select_item_tv);
            // The cast requires the image's parent in the row layout to be a LinearLayout; sizing
            // is done only here because recycled rows keep these params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.item_iv.getLayoutParams();
            // Width is the screen width less 30dp turned into pixels; at 1080 px wide and 30dp =
            // 90 px this is 990.
            params.width = DpiUtils.getWidth() - DpiUtils.dipTopx(30);
            // Height keeps a 1140:560 ratio, multiplying before the integer division: 990 * 560 /
            // 1140 = 486 px.
            params.height = (DpiUtils.getWidth()-DpiUtils.dipTopx(30))*560/1140;
            holder.item_iv.setLayoutParams(params);
            convertView.setTag(holder);
        }else{
            holder = (SelectItemViewHolder) convertView.getTag();
        }
        SelectBookEntity.SelectBookBean selectBookBean = getItem(position);
        holder.item_title.setText(selectBookBean.getTit());
        // Loads the cover picture with the grey color resource as the placeholder.
        ImageByGlide.setImage(getContext(),selectBookBean.getPic(),holder.item_iv,R.color.md_grey_400);
        holder.item_tv.setText(selectBookBean.getDes());
        return convertView;
    }

    /**
     * Cached title, banner and description views for one selection row.
     */
    class SelectItemViewHolder{
        TextView item_title;
        ImageView item_iv;
        TextView item_tv;
    }
}
