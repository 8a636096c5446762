/*
 * Binds category entries into RecyclerView items, each showing a name and three sample images, and
 * reports item taps to an optional OnItemClickListener. The adapter keeps the caller's list by
 * reference, and getItemCount follows that list's size.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.ClassEntity;
import com.cyvator.zhuishu.publics.OnItemClickListener;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class ClassifyRvAdapter extends RecyclerView.Adapter<ClassifyRvAdapter.ClassifyViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<ClassEntity.ResultBean.ListBean> mResultBeans;

    /**
     * The listener can be set or replaced at any time, because each click checks the current one;
     * taps made before it is set do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public ClassifyRvAdapter(Context context, List<ClassEntity.ResultBean.ListBean> resultBeans) {
        this.mContext = context;
        this.mResultBeans = resultBeans;
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the item RecyclerView's layout
        // params without adding it to the parent, which RecyclerView requires.
        return new ClassifyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_classify_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, final int position) {
        final ClassEntity.ResultBean.ListBean lBean = mResultBeans.get(position);
        holder.type_name.setText(lBean.getName());
        // pic_list must hold at least three entries; with fewer, List.get throws
        // IndexOutOfBoundsException. Index 0 goes to the left image, 1 to mid_two_iv and 2 to
        // mid_iv.
        ImageByGlide.setImage(mContext, lBean.getPic_list().get(0), holder.mImageView1);
        ImageByGlide.setImage(mContext, lBean.getPic_list().get(1), holder.mImageView2);
        ImageByGlide.setImage(mContext, lBean.getPic_list().get(2), holder.mImageView3);
        // The listener captures the position and bean at bind time. It is attached to item_layout
        // rather than to the item view itself.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.item(position, lBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResultBeans.size();
    }

    /**
     * Looks up the three images, the name and the clickable item_layout once, when the holder is
     * created.
     */
    class ClassifyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView1;
        ImageView mImageView2;
        ImageView mImageView3;
        TextView type_name;
        View mView;

        ClassifyViewHolder(View itemView) {
            super(itemView);
            mImageView1 = itemView.findViewById(R.id.left_iv);
            mImageView2 = itemView.findViewById(R.id.mid_two_iv);
            mImageView3 = itemView.findViewById(R.id.mid_iv);
            type_name = itemView.findViewById(R.id.type_name);
            mView = itemView.findViewById(R.id.item_layout);
        }
    }
}
