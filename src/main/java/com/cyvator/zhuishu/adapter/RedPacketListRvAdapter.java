/*
 * Binds red-packet opening records into RecyclerView rows through EasyRVAdapter, setting a title,
 * a formatted time and an amount in yuan for each item.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;

import com.cyvator.zhuishu.entity.OpenRedPacketRecordEntity;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

import skin.support.R;

public class RedPacketListRvAdapter extends EasyRVAdapter<OpenRedPacketRecordEntity.ResultBean.ListBean>{

    public RedPacketListRvAdapter(Context context, List<OpenRedPacketRecordEntity.ResultBean.ListBean> list, int... layoutId) {
        super(context, list, layoutId);
    }


    @Override
    protected void onBindData(EasyRVHolder viewHolder, int i, OpenRedPacketRecordEntity.ResultBean.ListBean listBean) {

        // R here is skin.support.R because of the import, while the other two ids use the app's
        // fully qualified R.
        viewHolder.setText(R.id.title,listBean.getName());
        // ctime goes straight in as milliseconds, without the seconds-to-milliseconds scaling used
        // by the other adapters.
        viewHolder.setText(com.cyvator.zhuishu.R.id.time,TimeUtils.getDateTimeFromMillisecond(Long.valueOf(listBean.getCtime())));
        // The amount is shown with the 元 suffix, so a dam of 5 displays as "5元".
        viewHolder.setText(com.cyvator.zhuishu.R.id.number,String.valueOf(listBean.getDam())+"元");
    }

}
