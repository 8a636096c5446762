/*
 * Loads an invite campaign by GET and fills the screen from the reply: title, head and tail
 * images, background colour and a grid of books. Tapping a book stores its index in selector_point
 * and redraws the grid to move the highlight. Share first checks activityState and login, then
 * opens InviteForFreeDialog with the selected book id, share URL and picture URL. The dialog hands
 * back a bitmap and a platform, which are shared as an image through ShareAction. The adapter has
 * no list of its own: it reads mBookListBeanList and selector_point from the activity.
 */
package com.cyvator.zhuishu.activity.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.custom_views.ScrollGridView;
import com.cyvator.zhuishu.custom_views.dialog.InviteForFreeDialog;
import com.cyvator.zhuishu.entity.InviteForFreeEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InviteForFreeActivity extends BaseActivity {

    /**
     * Owned by the activity and read directly by BooksGvAdapter's getCount and getView, so changes
     * show only after notifyDataSetChanged.
     */
    private List<InviteForFreeEntity.ResultBean.BookListBean> mBookListBeanList = new ArrayList<>();
    private BooksGvAdapter mBooksGvAdapter;
    /**
     * Index of the selected book; starting at 0 makes the first book the default selection.
     */
    private int selector_point = 0;
    private String share_url = "";
    private String bg_url = "";
    /**
     * 0 and 2 block sharing and any other value allows it; it stays 0 until a successful reply, so
     * a share tap before loading shows the not-started toast.
     */
    private int activityState;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_invite_for_free);
    }

    @Override
    public void doSomethingOnCreate() {
        // The request is started before the grid is set up; its reply fills the list the adapter
        // reads.
        getActivityData();
        ScrollGridView booksGv = (ScrollGridView) findViewById(R.id.books_gv);
        mBooksGvAdapter = new BooksGvAdapter(this);
        booksGv.setFocusable(false);
        booksGv.setFocusableInTouchMode(false);
        booksGv.setAdapter(mBooksGvAdapter);
        booksGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PublicApiUtils.STATISTICS(11, 1);
                // Only the stored index changes; the redraw lets getView move the highlight to the
                // tapped cell.
                selector_point = position;
                mBooksGvAdapter.notifyDataSetChanged();
            }
        });
        //分享
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a quick double tap opening two dialogs.
                ViewsUtils.setViewNotDoubleClick(v);
                PublicApiUtils.STATISTICS(11, 2);
                //先判断活动状态
                if (activityState == 0) {
                    ToastUtils.showToast("活动未开始");
                    return;
                }
                if (activityState == 2) {
                    ToastUtils.showToast("活动已结束");
                    return;
                }
                if (selector_point == -1) {
                    ToastUtils.showToast("请先选择一本书");
                    return;
                }
                if (Constants.isLogin()) {
                    // The selected book's id is passed as a string together with the share URL and
                    // picture URL from the last reply.
                    InviteForFreeDialog inviteDialog = InviteForFreeDialog.getInstance(
                            String.valueOf(mBookListBeanList.get(selector_point).getId()), share_url, bg_url);
                    inviteDialog.show(getFragmentManager(), "");
                    inviteDialog.setOnShareListener(new InviteForFreeDialog.OnShareListener() {
                        @Override
                        public void share(Bitmap bitmap, SHARE_MEDIA share_media) {
                            UMImage image = new UMImage(InviteForFreeActivity.this, bitmap);//bitmap文件
                            //压缩文件
                            image.compressStyle = UMImage.CompressStyle.SCALE;
                            new ShareAction(InviteForFreeActivity.this)
                                    .setPlatform(share_media)//传入平台
                                    .withMedia(image)
                                    .share();
                        }
                    });
                } else {
                    ToastUtils.showToast("登录后邀请");
                    PublicApiUtils.IsOnBackPressed();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                }
            }
        });
    }

    private void getActivityData() {
        // The query string carries a fixed source value and the app version code, e.g.
        // "...zqDetails?source=10023&bvc=<versionCode>".
        StringBuilder sb = new StringBuilder("https://api.bookapp.example/api/activity/zqDetails");
        sb.append("?source=").append("10023");
        sb.append("&bvc=").append(AppUtils.getVersionCode(this));
        LogUtil.i(sb);
        OkHttpUtils.get().url(sb.toString()).build().execute(new EntityCallback<InviteForFreeEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request swaps the content for the retry view.
                showReDoView();
            }

            @Override
            public void onResponse(InviteForFreeEntity response, int id) {
                if (response == null) {
                    return;
                }
                // Any non-success code also falls to the retry view; a null reply is ignored and
                // the screen is left as it is.
                if (response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                    setTitle(response.getResult().getShare_tit());
                    showRootView();
                    activityState = response.getResult().getSta();
                    share_url = response.getResult().getShare_url();
                    bg_url = response.getResult().getShare_pic();
                    ImageByGlide.setImage(getSoftReferenceContext(), response.getResult().getPic_head(), (ImageView) findViewById(R.id.top_img), 0);
                    ImageByGlide.setImage(getSoftReferenceContext(), response.getResult().getPic_tail(), (ImageView) findViewById(R.id.bottom_img), 0);
                    // Color.parseColor throws on a string it cannot parse, so the reply's
                    // background colour must be a form such as "#RRGGBB".
                    rootView.setBackgroundColor(Color.parseColor(response.getResult().getPic_bgcolor()));

                    // Appends to the list; it is filled once per create, so it starts empty here.
                    mBookListBeanList.addAll(response.getResult().getBook_list());
                    // The grid is refreshed 500 ms later, so the books appear after that delay
                    // even though the list is already filled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBooksGvAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                } else {
                    showReDoView();
                }
            }
        });
    }

    @Override
    public void doSomethingOnResume() {

    }

    @Override
    public void reLoadData() {

    }

    /**
     * Built with an empty ArrayAdapter list; getCount and getView are overridden to use the
     * activity's list instead.
     */
    private class BooksGvAdapter extends ArrayAdapter<InviteForFreeEntity.ResultBean.BookListBean> {

        public BooksGvAdapter(@NonNull Context context) {
            super(context, 0);
        }

        @Override
        public int getCount() {
            return mBookListBeanList.size();
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views cached in a ViewHolder only when there is no
            // recycled view; recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getSoftReferenceContext()).inflate(R.layout.item_invite_activity_books, parent, false);
                holder = new ViewHolder();
                holder.root = convertView.findViewById(R.id.root_layout);
                holder.cover = (ImageView) convertView.findViewById(R.id.book_cover);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                // Strike-through is set once at inflation and carries over to every reuse of the
                // row.
                holder.money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.selector = (ImageView) convertView.findViewById(R.id.selector);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            InviteForFreeEntity.ResultBean.BookListBean tBookListBean = mBookListBeanList.get(position);
            ImageByGlide.setImage(getSoftReferenceContext(), tBookListBean.getPic(), holder.cover, 0);
            holder.name.setText(tBookListBean.getTitle());
            // Shows the price followed by "元", e.g. a price of 12 shows as "12元" with the
            // strike-through set above.
            holder.money.setText(tBookListBean.getPrice() + "元");

            // Both branches set background and icon, so a recycled row never keeps a stale
            // highlight from its earlier position.
            if (selector_point == position) {
                holder.root.setBackgroundResource(R.drawable.invite_item_bg);
                holder.selector.setImageResource(R.drawable.invite_btn_icon_selector);
            } else {
                holder.root.setBackgroundResource(R.color.white);
                holder.selector.setImageResource(R.drawable.invite_btn_icon);
            }

            return convertView;
        }

        class ViewHolder {
            View root;
            ImageView cover;
            TextView name;
            TextView money;
            ImageView selector;
        }

    }
}
