/*
 * Shows one of three paged lists in a pull-to-refresh list, picked by the integer passed to
 * newInstance: 1 is system messages, 2 is the user's own book comments and 3 is replies.
 * initAllViews builds the adapter for that type and fires the first request. Pull-down resets page
 * to 1 and pull-up increments it; both call the same loader. Each loader posts signed parameters
 * and merges the returned page into the list the adapter holds, then sets the refresh layout,
 * empty view or retry view. For types 2 and 3, EventBus events raise like and reply counts in
 * place; for type 1, ids of opened messages are kept in memory and in the database so LvAdapter
 * can grey their titles.
 */
package com.cyvator.zhuishu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.BookListDetailActivity;
import com.cyvator.zhuishu.activity.book.TopicDetailActivity;
import com.cyvator.zhuishu.activity.personal.RecommendDetailActivity;
import com.cyvator.zhuishu.activity.system.H5Activity;
import com.cyvator.zhuishu.activity.system.InviteForFreeActivity;
import com.cyvator.zhuishu.adapter.MessageCommendAdapter;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BookRecommendEntity;
import com.cyvator.zhuishu.entity.MessageCommendEntity;
import com.cyvator.zhuishu.entity.SystemMassageEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SQLUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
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

import skin.support.content.res.SkinCompatResources;

