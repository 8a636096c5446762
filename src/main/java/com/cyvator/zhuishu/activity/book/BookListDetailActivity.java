/*
 * Shows the detail screen of one book list. On create it hides the list and the background behind
 * white bars, then posts a signed request for the list whose id is the "id" entry of mMap. A
 * success response fills mBookListItemBeans, the list the adapter reads. It then reveals the views
 * with transparent bars, fills the header with title, intro, clickable tags and up to four covers,
 * and blurs the first cover into the background. An error or a non-success status shows the retry
 * view, whose reLoadData repeats the same request.
 */
package com.cyvator.zhuishu.activity.book;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.TypeFreeLvAdapter;
import com.cyvator.zhuishu.custom_views.FlowLayout;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.entity.TopicListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.ColorUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.FastBlurUtil;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BookListDetailActivity extends BaseActivity {

    private ListView mListView;

    private ImageView mPic1, mPic2, mPic3, mPic4, mBgIv;

    private TypeFreeLvAdapter mTypeFreeLvAdapter;

    private View mHeadView;

    private List<BookListItemBean> mBookListItemBeans = new ArrayList<>();

    private String book_list_id;

    private View statusView;

    private RelativeLayout actionBarView;

    /**
     * Switches between the loading look (background and list gone, status and action bars white)
     * and the loaded look (both shown, bars transparent so the blurred background image is visible
     * behind them). The screen starts with false before the request and switches to true only once
     * data has been applied in refreshViews.
     */
    private void initViewVisibility(boolean isShow) {
        if (isShow) {
            mBgIv.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            statusView.setBackgroundColor(ContextCompat.getColor(BookListDetailActivity.this, R.color.transparent));
            actionBarView.setBackgroundColor(ContextCompat.getColor(BookListDetailActivity.this, R.color.transparent));
        } else {
            mBgIv.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            statusView.setBackgroundColor(ContextCompat.getColor(BookListDetailActivity.this, R.color.white));
            actionBarView.setBackgroundColor(ContextCompat.getColor(BookListDetailActivity.this, R.color.white));
        }
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_topic_list);
    }

    @Override
    public void doSomethingOnCreate() {
        showBaseStatusView(false);
        showLoadView();
        isShowActionBar(false);
        // The id is copied out of mMap here because the row click handler later clears mMap and
        // reuses it for outgoing parameters; getTopicList and reLoadData read this copy.
        book_list_id = (String) mMap.get("id");
        mBgIv = (ImageView) findViewById(R.id.bg_iv);
        statusView = findViewById(R.id.status_view);
        // Gives the placeholder view the status bar's height so the custom action bar below it is
        // not covered; the cast requires the view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        layoutParams.height = StatusBarCompat.getStatusBarHeight(this);
        statusView.setLayoutParams(layoutParams);

        actionBarView = (RelativeLayout) findViewById(R.id.custom_action_bar_1);
        actionBarView.setBackgroundColor(ContextCompat.getColor(BookListDetailActivity.this, R.color.transparent));
        mActionBarTitleTv = (TextView) findViewById(R.id.custom_title);
        setBackView(R.id.custom_back);

        mListView = (ListView) findViewById(R.id.topic_list_lv);
        mHeadView = View.inflate(this, R.layout.topic_list_lv_head_layout, null);
        // The header occupies adapter position 0, so every book row sits one position later than
        // its index in mBookListItemBeans. Adding it before setAdapter also keeps it working on
        // older Android versions that reject headers added afterwards.
        mListView.addHeaderView(mHeadView);
        mTypeFreeLvAdapter = new TypeFreeLvAdapter(this, 0, mBookListItemBeans);
        mTypeFreeLvAdapter.setTopicLv(true);
        mListView.setAdapter(mTypeFreeLvAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position == 0) return;
                // mMap is reused as the parameter map for the next screen, so it is emptied first
                // and only "book_id" is passed on. For example, tapping position 3 sends the id of
                // mBookListItemBeans.get(2).
                mMap.clear();
                mMap.put("book_id", mBookListItemBeans.get(position - 1).getId());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, mMap);
            }
        });


        // The views stay hidden until a success response arrives; a null response leaves them
        // hidden and the loading view showing.
        initViewVisibility(false);
        getTopicList();
    }

    @Override
    public void doSomethingOnResume() {
    }

    @Override
    public void reLoadData() {
        getTopicList();
    }

    private void getTopicList() {
        // The key is computed from this verify value, so both must come from the same call and be
        // sent together.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("source", "10023");
        map.put("verify", verify);
        map.put("key", key);
        map.put("type", "bl");
        map.put("id", book_list_id);
        map.put("sex_channel", Constants.getSex());
        Map<String, String> maps = CheckParams.checkNull(map);
        LogUtil.d("https://api.bookserver.example/booklist_cont.php");
        LogUtil.d(maps);
        OkHttpUtils
                .post()
                .url("https://api.bookserver.example/booklist_cont.php")
                .params(maps)
                .build()
                .execute(new EntityCallback<TopicListEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(final TopicListEntity response, int i) {
                        if (response == null) return;
                        // The callback can arrive after the screen has closed; returning here
                        // keeps it from updating views of a destroyed activity.
                        if (getSoftReferenceActivity().isDestroyed()) return;
                        if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            showRootView();
                            refreshViews(response);
                        } else {
                            showReDoView();
                        }
                    }
                });
    }


    private void refreshViews(TopicListEntity entity) {
        LogUtil.d("refreshViews");

        // The same list instance is cleared and refilled rather than replaced, because the adapter
        // was built around this object and notifyDataSetChanged only sees changes made to it.
        mBookListItemBeans.clear();
        if (entity.getResult().getBook_list() == null) {
            mBookListItemBeans.addAll(new ArrayList<BookListItemBean>());
        } else {
            mBookListItemBeans.addAll(entity.getResult().getBook_list());
        }
        mTypeFreeLvAdapter.notifyDataSetChanged();
        initViewVisibility(true);
        mActionBarTitleTv.setText(entity.getResult().getTitle());

        // Must run before the cover loop below, because initHeadView is where mPic1 to mPic4 get
        // assigned; before the first call they are null.
        initHeadView(entity.getResult());
        if (entity.getResult().getBook_list() != null && !entity.getResult().getBook_list().isEmpty()) {
            // At most four covers are shown: len is the smaller of 4 and the list size. Two books
            // fill only mPic1 and mPic2; seven books fill all four from the first four entries.
            int len = 4;
            ImageView[] imageViews = new ImageView[]{mPic1, mPic2, mPic3, mPic4};
            if (entity.getResult().getBook_list().size() <= 4) {
                len = entity.getResult().getBook_list().size();
            }
            for (int i = 0; i < len; i++) {
                BookListItemBean bookListItemBean = entity.getResult().getBook_list().get(i);
                // A null entry or one without a picture URL is skipped, and its slot keeps
                // whatever image it already had.
                if (bookListItemBean == null || TextUtils.isEmpty(bookListItemBean.getPic()))
                    continue;
                ImageByGlide.setImage(this, bookListItemBean.getPic(), imageViews[i]);
            }
        }
        // Only the first book's cover is used for the background, loaded as a full-size bitmap so
        // it can be blurred and sampled for colour.
        if (entity.getResult().getBook_list() != null && !entity.getResult().getBook_list().isEmpty())
            Glide.with(this).load(entity.getResult().getBook_list().get(0).getPic()).asBitmap().cacheDecoder(null)
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            mBgIv.setImageBitmap(FastBlurUtil.doBlur(resource, 20, true));
                            // A palette of up to 24 colours is taken from the unblurred cover.
                            // When it has no vibrant swatch, the title and back icon keep their
                            // current colours.
                            Palette p = Palette.generate(resource, 24);
                            if (p.getVibrantSwatch() != null) {
                                //更改主色调并设置图标样式
                                int fanColor=ColorUtils.getFanColor(p.getVibrantColor(0));
                                mActionBarTitleTv.setTextColor(fanColor);
                                mActionBarBackIv.setImageDrawable(ViewsUtils.changeDrawableColor(mActionBarBackIv.getDrawable(), fanColor));
                            }
                        }
                    });

    }

    /**
     * Fills the header with the list's title and intro, and turns each comma-separated tag into a
     * bordered TextView added to the FlowLayout. An empty tag string adds nothing. It also looks
     * up the four cover ImageViews that refreshViews fills.
     */
    @SuppressWarnings("deprecation")
    private void initHeadView(TopicListEntity.ResultBean resultBean) {
        TextView titleTv, introTv;
        titleTv = (TextView) mHeadView.findViewById(R.id.topic_title_tv);
        introTv = (TextView) mHeadView.findViewById(R.id.topic_intro_tv);
        titleTv.setText(resultBean.getTitle());
        introTv.setText(resultBean.getIntro());
        FlowLayout flowLayout = (FlowLayout) mHeadView.findViewById(R.id.topic_tags_layout);
        if (!TextUtils.isEmpty(resultBean.getTag())) {
            // split drops only trailing empty pieces. "a,b" gives two tags, but "a,,b" gives
            // three, the middle one an empty bordered label.
            final String[] tags = resultBean.getTag().split(",");
            if (tags.length > 0) {
                for (final String tag : tags) {
                    TextView tagTv = new TextView(this);
                    tagTv.setTextSize(12);
                    tagTv.setText(tag);
                    tagTv.setTextColor(ContextCompat.getColor(this, R.color.md_grey_800));
                    tagTv.setPadding(25, 5, 25, 5);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(8);
                    // The border is half of DpiUtils.dipTopx(1), rounded down by integer division;
                    // for example 3 becomes 1, and 1 becomes 0.
                    gradientDrawable.setStroke(DpiUtils.dipTopx(1) / 2, ContextCompat.getColor(this, R.color.md_grey_800));
                    tagTv.setBackground(gradientDrawable);
                    ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams
                            (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mlp.setMargins(5, 5, 10, 5);
                    flowLayout.addView(tagTv, mlp);
                    tagTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ViewsUtils.setViewNotDoubleClick(view);
                            // MapUtils holds one shared map, so it is cleared first to keep keys
                            // from an earlier screen out of the tag search. The tag is sent as
                            // both "typename" and "kw", with "type" set to "1".
                            MapUtils.clear();
                            MapUtils.getMap().put("type", "1");
                            MapUtils.getMap().put("typename", tag);
                            MapUtils.getMap().put("kw", tag);
                            SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity.class, MapUtils.getMap());
                        }
                    });
                }
            }
        }
        // These references are read by refreshViews right after this method returns, so they must
        // be assigned here before any cover is loaded.
        mPic1 = (ImageView) mHeadView.findViewById(R.id.pic_1);
        mPic2 = (ImageView) mHeadView.findViewById(R.id.pic_2);
        mPic3 = (ImageView) mHeadView.findViewById(R.id.pic_3);
        mPic4 = (ImageView) mHeadView.findViewById(R.id.pic_4);
    }
}
