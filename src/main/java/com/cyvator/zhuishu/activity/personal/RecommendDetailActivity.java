/*
 * Shows one book comment with its paged replies, and lets the user like the comment, reply to it
 * or to one of its replies, and report either one through complaint dialogs. setRootView takes the
 * comment and an optional book from mMap and registers for EventBus events. doSomethingOnCreate
 * wires the views, then either draws the header at once and loads replies, or, when the comment
 * carries a cmid, first fetches the full comment through getCommendInfo. httpGetCommentDetail
 * fills mResultBeanArrayList page by page, keyed on the page field, which refresh, load-more and
 * reLoadData reset or advance. A posted reply raises a MessageEvent that onEvent consumes to raise
 * the reply count, redraw the header and reload from page one.
 */
package com.cyvator.zhuishu.activity.personal;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.adapter.EmojiGvAdapter;
import com.cyvator.zhuishu.adapter.RecommendReplyLvAdapter;
import com.cyvator.zhuishu.custom_views.calendar.CustomRatingBar;
import com.cyvator.zhuishu.custom_views.dialog.ComplainDetailDialog;
import com.cyvator.zhuishu.custom_views.dialog.ComplainDialog;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.custom_views.dialog.ReplyOrComplainDialog;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.entity.BookRecommendEntity;
import com.cyvator.zhuishu.entity.RecommendDetailEntity;
import com.cyvator.zhuishu.entity.RecommendInfoEntity;
import com.cyvator.zhuishu.entity.SquareListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.EmojiListener;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.SkipToUserInfoListener;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.PublicAction;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.SystemUtils;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.emojiUtils.EmotionsParser;
import com.cyvator.zhuishu.utils.emojiUtils.SpannableStringTool;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the header, the empty image, the input toggle and the send
 * button, and as the EmojiListener that the emoji grid adapter calls.
 */
