/*
 * Shows a fixed array of drawable resource ids as a list of plain ImageViews, one per array entry,
 * and reports which entry was tapped. The array is kept as passed, so its length is the item count
 * and each position indexes it directly. A tap calls setViewNotDoubleClick on the view and then
 * the listener set through setOnItemClickListener, if one is set.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvator.zhuishu.utils.ViewsUtils;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.ViewHolder> {

    private Context mContext;
    private int[] mInviteSupportBeans;


    public InviteAdapter(Context context, int[] inviteSupportBeans) {
        mContext = context;
        mInviteSupportBeans = inviteSupportBeans;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void item(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The item view is built in code with no layout file, so the ViewHolder can cast itemView
        // straight back to ImageView.
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ViewHolder viewHolder = new ViewHolder(image);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The position must lie inside the array; getItemCount returns its length, so RecyclerView
        // only asks for valid indexes.
        holder.mImageView.setImageResource(mInviteSupportBeans[position]);

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewsUtils.setViewNotDoubleClick(v);
                // The listener receives the position captured when this row was bound.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.item(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInviteSupportBeans.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView;


        }
    }

}