public class MessageFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the list type and onCreate reads it back.
     */
    public static final String TYPE="type";
    /**
     * Selects the list: 1, 2 or 3. Without arguments it stays 0, and then no adapter is built, no
     * request is sent and clicks do nothing.
     */
    private int type;

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private LvAdapter mLvAdapter;
    private MessageCommendAdapter mMessageCommendAdapter;
    /**
     * Backing list for LvAdapter in type 1. The adapter is given this same list, so loaders change
     * it in place and then call notifyDataSetChanged.
     */
    private List<SystemMassageEntity.ResultBean.MessageListBean> mMessageListBeans= new ArrayList<>();
    /**
     * Backing list shared by MessageCommendAdapter for types 2 and 3, and searched by onEvent when
     * a like or reply count changes.
     */
    private List<BookRecommendEntity.ResultBean.CommentListBean> mCommentListBeans= new ArrayList<>();
    /**
     * 1-based page number sent as "p". Refresh sets it to 1, load-more adds 1, and a failed
     * load-more takes it back.
     */
    private int page=1;
    /**
     * Filled from the database only for type 1; stays null for the other types.
     */
    private List<String> mReadMessages;// 已读

    public MessageFragment() {

    }

    /**
     * Factory that stores the type in the arguments so it survives the fragment being recreated;
     * onCreate copies it into the field.
     */
    public static MessageFragment newInstance(int type) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE,type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type=getArguments().getInt(TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is rebuilt, and EventBus
        // throws if a subscriber registers twice, hence the check. The matching unregister is in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContextView(R.layout.fragment_item_list);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 子类必须重写的方法
     */
    @Override
    public void reLoadData() {
        // Re-sends the request for the current type at the current page without resetting it;
        // types outside 1–3 do nothing.
        switch (type) {
            case 1:
                getMassage();
                break;
            case 2:
                getMyCommend();
                break;
            case 3:
                getReply();
                break;
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initAllViews() {
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        // The library's over-scroll refresh is turned off here. The loaders later switch the
        // bottom over-scroll off and on around each response.
        mTwinklingRefreshLayout.setOverScrollRefreshShow(false);
        ViewsUtils.setRefreshLayoutHead(getSoftReferenceContext(),mTwinklingRefreshLayout);
        // Both callbacks set page before calling the loader, because each loader reads page when
        // it builds the request. Example: after two load-mores, page is 3; a pull-down sets it
        // back to 1, and a successful response clears the list.
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                page=1;
                switch (type) {
                    case 1:
                        getMassage();
                        break;
                    case 2:
                        getMyCommend();
                        break;
                    case 3:
                        getReply();
                        break;
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                page++;
                switch (type) {
                    case 1:
                        getMassage();
                        break;
                    case 2:
                        getMyCommend();
                        break;
                    case 3:
                        getReply();
                        break;
                }
            }
        });

        ListView list = (ListView) rootView.findViewById(R.id.list);
        list.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.list_divider));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Guards against a quick second tap on the row before sending the click to the
                // handler for the current type.
                ViewsUtils.setViewNotDoubleClick(view);
                switch (type) {
                    case 1:
                        type1ClickAction(i);
                        break;
                    case 2:
                        type2ClickAction(i);
                        break;
                    case 3:
                        type3ClickAction(i);
                        break;
                }
            }
        });

        switch (type) {
            case 1:
                // The read ids are loaded before the adapter is built, so rows that were already
                // opened show grey on the first bind.
                mReadMessages = SQLUtils.selectTableReadMessage();
                // Resource 0 is passed because LvAdapter inflates its own row layout in getView.
                mLvAdapter = new LvAdapter(getSoftReferenceContext(), 0, mMessageListBeans);
                list.setAdapter(mLvAdapter);
                getMassage();
                break;
            case 2:
                mMessageCommendAdapter = new MessageCommendAdapter(getSoftReferenceContext(), 0, mCommentListBeans);
                // The comment adapter is told the type because the same adapter class serves both
                // type 2 and type 3.
                mMessageCommendAdapter.setType(type);
                list.setAdapter(mMessageCommendAdapter);
                getMyCommend();
                break;
            case 3:
                mMessageCommendAdapter = new MessageCommendAdapter(getSoftReferenceContext(), 0, mCommentListBeans);
                mMessageCommendAdapter.setType(type);
                list.setAdapter(mMessageCommendAdapter);
                getReply();
                break;
        }
    }

    /**
     * Marks the message read in the database and in the in-memory list, and redraws so its title
     * turns grey. It then routes by the message's string type. Types not listed here are marked
     * read but open nothing.
     */
    private void type1ClickAction(int position) {
        SystemMassageEntity.ResultBean.MessageListBean messageListBean = mMessageListBeans.get(position);
        SQLUtils.addToTableReadMessage(messageListBean.getId());// add id to db
        // Clicking the same message again adds its id again; contains() still matches, so
        // duplicates only grow the list.
        mReadMessages.add(messageListBean.getId());
        mLvAdapter.notifyDataSetChanged();

        switch (messageListBean.getType()) {
            case "1":
                // 去充值
                SkipActivityUtil.skipToPayActivity(getSoftReferenceContext());
                break;
            case "2":
                // 去书籍详情
                MapUtils.clear();
                MapUtils.getMap().put("book_id", messageListBean.getTid());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, MapUtils.getMap());
                break;
            case "3":
                // 去书单详情页
                MapUtils.clear();
                MapUtils.getMap().put("id", messageListBean.getTid());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookListDetailActivity.class, MapUtils.getMap());
                break;
            case "4":
                // 去专题页
                MapUtils.clear();
                MapUtils.getMap().put("type", "zt");
                MapUtils.getMap().put("id", messageListBean.getTid());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), TopicDetailActivity.class, MapUtils.getMap());
                break;
            case "7":
                // 去赠书页
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), InviteForFreeActivity.class);
                break;
            case "8":
                // 去通告页
                if (!TextUtils.isEmpty(messageListBean.getUrl())) {
                    MapUtils.clear();
                    MapUtils.getMap().put("url", messageListBean.getUrl());
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), H5Activity.class, MapUtils.getMap());
                }
                break;
        }
    }

    private void type2ClickAction(int position) {
        // The item is changed in place before it is passed on: its uid is set to the logged-in
        // user's id, since every item in this list belongs to that user.
        mCommentListBeans.get(position).setUid(Constants.UserInfo.getResult().getId());
        MapUtils.clear();
        MapUtils.getMap().put("bean", mCommentListBeans.get(position));
        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), RecommendDetailActivity.class, MapUtils.getMap());
    }

    /**
     * Passes the reply item unchanged to the same detail screen used for type 2.
     */
    private void type3ClickAction(int position) {
        MapUtils.clear();
        MapUtils.getMap().put("bean", mCommentListBeans.get(position));
        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), RecommendDetailActivity.class, MapUtils.getMap());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * 我的书评
     */
    private void getMyCommend() {
        // verify is taken from NetParams' time value, and key is derived from it. Both are sent so
        // the request carries a matching pair.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", verify);
        map.put("p", String.valueOf(page));
        // uid and token are sent only when a user is logged in; otherwise the request goes out
        // without them.
        if (Constants.isLogin()) {
            map.put("uid", Constants.UserInfo.getResult().getId());
            map.put("token", Constants.UserInfo.getResult().getToken());
        }

        String httpTag = "https://api.example/p/member_comment.php";
        LogUtil.d(httpTag);
        OkHttpUtils.post().url(httpTag).params(map).build()
                .execute(new EntityCallback<MessageCommendEntity>(new JsonGenericsSerializable()){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure both spinners are stopped and refresh, load-more
                        // and bottom over-scroll are turned back on, so the user can retry either
                        // way.
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                        // With nothing loaded, the whole page is swapped for the retry view. With
                        // data already shown, a toast appears instead and the list is kept.
                        if (mCommentListBeans.isEmpty()) {
                            showReDoView();
                        } else {
                            ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                            // Undoes the load-more increment so the next pull asks for the same
                            // page again. Example: loading page 3 fails, page goes back to 2, and
                            // the next pull-up requests 3 again. A failed refresh leaves page at
                            // 1.
                            if (page != 1) {
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(MessageCommendEntity response, int id) {
                        if (response == null) {
                            return;
                        }
                        // A relogin status shows the re-login dialog, but only while the host
                        // activity exists and is not destroyed, and leaves the list and page
                        // unchanged.
                        if (response.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                            if ((getReferenceActivity() != null) && !getReferenceActivity().isDestroyed()) {
                                if (!ReLoginDialog.newInstance().isAdded()) {
                                    ReLoginDialog.newInstance().show(getReferenceActivity().getFragmentManager(), "re_login");
                                }
                            }
                            return;
                        }

                        // page tells which gesture started this request, so only the matching
                        // spinner is stopped.
                        if (page == 1) {
                            mTwinklingRefreshLayout.finishRefreshing();
                        } else {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                        // Load-more is turned off first and turned on again only on success, so a
                        // non-success status leaves it off.
                        mTwinklingRefreshLayout.setEnableLoadmore(false);

                        if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                            showRootView();
                            // 刷新数据清空原来的数据
                            if (page == 1) {
                                // A refresh replaces the list; later pages are added after what is
                                // already there.
                                mCommentListBeans.clear();
                            }

                            // A success with a null result still clears the list on page 1 and
                            // re-enables load-more; it just adds nothing.
                            if (response.getResult() != null) {
                                mCommentListBeans.addAll(response.getResult());
                            }
                            mMessageCommendAdapter.notifyDataSetChanged();

                            mTwinklingRefreshLayout.setEnableLoadmore(true);

                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                        } else {
                            // A non-success status on the first load with nothing shown gives the
                            // empty view. On a later page the loaded items stay, load-more stays
                            // off and the footer is switched, so further pulls stop until a
                            // refresh or an error turns it back on. page is not rolled back here.
                            if (mCommentListBeans.isEmpty()) {
                                showEmptyView();
                            } else {
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                                ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                            }
                        }

                        // The adapter is told about the new data again 300 ms later, and the bottom
                        // over-scroll is restored at the same time. The Handler belongs to the
                        // thread that runs this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMessageCommendAdapter.notifyDataSetChanged();
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        }, 300);
                    }
                });
    }
    /**
     * 我的回复
     */
    private void getReply() {
        // Same request and response handling as getMyCommend, using the reply endpoint. It fills
        // the same comment list and adapter.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", verify);
        map.put("p", String.valueOf(page));
        if (Constants.isLogin()) {
            map.put("uid", Constants.UserInfo.getResult().getId());
            map.put("token", Constants.UserInfo.getResult().getToken());
        }

        String httpTag = "https://api.example/p/member_comment_reply.php";
        LogUtil.d(httpTag);
        OkHttpUtils.post().url(httpTag).params(map).build()
                .execute(new EntityCallback<MessageCommendEntity>(new JsonGenericsSerializable()){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure handling matches getMyCommend: stop both spinners, turn the
                        // gestures back on, then show the retry view or a toast and roll back
                        // page.
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                        if (mCommentListBeans.isEmpty()) {
                            showReDoView();
                        } else {
                            ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                            if (page != 1) {
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(MessageCommendEntity response, int id) {
                        if (response == null) {
                            return;
                        }
                        // A relogin status shows the dialog when the activity is alive and returns
                        // early, so the list and page stay as they were.
                        if (response.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                            if ((getReferenceActivity() != null) && !getReferenceActivity().isDestroyed()) {
                                if (!ReLoginDialog.newInstance().isAdded()) {
                                    ReLoginDialog.newInstance().show(getReferenceActivity().getFragmentManager(), "re_login");
                                }
                            }
                            return;
                        }

                        // Stops the spinner that matches the gesture, then keeps load-more off
                        // until a successful status turns it back on.
                        if (page == 1) {
                            mTwinklingRefreshLayout.finishRefreshing();
                        } else {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                        mTwinklingRefreshLayout.setEnableLoadmore(false);

                        if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                            showRootView();
                            // 刷新数据清空原来的数据
                            if (page == 1) {
                                // Page 1 replaces the reply list; later pages are added to it.
                                mCommentListBeans.clear();
                            }

                            if (response.getResult() != null) {
                                mCommentListBeans.addAll(response.getResult());
                            }
                            mMessageCommendAdapter.notifyDataSetChanged();

                            mTwinklingRefreshLayout.setEnableLoadmore(true);

                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                        } else {
                            // Empty view if nothing was ever loaded; otherwise load-more stays off
                            // with the end footer.
                            if (mCommentListBeans.isEmpty()) {
                                showEmptyView();
                            } else {
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                                ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                            }
                        }

                        // As in getMyCommend, the adapter is notified again 300 ms later and the
                        // bottom over-scroll is turned back on.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMessageCommendAdapter.notifyDataSetChanged();
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        }, 300);
                    }
                });
    }

    /**
     * Loads system messages for type 1. It signs the request like the other loaders and also sends
     * the app version code and a fixed source value. The response nests the items under
     * result.message_list.
     */
    private void getMassage() {
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", verify);
        map.put("p", String.valueOf(page));
        map.put("bvc", String.valueOf(AppUtils.getVersionCode(getSoftReferenceContext())));
        map.put("source", "10023");
        // Login fields are added only when logged in, as in the comment loaders.
        if (Constants.isLogin()) {
            map.put("uid", Constants.UserInfo.getResult().getId());
            map.put("token", Constants.UserInfo.getResult().getToken());
        }

        String httpTag = "https://api.example//system_message.php";
        LogUtil.d(httpTag);
        OkHttpUtils.post().url(httpTag).params(map).build()
                .execute(new EntityCallback<SystemMassageEntity>(new JsonGenericsSerializable()){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, same recovery as the comment loaders, but the empty check
                        // uses the message list.
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                        if (mMessageListBeans.isEmpty()) {
                            showReDoView();
                        } else {
                            ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                            if (page != 1) {
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(SystemMassageEntity response, int id) {
                        if (response == null) {
                            return;
                        }
                        // Relogin handling matches the other loaders: show the dialog once the
                        // activity is alive, then stop.
                        if (response.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                            if ((getReferenceActivity() != null) && !getReferenceActivity().isDestroyed()) {
                                if (!ReLoginDialog.newInstance().isAdded()) {
                                    ReLoginDialog.newInstance().show(getReferenceActivity().getFragmentManager(), "re_login");
                                }
                            }
                            return;
                        }

                        // Stops the matching spinner, then turns load-more off until the success
                        // branch turns it back on.
                        if (page == 1) {
                            mTwinklingRefreshLayout.finishRefreshing();
                        } else {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                        mTwinklingRefreshLayout.setEnableLoadmore(false);

                        if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                            showRootView();
                            // 刷新数据清空原来的数据
                            if (page == 1) {
                                mMessageListBeans.clear();
                            }

                            // Both the result and its message_list are checked, since either may
                            // be missing; in that case the page adds nothing.
                            if (response.getResult() != null
                                    && response.getResult().getMessage_list() != null) {
                                mMessageListBeans.addAll(response.getResult().getMessage_list());
                            }
                            mLvAdapter.notifyDataSetChanged();

                            mTwinklingRefreshLayout.setEnableLoadmore(true);

                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                        } else {
                            // Shows the empty view only when no messages were loaded before;
                            // otherwise load-more stays off with the end footer.
                            if (mMessageListBeans.isEmpty()) {
                                showEmptyView();
                            } else {
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                                ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                            }
                        }

                        // Second notify and bottom over-scroll restore after 300 ms, as in the
                        // comment loaders.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLvAdapter.notifyDataSetChanged();
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        }, 300);
                    }
                });
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // System messages have no like or reply counts, so type 1 ignores every event.
        if (type == 1) {
            return;
        }

        switch (event.getMessage()) {
            case 19001:
                // 刷新点赞数
                {
                    // The event data must be the comment id as a String; any other type fails the
                    // cast.
                    String likeCommendId = (String) event.getData();
                    for (BookRecommendEntity.ResultBean.CommentListBean bean : mCommentListBeans) {
                        // The loop does not break, so every entry with the id is updated, each
                        // followed by a redraw. Example: laud "12" becomes "13" and is_laud
                        // becomes 1. A laud that is not a number makes parseInt throw.
                        if (bean.getId().equals(likeCommendId)) {
                            bean.setIs_laud(1);
                            bean.setLaud(String.valueOf(Integer.parseInt(bean.getLaud()) + 1));
                            mMessageCommendAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

            case 19002:
                // 刷新回复数
                {
                    // Same search as for likes, but it raises reply_num by one: "4" becomes "5". A
                    // non-numeric value throws NumberFormatException.
                    String replyCommentId = (String) event.getData();
                    for (BookRecommendEntity.ResultBean.CommentListBean bean : mCommentListBeans) {
                        if (bean.getId().equals(replyCommentId)) {
                            bean.setReply_num(String.valueOf(Integer.valueOf(bean.getReply_num()) + 1));
                            mMessageCommendAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }
    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView and ends delivery once the fragment is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Row adapter for the system-message list in type 1. It reuses row views through a ViewHolder
     * stored in the view tag, and greys the titles of messages whose ids are in mReadMessages.
     */
    class LvAdapter extends ArrayAdapter<SystemMassageEntity.ResultBean.MessageListBean> {

        LvAdapter(@NonNull Context context, int resource, List<SystemMassageEntity.ResultBean.MessageListBean> list) {
            super(context, resource, list);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view; its two TextViews are
                // looked up once and cached in the tag.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_system_massage_layout, parent, false);
                holder = new ViewHolder();
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.massage_context);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.massage_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SystemMassageEntity.ResultBean.MessageListBean book = getItem(position);
            holder.mTextView1.setText(book.getTitle());
            // ctime is read as seconds and multiplied by 1000 to get milliseconds. Example:
            // "1500000000" becomes 1500000000000. A value that is not a number makes parseLong
            // throw.
            holder.mTextView2.setText(TimeUtils.getDateTimeFromMillisecond(Long.parseLong(book.getCtime()) * 1000));

            // Both colors are set again on every bind because rows are recycled. Without this, a
            // row that once showed a read message would keep its grey title for an unread one.
            holder.mTextView1.setTextColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.md_grey_800));
            holder.mTextView2.setTextColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.md_grey_500));

            // mReadMessages is null outside type 1 and may be empty, so the lookup is skipped and
            // titles keep the unread color.
            if (mReadMessages != null && !mReadMessages.isEmpty()) {
                if (mReadMessages.contains(book.getId())) {
                    holder.mTextView1.setTextColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.md_grey_500));
                }
            }

            return convertView;
        }

        /**
         * Holds the title and time views of one row so getView doesn't search the view tree again
         * on reuse.
         */
        class ViewHolder{
            TextView mTextView1;
            TextView mTextView2;
        }
    }
}
