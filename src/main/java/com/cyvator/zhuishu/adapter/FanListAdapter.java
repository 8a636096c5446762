/*
 * Binds each ranked fan to a reusable row whose views are held in a ViewHolder. The place shown is
 * the list position plus one, so the list must already be in rank order, and the place colour is
 * picked from four colour resources by position alone. The avatar is loaded through ImageByGlide,
 * and the avatar and name each get a SkipToUserInfoListener for the fan's uid.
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
import com.cyvator.zhuishu.entity.FansRankListEntity;
import com.cyvator.zhuishu.publics.SkipToUserInfoListener;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

/**
 * A book's fans ranking: place, avatar, name and fan value; the first three places are coloured.
 * Avatar and name open the fan's profile.
 */
public class FanListAdapter extends ArrayAdapter<FansRankListEntity.ResultBean> {

    public FanListAdapter(@NonNull Context context, @NonNull List<FansRankListEntity.ResultBean> list) {
        // The resource id 0 is never used, because getView inflates its own layout.
        super(context, 0, list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fans_rank_layout, parent, false);
            holder = new ViewHolder();
            holder.rank = (TextView) convertView.findViewById(R.id.fans_rank_tv);
            holder.avatar = (ImageView) convertView.findViewById(R.id.fans_avatar_iv);
            holder.name = (TextView) convertView.findViewById(R.id.fans_name_tv);
            holder.num = (TextView) convertView.findViewById(R.id.fans_num_tv);
            // The holder is stored as the tag so a recycled row reuses its looked-up views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FansRankListEntity.ResultBean bean = getItem(position);
        holder.rank.setText(String.valueOf(position + 1));
        int color;
        // Positions 0, 1 and 2 get rank_1 to rank_3, and every later position shares rank_4. Every
        // case sets a colour, so a recycled row never keeps the colour of its last place.
        switch (position) {
            case 0:
                color = R.color.rank_1;
                break;
            case 1:
                color = R.color.rank_2;
                break;
            case 2:
                color = R.color.rank_3;
                break;
            default:
                color = R.color.rank_4;
                break;
        }
        holder.rank.setTextColor(ContextCompat.getColor(getContext(), color));
        ImageByGlide.setAvatarImage(getContext(), bean.getPic(), holder.avatar);
        holder.name.setText(bean.getName());
        // The fan value follows the label and a space; a num of 120 shows as 粉丝值 120.
        holder.num.setText("粉丝值 " + bean.getNum());
        // These are called on every bind so a reused row links to the uid of the fan it now shows.
        SkipToUserInfoListener.newInstance(getContext(), holder.avatar, bean.getUid());
        SkipToUserInfoListener.newInstance(getContext(), holder.name, bean.getUid());
        return convertView;
    }

    /**
     * Caches the four views of one inflated row.
     */
    class ViewHolder {
        TextView rank;
        ImageView avatar;
        TextView name;
        TextView num;
    }
}
