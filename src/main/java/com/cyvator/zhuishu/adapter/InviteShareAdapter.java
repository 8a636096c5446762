/*
 * Lists invite-share entries, each showing an image loaded from the entry's bpic value and a share
 * text view. Only the share text view is clickable; a tap calls setViewNotDoubleClick and then the
 * OnItemClickListener with the position and the entry. The list can be swapped through
 * setInviteSupportBeans, and its size is the item count.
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
import com.cyvator.zhuishu.entity.InviteShareEntity;
import com.cyvator.zhuishu.publics.OnItemClickListener;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class InviteShareAdapter extends RecyclerView.Adapter<InviteShareAdapter.ViewHolder> {

    private Context mContext;
    private List<InviteShareEntity.ResultBean> mInviteSupportBeans;


    /**
     * This only replaces the reference, so the caller must notify the adapter afterwards for
     * RecyclerView to rebind rows from the new list.
     */
    public void setInviteSupportBeans(List<InviteShareEntity.ResultBean> inviteSupportBeans) {
        mInviteSupportBeans = inviteSupportBeans;
    }

    public InviteShareAdapter(Context context, List<InviteShareEntity.ResultBean> inviteSupportBeans) {
        mContext = context;
        mInviteSupportBeans = inviteSupportBeans;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invite_share_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The entry is fetched once and held final, so the click handler passes the same object
        // that was bound to this row.
        final InviteShareEntity.ResultBean lResultBean = mInviteSupportBeans.get(position);

        ImageByGlide.setImage(mContext, lResultBean.getBpic(), holder.mImageView);


        holder.mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewsUtils.setViewNotDoubleClick(v);
                if (mOnItemClickListener != null)
                    mOnItemClickListener.item(position,lResultBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mInviteSupportBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView mShareTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // share_iv and share_tv must exist in item_invite_share_layout, or findViewById
            // returns null and binding fails.
            mImageView = (ImageView) itemView.findViewById(R.id.share_iv);
            mShareTv = (TextView) itemView.findViewById(R.id.share_tv);
        }
    }

}
