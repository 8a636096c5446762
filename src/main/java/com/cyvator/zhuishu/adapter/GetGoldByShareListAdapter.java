/*
 * Binds each shareable book entry into a row with a shrunken cover, a title and an intro, through
 * the EasyRVAdapter base, which hands onBindData the holder, position and item for each row.
 * Tapping the row opens the book detail screen with the item's id. Tapping the share view passes
 * the item to the listener set with setOnShareListener, and does nothing while no listener is set.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.entity.ShareBooksEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class GetGoldByShareListAdapter extends EasyRVAdapter<ShareBooksEntity.ResultBean.ListBean>{

    private Context mContext;


    public GetGoldByShareListAdapter(Context context, List<ShareBooksEntity.ResultBean.ListBean> data, int... layoutId) {
        super(context, data, layoutId);
        mContext=context;
    }


    /**
     * Optional callback for the share view; while it is null, share taps are ignored.
     */
    private OnShareListener mOnShareListener;

    public void setOnShareListener(OnShareListener  mOnShareListener) {
        this.mOnShareListener = mOnShareListener;
    }

    public interface OnShareListener{
        public void shareItem(ShareBooksEntity.ResultBean.ListBean item);
    }


    @Override
    protected void onBindData(EasyRVHolder holder, final int position, final ShareBooksEntity.ResultBean.ListBean item) {

        ImageView book_cover = holder.getView(R.id.book_cover);

        TextView book_title = holder.getView(R.id.book_title);
        TextView book_intro = holder.getView(R.id.book_intro);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) book_cover.getLayoutParams();
        // Integer math multiplies before it divides, so a CoverWidth of 300 gives 2700 / 10 = 270.
        // Writing 9 / 10 first would evaluate to 0.
        layoutParams.width = Constants.CoverWidth * 9 / 10;
        layoutParams.height = Constants.CoverHeight * 9 / 10;
        book_cover.setLayoutParams(layoutParams);
        ImageByGlide.setImage(mContext, item.getPic(), book_cover, 0);
        book_title.setText(item.getTitle());
        book_intro.setText(item.getDaodu());
        holder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before the put drops any entries already in the map MapUtils returns,
                // so only this item's book_id goes to the detail screen, as a String.
                MapUtils.clear();
                MapUtils.getMap().put("book_id", String.valueOf(item.getId()));
                SkipActivityUtil.DoSkipToActivityByClass(mContext, BookDetailActivity.class,MapUtils.getMap());
            }
        });


        holder.setOnClickListener(R.id.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            if(mOnShareListener!=null){
                mOnShareListener.shareItem(item);
            }

            }
        });

    }

}