public class RecommendDetailActivity extends BaseActivity
        implements View.OnClickListener, EmojiListener {


    /**
     * Current reply page, starting at 1 and sent as the p parameter. Refresh and reLoadData set it
     * to 1 and load-more raises it; it is lowered again only when a later page fails while replies
     * are already shown.
     */
    private int page = 1;
    private ImageView inputTypeIv, mEmptyIv;
    private EditText inputEt;
    /**
     * Backing list shared with mRecommendReplyLvAdapter. It is cleared only when page 1 succeeds
     * and is appended to for later pages, so the adapter sees changes only after
     * notifyDataSetChanged.
     */
    private List<RecommendDetailEntity.ResultBean> mResultBeanArrayList = new ArrayList<>();

    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    /**
     * Comment being shown. It may start as a bean holding a cmid and is then replaced by the
     * server's copy in getCommendInfo; its id is the cmid sent when loading and posting replies.
     */
    private BookRecommendEntity.ResultBean.CommentListBean mCommentListBean;

    /**
     * Optional book for the header; when it is null the book block is left as the layout has it.
     */
    private SquareListEntity.ResultBean.GBookBean mGBookBean;

    private RecommendReplyLvAdapter mRecommendReplyLvAdapter;

    private LinearLayout mReplyLayout;

    private GridView mGridView;

    /**
     * Id of the reply being answered; empty means the main comment is being answered. The list's
     * reply action sets it, tapping the header clears it, and postReply sends it as reid.
     */
    private String reply_id = "";

    /**
     * Created in initHeadView, so the like handling in onEvent needs initHeadView to have run
     * first.
     */
    private ViewHolder mViewHolder;

    @Override

    public void setRootView() {

        initRootView(R.layout.activity_recommend_detail);

        // Both values are read from mMap under bean and book_bean. If no bean is passed,
        // mCommentListBean stays null, and then neither doSomethingOnCreate nor reLoadData starts
        // a request.
        mCommentListBean = (BookRecommendEntity.ResultBean.CommentListBean) mMap.get("bean");
        mGBookBean = (SquareListEntity.ResultBean.GBookBean) mMap.get("book_bean");
        // Registers this activity so that onEvent receives MessageEvent posts on the main thread.
        EventBus.getDefault().register(this);

    }


    @Override
    public void doSomethingOnCreate() {

        // The loading view stays until a request succeeds and calls showRootView, or fails and
        // calls showReDoView.
        showLoadView();//显示动画


        isShowRightIv(true);

        mActionRightIv.setPadding(0, DpiUtils.dipTopx(15), 0, DpiUtils.dipTopx(15));

        mActionRightIv.setImageResource(R.drawable.book_detail_menu_icon);


        // The menu icon opens a two-step report on the main comment: ComplainDialog first, then
        // ComplainDetailDialog with type 2, whose chosen reason is appended to a text naming the
        // user, uid, content and comment id.
        mActionRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ComplainDialog.instance().setComplainListener(new ComplainDialog.ComplainListener() {
                    @Override
                    public void complain() {


                        ComplainDetailDialog.instance(2).setComplainTypeListener(new ComplainDetailDialog.ComplainTypeListener() {
                            @Override
                            public void complain_type(String type) {


                                // The fields are read when the reason is picked, so after
                                // getCommendInfo the report uses the server's copy of the comment.
                                String complain_content = "举报用户【" + mCommentListBean.getName() + "】（uid：" + mCommentListBean.getUid() + "）的评论【" + mCommentListBean.getCont() + "】（评论id：" + mCommentListBean.getId() + "）：" + type;

                                PublicApiUtils.postSuggestion(getSoftReferenceActivity(), "", complain_content);

                            }
                        }).show(getFragmentManager());


                    }

                }).show(getFragmentManager());


            }
        });




        mEmptyIv = (ImageView) findViewById(R.id.empty_iv);
        mEmptyIv.setOnClickListener(this);


        mReplyLayout = (LinearLayout) findViewById(R.id.reply_layout);

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);

        ViewsUtils.setRefreshLayoutHead(this, mTwinklingRefreshLayout);


        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {


                // Refresh restarts at page 1 and turns load-more back on, because an earlier
                // response may have switched it off.
                page = 1;

                mTwinklingRefreshLayout.setEnableLoadmore(true);

                httpGetCommentDetail();


            }


            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more raises page before the request. onError steps it back if replies are
                // already shown, so the next load-more asks for the same page again.
                page++;
                httpGetCommentDetail();

            }

        });

        initBottomView();

        ListView replyListView = (ListView) findViewById(R.id.reply_lv);

        mRecommendReplyLvAdapter = new RecommendReplyLvAdapter(this, 0, mResultBeanArrayList);

        replyListView.setAdapter(mRecommendReplyLvAdapter);

        // Each tap builds a ReplyOrComplainDialog whose callbacks read mResultBeanArrayList at the
        // tapped position when the user picks an action.
        replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                ReplyOrComplainDialog.instance().setActionListener(new ReplyOrComplainDialog.ActionListener() {
                    @Override
                    public void reply() {


                        // Choosing reply stores that reply's id for reid, puts its author in the
                        // hint, and focuses the input with the keyboard shown.
                        reply_id = mResultBeanArrayList.get(position).getId();

                        inputEt.setHint("回复：" + mResultBeanArrayList.get(position).getRname());

                        inputEt.setFocusable(true);

                        inputEt.setFocusableInTouchMode(true);

                        inputEt.requestFocus();

                        SystemUtils.showSoftInput();

                    }

                    @Override
                    public void complain() {

                        ComplainDetailDialog.instance(2).setComplainTypeListener(new ComplainDetailDialog.ComplainTypeListener() {
                            @Override
                            public void complain_type(String type) {

                                RecommendDetailEntity.ResultBean bean = mResultBeanArrayList.get(position);

                                // Reports on a reply use the reply's rname and ruid, not the main
                                // comment's name and uid.
                                String complain_content = "举报用户【" + bean.getRname() + "】（uid：" + bean.getRuid() + "）的评论【" + bean.getCont() + "】（评论id：" + bean.getId() + "）：" + type;

                                PublicApiUtils.postSuggestion(getSoftReferenceActivity(), "", complain_content);

                            }
                        }).show(getFragmentManager());


                    }
                }).show(getFragmentManager());


            }
        });


        //没有cmid：直接展示传入的评论
        if (mCommentListBean != null && TextUtils.isEmpty(mCommentListBean.getCmid())) {

            // Without a cmid the passed bean is used as it is: the header is drawn from it right
            // away and replies are fetched by its id.
            initHeadView();

            httpGetCommentDetail();

        }


        //有cmid：先按cmid获取评论信息
        else if (mCommentListBean != null && !TextUtils.isEmpty(mCommentListBean.getCmid())) {

            // With a cmid, the header and the replies wait until getCommendInfo returns the full
            // comment.
            getCommendInfo(mCommentListBean.getCmid());

        }


        // Tapping the touch_view area hides the keyboard.
        findViewById(R.id.touch_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SystemUtils.hideSoftInput(getSoftReferenceContext(), v);
            }
        });


    }


    /**
     * Fetches the full comment for a cmid. On success it replaces mCommentListBean, reveals the
     * root view, draws the header and only then starts the reply load, because initHeadView and
     * httpGetCommentDetail both read the new bean.
     */
    private void getCommendInfo(String cmid) {


        Map<String, String> map = NetParams.getMap();

        // The request is signed like the others on this screen, with a verify time from NetParams
        // and a key derived from it; uid and token are added only when logged in.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);

        map.put("key", key);
        map.put("verify", verify);

        if (Constants.isLogin()) {
            map.put("uid", Constants.UserInfo.getResult().getId());
            map.put("token", Constants.UserInfo.getResult().getToken());
        }

        map.put("cmid", cmid);


        Map<String, String> params = CheckParams.checkNull(map);


        LogUtil.i("https://api.novel-reader.example/p/member_comment_info.php");

        OkHttpUtils.post().url("https://api.novel-reader.example/p/member_comment_info.php").params(params).build()
                .execute(new EntityCallback<RecommendInfoEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                // A network failure swaps in the retry view through showReDoView.
                showReDoView();


            }

            @Override
            public void onResponse(RecommendInfoEntity response, int id) {

                // A null response or a destroyed activity ends the callback before any view is
                // touched.
                if (response == null)
                    return;

                if (getSoftReferenceActivity().isDestroyed())
                    return;

                //判断是否登录
                if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {

                    // The re-login code shows a ReLoginDialog unless the instance from newInstance
                    // reports isAdded; nothing else on the screen changes and the loading view
                    // stays.
                    if (!ReLoginDialog.newInstance().isAdded()) {
                        ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                    }

                    return;
                }


                // Any other status leaves the loading view in place.
                if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {

                    showRootView();

                    mCommentListBean = response.getResult();


                    initHeadView();

                    httpGetCommentDetail();


                }

            }
        });

    }


    /**
     * Wires the input box, the emoji/keyboard toggle and the send button to onClick. It fills the
     * emoji grid from EmotionsParser with this activity as the listener, so picked emojis arrive
     * in StringByEmoji.
     */
    private void initBottomView() {

        inputEt = (EditText) findViewById(R.id.input_et);
        inputTypeIv = (ImageView) findViewById(R.id.input_type);
        inputTypeIv.setOnClickListener(this);
        findViewById(R.id.post).setOnClickListener(this);

        mGridView = (GridView) findViewById(R.id.emoji_gv);
        EmojiGvAdapter emojiGvAdapter = new EmojiGvAdapter(this, 0, EmotionsParser.getAllDrawableID());
        mGridView.setAdapter(emojiGvAdapter);
        emojiGvAdapter.setEmojiListener(this);


    }

    /**
     * Binds the header views into a new ViewHolder and fills them from mCommentListBean, which
     * must not be null here. It runs again after a reply is posted, so each call re-creates the
     * holder and re-attaches the listeners.
     */
    private void initHeadView() {


        View headView = findViewById(R.id.head_layout);
        headView.setOnClickListener(this);

        mViewHolder = new ViewHolder();

        mViewHolder.avatar = (ImageView) headView.findViewById(R.id.avatar);
        mViewHolder.type_1 = headView.findViewById(R.id.type_1);
        mViewHolder.type_1_name = (TextView) headView.findViewById(R.id.name_tv_1);
        mViewHolder.type_1_star = (CustomRatingBar) headView.findViewById(R.id.rating_bar);
        mViewHolder.type_2_name = (TextView) headView.findViewById(R.id.name_tv_2);
        mViewHolder.recommend_content = (TextView) headView.findViewById(R.id.recommend_content);
        mViewHolder.time = (TextView) headView.findViewById(R.id.time);
        mViewHolder.like = (TextView) headView.findViewById(R.id.like);
        mViewHolder.reply = (TextView) headView.findViewById(R.id.reply);


        // A star value that is empty or "0" means no rating. The rated row is then hidden with
        // INVISIBLE, which keeps its space, and the plain name is shown; otherwise the name sits
        // beside the rating bar, so for example "4" gives setStar(4.0f).
        if (TextUtils.isEmpty(mCommentListBean.getStar()) || mCommentListBean.getStar().equals("0")) {
            mViewHolder.type_1.setVisibility(View.INVISIBLE);
            mViewHolder.type_2_name.setVisibility(View.VISIBLE);
            mViewHolder.type_2_name.setText(mCommentListBean.getName());
        } else {
            mViewHolder.type_2_name.setVisibility(View.INVISIBLE);
            mViewHolder.type_1.setVisibility(View.VISIBLE);
            mViewHolder.type_1_name.setText(mCommentListBean.getName());
            mViewHolder.type_1_star.setStar(Float.parseFloat(mCommentListBean.getStar()));
        }

        ImageByGlide.setCircleImage(this, mCommentListBean.getPic(), mViewHolder.avatar, 0);


        mViewHolder.recommend_content.setText(SpannableStringTool.parseStatusString(mCommentListBean.getCont(), this, new EmotionsParser(this)));


        // ctime is read as seconds and multiplied by 1000 before it goes to getSpaceTime with the
        // MM-dd HH:mm pattern; for example 1500000000 becomes 1500000000000.
        mViewHolder.time.setText(TimeUtils.getSpaceTime(Long.valueOf(Long.parseLong(mCommentListBean.getCtime()) * 1000), "MM-dd HH:mm"));

        mViewHolder.like.setText(mCommentListBean.getLaud());
        mViewHolder.reply.setText(mCommentListBean.getReply_num());

        // An is_laud of 1 paints the count in the accent colour with the filled icon and tags the
        // view 1. Any other value gives the grey outline icon and tag 0, and the click handler
        // reads that tag.
        if (mCommentListBean.getIs_laud() == 1) {

            mViewHolder.like.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.like);
            // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to
            // the intrinsic size first or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mViewHolder.like.setCompoundDrawables(drawable, null, null, null);
            mViewHolder.like.setTag(1);

        } else {
            mViewHolder.like.setTextColor(ContextCompat.getColor(this, R.color.md_grey_400));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.dont_like);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mViewHolder.like.setCompoundDrawables(drawable, null, null, null);
            mViewHolder.like.setTag(0);
        }


        mViewHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewsUtils.setViewNotDoubleClick(v);

                // A tag of 1 only shows a toast; otherwise postLike is called with the comment id.
                // The tag becomes 1 in onEvent when a matching like event arrives, not here.
                int tag = (int) v.getTag();

                if (tag == 1)
                    ToastUtils.showToast("已经点过赞了");
                else
                    PublicApiUtils.postLike(mCommentListBean.getId());


            }
        });


        // The avatar, the rated row and the plain name are each passed to SkipToUserInfoListener
        // with the author's uid.
        SkipToUserInfoListener.newInstance(this, mViewHolder.avatar, mCommentListBean.getUid());
        SkipToUserInfoListener.newInstance(this, mViewHolder.type_1, mCommentListBean.getUid());
        SkipToUserInfoListener.newInstance(this, mViewHolder.type_2_name, mCommentListBean.getUid());


        // The book block is filled only when a book came in through mMap. The reader line appends
        // 人在读 to sums, so a sums of 120 gives 120人在读.
        if (mGBookBean != null) {

            mViewHolder.book_info = (RelativeLayout) headView.findViewById(R.id.book_info_layout);
            mViewHolder.book_info.setVisibility(View.VISIBLE);

            mViewHolder.book_info = (RelativeLayout) headView.findViewById(R.id.book_info_layout);


            mViewHolder.book_cover = (ImageView) headView.findViewById(R.id.book_cover);
            mViewHolder.book_name = (TextView) headView.findViewById(R.id.book_name);
            mViewHolder.writer = (TextView) headView.findViewById(R.id.book_writer);
            mViewHolder.readers = (TextView) headView.findViewById(R.id.reader_number);


            ImageByGlide.setImage(getSoftReferenceContext(), mGBookBean.getPic(), mViewHolder.book_cover);

            mViewHolder.book_name.setText(mGBookBean.getTitle());
            mViewHolder.writer.setText(mGBookBean.getAuthor());

            String read_number = mGBookBean.getSums() + "人在读";
            mViewHolder.readers.setText(read_number);

        }


    }

    @Override
    public void doSomethingOnResume() {
        // The title is set again on every resume.
        setTitle("评论详情");
    }

    /**
     * Restarts from page 1 and follows the same cmid split as the first load. Its no-cmid branch
     * does not redraw the header, so onEvent calls initHeadView itself before calling this method.
     */
    @Override
    public void reLoadData() {

        page = 1;
        mTwinklingRefreshLayout.setEnableLoadmore(true);

        //没有cmid：直接加载回复列表
        if (mCommentListBean != null && TextUtils.isEmpty(mCommentListBean.getCmid())) {

            httpGetCommentDetail();

        }

        //有cmid：先按cmid获取评论信息
        else if (mCommentListBean != null && !TextUtils.isEmpty(mCommentListBean.getCmid())) {

            getCommendInfo(mCommentListBean.getCmid());

        }

    }


    /**
     * Loads one page of replies to mCommentListBean's id; page 1 replaces the list and later pages
     * append to it. It needs a non-null mCommentListBean and the refresh layout, reply layout and
     * empty image already bound. Unlike getCommendInfo, it sends uid without a token.
     */
    private void httpGetCommentDetail() {


        Map<String, String> map = NetParams.getMap();

        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);

        map.put("key", key);
        map.put("verify", verify);

        if (Constants.isLogin()) {
            map.put("uid", Constants.UserInfo.getResult().getId());

        }

        map.put("cmid", mCommentListBean.getId());
        map.put("p", String.valueOf(page));


        Map<String, String> params = CheckParams.checkNull(map);


        LogUtil.i(params);
        LogUtil.i("https://api.novel-reader.example/comment_reply.php");

        OkHttpUtils.post().url("https://api.novel-reader.example/comment_reply.php").params(params).build()
                .execute(new EntityCallback<RecommendDetailEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Both the refresh and the load-more spinners are stopped and both gestures
                // re-enabled, since the failing request may have come from either one.
                mTwinklingRefreshLayout.finishLoadmore();

                mTwinklingRefreshLayout.finishRefreshing();

                mTwinklingRefreshLayout.setEnableRefresh(true);

                mTwinklingRefreshLayout.setEnableLoadmore(true);

                mTwinklingRefreshLayout.setOverScrollBottomShow(true);

                //如果页面为空
                if (mResultBeanArrayList.isEmpty()) {

                    // With nothing shown yet, the whole screen becomes the retry view. Otherwise
                    // the replies stay, a toast reports the error and page is stepped back; for
                    // example, a failing page 3 leaves page at 2, so the next load-more asks for 3
                    // again.
                    showReDoView();

                } else {

                    ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));

                    if (page != 1)
                        page--;
                }


            }

            @Override
            public void onResponse(RecommendDetailEntity response, int id) {

                if (response == null)
                    return;

                // Only the spinner matching the request is stopped: page 1 comes from refresh or
                // the first load, and higher pages come from load-more.
                if (page == 1)
                    mTwinklingRefreshLayout.finishRefreshing();
                else
                    mTwinklingRefreshLayout.finishLoadmore();

                // Load-more and the bottom overscroll are turned off while the list changes.
                // Load-more is switched back on only on success, and the overscroll is restored by
                // the delayed task below.
                mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                mTwinklingRefreshLayout.setEnableLoadmore(false);
                showRootView();

                if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {

                    // A success status shows the reply area even when the page has no items. The
                    // list is cleared only for page 1, so later pages append, and a null result
                    // adds nothing.
                    mReplyLayout.setVisibility(View.VISIBLE);
                    mEmptyIv.setVisibility(View.GONE);

                    if (page == 1) {
                        mResultBeanArrayList.clear();

                    }

                    if (response.getResult() != null)
                        mResultBeanArrayList.addAll(response.getResult());
                    mRecommendReplyLvAdapter.notifyDataSetChanged();


                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);


                } else if (mResultBeanArrayList.isEmpty()) {

                    // A failure status with no replies shown switches to the empty image. When
                    // replies are shown, they are kept, load-more stays off and the footer is set
                    // with setRefreshLayoutFoot.
                    mReplyLayout.setVisibility(View.GONE);
                    mEmptyIv.setVisibility(View.VISIBLE);
                } else {

                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                    ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                }


                // The adapter is told about changes again after 300 ms.
                new Handler().postDelayed(new Runnable() {
                    // The task runs whatever the response status was, and it is the only place in
                    // this callback where the bottom overscroll is switched back on.
                    @Override
                    public void run() {

                        LogUtil.e(mResultBeanArrayList.size());
                        mRecommendReplyLvAdapter.notifyDataSetChanged();
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                    }
                }, 300);

            }
        });


    }

    /**
     * Handles the header, the empty image, the input toggle and the send button;
     * setViewNotDoubleClick is applied to the tapped view before the switch.
     */
    @Override
    public void onClick(View v) {

        ViewsUtils.setViewNotDoubleClick(v);


        switch (v.getId()) {
            case R.id.head_layout:


                // Tapping the header clears reply_id, so the next send answers the main comment
                // instead of a reply.
                reply_id = "";

                inputEt.setHint("回复：" + mCommentListBean.getName());

                inputEt.setFocusable(true);

                inputEt.setFocusableInTouchMode(true);

                inputEt.requestFocus();

                SystemUtils.showSoftInput();

                break;


            case R.id.empty_iv:

                SystemUtils.hideSoftInput(this, v);

                break;


            case R.id.input_type:


                // The toggle swaps between the emoji grid and the keyboard. With the grid showing,
                // it hides the grid, shows the keyboard and sets the emoji icon; otherwise it
                // hides the keyboard, shows the grid and sets the keyboard icon, so the icon names
                // the mode a tap switches to.
                if (mGridView.getVisibility() == View.VISIBLE) {

                    ((ImageView) v).setImageResource(R.drawable.emoji);

                    SystemUtils.showSoftInput();

                    mGridView.setVisibility(View.GONE);

                } else {

                    ((ImageView) v).setImageResource(R.drawable.key_broad);

                    SystemUtils.hideSoftInput(this, inputEt);

                    mGridView.setVisibility(View.VISIBLE);

                }


                break;


            case R.id.post:


                // Sending needs a login. Without one, the user gets a toast, IsOnBackPressed is
                // called and LoginActivity is opened, and nothing is posted.
                if (!Constants.isLogin()) {


                    ToastUtils.showToast("登录后回复");

                    PublicApiUtils.IsOnBackPressed();
                    SkipActivityUtil.DoSkipToActivityByClass(this, LoginActivity.class);

                    return;
                }


                // Empty input is refused with a toast; only emptiness is tested, so text made only
                // of spaces still passes.
                if (TextUtils.isEmpty(inputEt.getText().toString())) {

                    ToastUtils.showToast("请先输入回复内容");
                    return;
                }

                // postReply runs only when UserHadBind returns true. The reply targets the main
                // comment's id, with reply_id as reid.
                if (PublicAction.UserHadBind(getSoftReferenceActivity()))

                    postReply(mCommentListBean.getId(), reply_id);

                break;


        }


    }

    /**
     * Posts the current input text as a reply to comment cmid, answering reply reid when reid is
     * not empty. The text is read from inputEt at the moment of sending.
     */
    private void postReply(String cmid, String reid) {


        Map<String, String> map = NetParams.getMap();

        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);

        map.put("key", key);
        map.put("verify", verify);

        if (Constants.isLogin()) {
            map.put("uid", Constants.UserInfo.getResult().getId());
        }

        map.put("cmid", cmid);

        map.put("cont", inputEt.getText().toString());


        map.put("reid", reid);

        map.put("source", "10023");


        Map<String, String> params = CheckParams.checkNull(map);


        LogUtil.i(params);
        LogUtil.i("https://api.novel-reader.example/p/member_reply_in.php");

        OkHttpUtils.post().url("https://api.novel-reader.example/p/member_reply_in.php").params(params).build()
                .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));


            }

            @Override
            public void onResponse(BaseEntity response, int id) {

                if (response == null)
                    return;

                // On success the input is reset and a MessageEvent with code 19002 and the comment
                // id is posted; this activity's own onEvent handles it by raising the count and
                // reloading. Any other status shows the server's msg in a toast.
                if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {

                    ToastUtils.showToast("回复成功");

                    reInitView();


                    EventBus.getDefault().post(new MessageEvent(19002, mCommentListBean.getId()));


                } else {

                    ToastUtils.showToast(response.getMsg());


                }

            }
        });


    }

    /**
     * Clears and closes the input. If the emoji grid is open, performClick on the toggle runs the
     * grid branch of onClick, which hides the grid and resets the icon.
     */
    private void reInitView() {

        inputEt.setText("");
        SystemUtils.hideSoftInput(this, inputEt);

        if (mGridView.getVisibility() == View.VISIBLE)
            inputTypeIv.performClick();

    }

    /**
     * Appends the picked emoji text to the plain input text, re-renders the whole string through
     * SpannableStringTool, and puts the cursor at the plain string's length; for example "hi" plus
     * a 4-character emoji string gives a selection of 6.
     */
    @Override
    public void StringByEmoji(String emoji) {


        String input_content = inputEt.getText().toString() + emoji;

        inputEt.setText(SpannableStringTool.parseStatusString(input_content, this, new EmotionsParser(this)));

        inputEt.setSelection(input_content.length());

    }


    /**
     * Runs on the main thread for each MessageEvent. Only codes 19001 and 19002 are handled, and
     * both read an id string from getData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getMessage()) {


            case 19001:

                // For 19001 the main comment is checked first. A match raises its laud by one, for
                // example "12" to "13", repaints the like view and tags it 1 so further taps only
                // toast, and the replies are not searched; this needs mViewHolder to exist
                // already.
                String like_id = (String) event.getData();

                //点赞评论
                if (mCommentListBean.getId().equals(like_id)) {


                    mCommentListBean.setLaud(String.valueOf(Integer.parseInt(mCommentListBean.getLaud()) + 1));

                    mViewHolder.like.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.like);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mViewHolder.like.setCompoundDrawables(drawable, null, null, null);
                    mViewHolder.like.setText(mCommentListBean.getLaud());
                    mViewHolder.like.setTag(1);

                    break;
                }


                //点赞回复
                for (RecommendDetailEntity.ResultBean bean : mResultBeanArrayList) {

                    // Otherwise each reply with that id is marked liked, its laud is raised by
                    // one, and the adapter redraws.
                    if (bean.getId().equals(like_id)) {

                        bean.setIs_laud(1);
                        bean.setLaud(String.valueOf(Integer.valueOf(bean.getLaud()) + 1));

                        mRecommendReplyLvAdapter.notifyDataSetChanged();

                    }
                }


                break;


            case 19002:
                // For 19002 with the main comment's id, reply_num is raised by one (for example
                // "4" to "5"), the header is redrawn from the updated bean, and replies reload
                // from page 1. Events for other ids are ignored, and this local reply_id shadows
                // the field, leaving the field unchanged.
                String reply_id = (String) event.getData();

                if (mCommentListBean.getId().equals(reply_id)) {

                    int number = Integer.valueOf(mCommentListBean.getReply_num()) + 1;
                    mCommentListBean.setReply_num(String.valueOf(number));


                    initHeadView();

                    reLoadData();
                }

                break;


            default:

                break;


        }
    }


    /**
     * Holder for the header views, filled anew on each initHeadView call. The book fields stay
     * null when no book was passed in.
     */
    static class ViewHolder {

        ImageView avatar;

        View type_1;

        TextView type_1_name;

        CustomRatingBar type_1_star;

        TextView type_2_name;

        TextView recommend_content;


        //时间
        TextView time;

        //点赞数
        TextView like;

        //评论数
        TextView reply;

        // 与此条推荐相关的内容
        RelativeLayout book_info;

        ImageView book_cover;

        TextView book_name;

        TextView writer;

        TextView readers;

    }
}
