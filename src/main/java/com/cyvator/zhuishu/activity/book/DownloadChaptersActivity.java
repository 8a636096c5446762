/*
 * Lets the user pick chapters of one book, buy or fetch them in bulk, and store their text locally
 * for offline reading. On creation it loads the purchasable chapter list into a
 * CustomExpandableLvAdapter, and the adapter's check callback keeps the selection, the cost
 * summary and the download button's mode in step. Pressing download either sends the comma-joined
 * chapter ids to the pay endpoint or opens the recharge screen. A successful purchase returns a
 * link to a JSON file, whose chapters are saved through CacheManager while the table of contents
 * is refetched and cached in parallel. EventBus is registered in setRootView, and an event with
 * message 61002 rebuilds the list and clears the selection.
 */
package com.cyvator.zhuishu.activity.book;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.CustomExpandableLvAdapter;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BookChaptersEntity;
import com.cyvator.zhuishu.entity.ChapterDownloadEntity;
import com.cyvator.zhuishu.entity.DownloadChapterEntity;
import com.cyvator.zhuishu.entity.DownloadInfoEntity;
import com.cyvator.zhuishu.entity.ZDChapterListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.read.manager.CacheManager;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MD5;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity whose selection state lives in num, bi and mChapterListBeans, which only the adapter's
 * check callback and initViews replace.
 */
public class DownloadChaptersActivity extends BaseActivity {

    /**
     * Book id read from the launch map; it keys every request, the downloaded file name and the
     * chapter cache.
     */
    private String book_id;
    private ExpandableListView mExpandableListView;
    /**
     * Null until the first successful list load, so the select-all toggle does nothing before
     * then.
     */
    private CustomExpandableLvAdapter mExpandableListAdapter;
    private TextView download_info, download;
    /**
     * Last successful list response; initViews rebuilds the adapter from it, so it must be set
     * before a 61002 event arrives.
     */
    private ChapterDownloadEntity mChapterDownloadEntity;
    /**
     * Chapters currently ticked, copied from the adapter on every check change; an empty list
     * blocks the download button.
     */
    private List<ChapterDownloadEntity.ResultBean.ChapterListBean> mChapterListBeans = new ArrayList<>();
    /**
     * Flattened table of contents from the chapter list endpoint, cleared and refilled on each
     * response.
     */
    private List<BookChaptersEntity.BookChapterBean> mChapterList = new ArrayList<>();
    /**
     * Selected chapter count and their total price in book coins, as reported by the adapter.
     */
    private int num, bi;

    @Override
    public void setRootView() {
        // Registration happens before the layout is built so that onEvent can receive events for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        // Must run before doSomethingOnCreate, which looks up views in this layout.
        initRootView(R.layout.activity_download_chapters);
        book_id = (String) mMap.get("book_id");
    }

    @Override
    public void doSomethingOnCreate() {
        // The loading view stays until getChaptersDownloadInfo calls showRootView, or showReDoView
        // on failure.
        showLoadView();
        isShowRightTv(true);
        mActionRightTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        mActionRightTv.setText("全选");
        // The right action text toggles between select all and cancel select all, and its current
        // text is the only record of which state is active.
        mActionRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a rapid second tap flipping the state twice.
                ViewsUtils.setViewNotDoubleClick(view);
                if (mExpandableListAdapter != null) {
                    if (mActionRightTv.getText().equals("全选")) {
                        mActionRightTv.setText("取消全选");
                        mExpandableListAdapter.setAllChecked(true);
                    } else {
                        mActionRightTv.setText("全选");
                        mExpandableListAdapter.setAllChecked(false);
                    }
                }
            }
        });

        mExpandableListView = (ExpandableListView) findViewById(R.id.expanded_lv);
        // Divider colour follows the global night-theme flag once, at creation; it does not change
        // if the theme switches while the screen is open.
        if (Constants.isNightTheme) {
            mExpandableListView.setDivider(new ColorDrawable(getResources().getColor(R.color.md_grey_100_night)));
            mExpandableListView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.md_grey_100_night)));
        } else {
            mExpandableListView.setDivider(new ColorDrawable(getResources().getColor(R.color.md_grey_100)));
            mExpandableListView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.md_grey_100)));
        }

        download_info = (TextView) findViewById(R.id.download_info);
        download = (TextView) findViewById(R.id.download);
        // The button's integer tag, set by the check callback or onActivityResult, picks the
        // action: 1 free download, 2 paid download, 3 recharge.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // Checked before reading the tag, because no tag has been set until a chapter has
                // been selected.
                if (mChapterListBeans.isEmpty()) {
                    ToastUtils.showToast("请选择要下载的章节");
                } else {
                    switch ((Integer) v.getTag()) {
                        case 1://免费下载
                        case 2://确认下载
                            // Joins ids with a trailing comma and then drops the last character,
                            // e.g. ids 5, 6 and 7 become "5,6,7"; the non-empty check above makes
                            // the substring safe.
                            StringBuilder stringBuilder = new StringBuilder();
                            for (ChapterDownloadEntity.ResultBean.ChapterListBean mChapterListBean : mChapterListBeans) {
                                stringBuilder.append(mChapterListBean.getId() + ",");
                            }

                            downloadChapterURL(stringBuilder.substring(0, stringBuilder.length() - 1));

                            break;
                        case 3://跳转充值页面
                            // The shared map is cleared and reused as the recharge screen's
                            // arguments, so book_id must already have been read from it.
                            mMap.clear();
                            mMap.put("bid", book_id);
                            // Request code 7777 brings control back to onActivityResult, which
                            // recomputes the button mode against the user's balance.
                            SkipActivityUtil.skipToPayActivityResult(DownloadChaptersActivity.this, mMap, 7777);
                            break;
                    }
                }
            }
        });
        // Shows zero chapters and zero cost until the list arrives and the adapter reports a
        // selection.
        download_info.setText(getSpannableString(num, bi));

        getChaptersDownloadInfo();
    }

    /**
     * 接口获取下载链接
     */
    private void downloadChapterURL(String aids) {
        // The progress dialog stays up through this request and the following file download; every
        // failure branch and the final success dismiss it.
        progressDialog.show();
        //2.准备参数
        Map<String, String> params = NetParams.getMap();
        // The timestamp is sent as verify and is also the input from which NetParams derives the
        // key, so both must come from the same value.
        String verifyStr = String.valueOf(NetParams.getProofReadingTime());
        params.put("key", NetParams.getKey(verifyStr));
        params.put("verify", verifyStr);
        // Reads the logged-in user's id and token without a null check, so this screen assumes
        // Constants.UserInfo holds a result.
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", Constants.UserInfo.getResult().getToken());
        params.put("bid", book_id);
        params.put("source", "10023");
        params.put("aid", aids);
        params = CheckParams.checkNull(params);
        LogUtil.e("https://api.reader.example/p/member_download_pay.php");
        //3.开始请求
        OkHttpUtils.post().url("https://api.reader.example/p/member_download_pay.php").params(params).build()
                .execute(new EntityCallback<DownloadInfoEntity>(new JsonGenericsSerializable()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(DownloadInfoEntity downloadInfoEntity, int i) {
                        if (downloadInfoEntity == null) {
                            return;
                        }
                        // Stops if the activity was destroyed while the request ran, so no dialog
                        // or view is touched after teardown.
                        if (getSoftReferenceActivity().isDestroyed()) return;

                        // A relogin code shows a single ReLoginDialog, guarded by isAdded so
                        // repeated responses do not stack dialogs.
                        if (downloadInfoEntity.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            progressDialog.dismiss();
                            if (!ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }
                            return;
                        }
                        // On success the chapter file download and the table-of-contents refresh
                        // start together; neither waits for the other.
                        if (downloadInfoEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            downloadChapter(downloadInfoEntity.getResult().getDownload_link());
                            getBookChapters();
                        } else {
                            progressDialog.dismiss();
                            ToastUtils.showToast("下载失败");
                        }
                    }
                });
    }


    /**
     * Downloads the purchased chapters as a JSON array into the external storage folder zd, in a
     * file named after the book id, then writes each chapter into the reading cache.
     */
    private void downloadChapter(String url) {
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zd/";
        String fileName = book_id + ".json";
        LogUtil.d(url);
        //下载Json文件
        OkHttpUtils.get().url(url).build()
                .execute(new FileCallBack(fileDir, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // As with the network callbacks, a missing file or a destroyed activity
                        // ends the work silently.
                        if (response == null) return;
                        if (getSoftReferenceActivity().isDestroyed()) return;
                        StringBuilder stringBuilder = new StringBuilder();
                        BufferedReader reader = null;
                        try {
                            reader = new BufferedReader(new InputStreamReader(new FileInputStream(response)));
                            String temp;
                            // Lines are joined without separators, which leaves the JSON content
                            // unchanged because line breaks between tokens are only whitespace.
                            while ((temp = reader.readLine()) != null) {
                                stringBuilder.append(temp);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            ToastUtils.showToast("下载失败");
                        }
                        // The reader is closed outside the try so it is released whether or not
                        // reading failed.
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // Each array element becomes one DownloadChapterEntity; text that does
                            // not parse as a JSON array goes to the JSONException branch.
                            List<DownloadChapterEntity> downloadChapters = DownloadChapterEntity.getList(new JSONArray(stringBuilder.toString()));
                            LogUtil.d(downloadChapters.size());
                            if (downloadChapters.size() > 0) {
                                for (DownloadChapterEntity entity : downloadChapters) {
                                    String mS = entity.getTxt();
                                    //解密获取Content
                                    String content = MD5.DecipheringArtical(mS);

                                    // Cached chapter layout is the start marker, the title, the
                                    // end marker and then the body, each separated by CRLF.
                                    content = getString(R.string.befor_title_mark) + "\r\n" + entity.getTitle() + "\r\n" + getString(R.string.behind_title_mark) + "\r\n" + content;
                                    // The chapter id string must be an integer, since it is
                                    // converted with Integer.parseInt to key the cache entry under
                                    // this book.
                                    CacheManager.getInstance().saveChapterFile(book_id, Integer.parseInt(entity.getId()), content);
                                }
                            }

                            // Runs even for an empty array, so zero chapters still reports
                            // success.
                            progressDialog.dismiss();
                            ToastUtils.showToast("下载成功");
                            // After saving, the user's balance is refreshed and the book is added
                            // to the shelf.
                            PublicApiUtils.refreshMoney(getSoftReferenceActivity());

                            PublicApiUtils.addBookCase(getSoftReferenceActivity(), book_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            ToastUtils.showToast("下载失败");
                        }
                    }
                });
    }

    /**
     * Refetches the book's chapter list after a purchase so the cached table of contents reflects
     * the new state.
     */
    private void getBookChapters() {
        // Posts event 6 before the request starts, independent of whether the fetch succeeds.
        EventBus.getDefault().post(new MessageEvent(6));

        //2.准备参数
        Map<String, String> params = NetParams.getMap();
        params.put("bid", book_id);
        params = CheckParams.checkNull(params);
        LogUtil.d("https://api.reader.example/chapter_list.php");
        LogUtil.d(params);
        //3.开始请求
        OkHttpUtils.post().url("https://api.reader.example/chapter_list.php").params(params).tag(this).build()
                .execute(new EntityCallback<ZDChapterListEntity>(new JsonGenericsSerializable()) {

                    // Network errors are ignored here, leaving the previously cached table of
                    // contents in place.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(ZDChapterListEntity zdChapterListEntity, int i) {
                        if (zdChapterListEntity == null) {
                            return;
                        }

                        if (!zdChapterListEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            return;
                        }

                        // Replaces the shared ZDChapterListEntity singleton's result, so other
                        // screens reading that instance see the new list.
                        ZDChapterListEntity.getInstance().setResult(zdChapterListEntity.getResult());
                        mChapterList.clear();
                        // Volumes are flattened into a single chapter list; e.g. two volumes of 10
                        // and 12 chapters give 22 entries.
                        if (!zdChapterListEntity.getResult().isEmpty()) {
                            for (ZDChapterListEntity.ResultBean mResultBean : zdChapterListEntity.getResult()) {
                                mChapterList.addAll(mResultBean.getChapter_list());
                            }
                        }
                        CacheManager.getInstance().saveTocList(getSoftReferenceContext(), book_id, mChapterList);
                    }
                });
    }

    /**
     * Rebuilds the adapter from the stored list response, which resets every checkbox.
     */
    private void initViews() {
        mChapterListBeans.clear();
        mExpandableListAdapter = new CustomExpandableLvAdapter(this, book_id, mExpandableListView, mChapterDownloadEntity.getResult().getChapter_list());
        mExpandableListView.setAdapter(mExpandableListAdapter);
        mExpandableListAdapter.setOnCheckListener(mOnCheckListener);
        // Calls the listener directly with zero count and zero cost so the summary, the selection
        // list and the button text reset to match the empty adapter.
        mOnCheckListener.checkedChapter(0, 0, mChapterListBeans);
    }

    /**
     * Single source of selection state, invoked by the adapter whenever a checkbox changes and
     * once by initViews.
     */
    private CustomExpandableLvAdapter.OnCheckListener mOnCheckListener = new CustomExpandableLvAdapter.OnCheckListener() {
        @Override
        public void checkedChapter(int count, int bi, List<ChapterDownloadEntity.ResultBean.ChapterListBean> checkedChapterLists) {
            DownloadChaptersActivity.this.num = count;
            DownloadChaptersActivity.this.bi = bi;
            mChapterListBeans.clear();
            mChapterListBeans.addAll(checkedChapterLists);

            download_info.setText(getSpannableString(num, bi));

            // Mode choice, e.g. 3 chapters costing 30 with 20 coins and 15 vouchers gives 30 ≤ 35,
            // so tag 2; with 20 and 5 it gives 30 > 25, so tag 3.
            if (num > 0 && bi == 0) {
                download.setText("免费下载");
                download.setTag(1);
            } else if (num > 0 && bi > 0 && bi <= Constants.UserInfo.getResult().getBi() + Constants.UserInfo.getResult().getVouchers()) {
                download.setText("确认下载");
                download.setTag(2);
            } else if (num > 0 && bi > 0 && bi > Constants.UserInfo.getResult().getBi() + Constants.UserInfo.getResult().getVouchers()) {
                download.setText("余额不足，充值并购买");
                download.setTag(3);
            } else {
                download.setText("请选择下载章节");
            }
        }
    };

    /**
     * Builds the two-line summary of selected chapters, their cost and the user's coin and voucher
     * balance, and colours the two selection numbers.
     */
    private SpannableString getSpannableString(int num, int bi) {
        StringBuilder builder = new StringBuilder();
        builder.append("已选");
        builder.append(num);
        builder.append("章节 / 共需");
        builder.append(bi);
        builder.append("书币");
        builder.append("\n余额：");
        // Falls back to a zero balance when not logged in or when no user result is loaded.
        if (Constants.isLogin() && Constants.UserInfo.getResult() != null) {
            builder.append(Constants.UserInfo.getResult().getBi());
            builder.append("书币");
            builder.append(" + ");
            builder.append(Constants.UserInfo.getResult().getVouchers());
            builder.append("书券");
        } else {
            builder.append("0");
            builder.append("书币");
            builder.append(" + ");
            builder.append("0");
            builder.append("书券");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder);
        // The first span runs from index 2, just after the two-character prefix, to the first 章节,
        // e.g. num 12 colours the characters at indices 2 and 3.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), 2, builder.indexOf("章节"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With num 12 and bi 30, 共需 starts at index 9, so the span covers indices 11 and 12; it
        // stops at the first 书币, which always follows the cost directly.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), builder.indexOf("共需") + 2, builder.indexOf("书币"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return SpannableString.valueOf(spannableStringBuilder);
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("批量下载");
    }

    @Override
    public void reLoadData() {
        // The retry view repeats the same list request used at creation.
        getChaptersDownloadInfo();
    }

    /**
     * 接口获取批量下载信息
     */
    private void getChaptersDownloadInfo() {
        //2.准备参数
        String verifyStr = String.valueOf(NetParams.getProofReadingTime());
        Map<String, String> params = NetParams.getMap();
        params.put("key", NetParams.getKey(verifyStr));
        params.put("verify", verifyStr);
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", Constants.UserInfo.getResult().getToken());
        params.put("bid", book_id);
        params = CheckParams.checkNull(params);
        LogUtil.e("https://api.reader.example/p/member_download_list.php");
        //3.开始请求
        OkHttpUtils.post().url("https://api.reader.example/p/member_download_list.php").params(params).build()
                .execute(new EntityCallback<ChapterDownloadEntity>(new JsonGenericsSerializable()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(ChapterDownloadEntity zdChapterListEntity, int i) {
                        if (zdChapterListEntity == null) {
                            return;
                        }
                        // Skips all view work if the activity was destroyed before the response
                        // arrived.
                        if (getSoftReferenceActivity().isDestroyed()) return;

                        if (zdChapterListEntity.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            if (!ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }
                            return;
                        }

                        // Any other status, like a network error, shows the retry view, whereas a
                        // relogin response leaves the current view in place.
                        if (zdChapterListEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            showRootView();
                            mChapterDownloadEntity = zdChapterListEntity;
                            mExpandableListAdapter = new CustomExpandableLvAdapter(DownloadChaptersActivity.this,
                                    book_id, mExpandableListView, zdChapterListEntity.getResult().getChapter_list());
                            mExpandableListView.setAdapter(mExpandableListAdapter);
                            // Unlike initViews this path does not reset num and bi, which keep
                            // their last values until the adapter reports a selection.
                            mExpandableListAdapter.setOnCheckListener(mOnCheckListener);
                        } else {
                            showReDoView();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The summary and button checks read Constants.UserInfo, so they pick up a new balance
        // only once that object has been updated.
        download_info.setText(getSpannableString(num, bi));

        if (num > 0 && bi == 0) {
            download.setText("免费下载");
            download.setTag(1);
        } else if (num > 0 && bi > 0 && bi <= Constants.UserInfo.getResult().getBi() + Constants.UserInfo.getResult().getVouchers()) {
            download.setText("确认下载");
            download.setTag(2);
        } else if (num > 0 && bi > 0 && bi > Constants.UserInfo.getResult().getBi() + Constants.UserInfo.getResult().getVouchers()) {
            download.setText("余额不足，充值并购买");
            download.setTag(3);
        } else {
            download.setText("请选择下载章节");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only message 61002 is handled; every other MessageEvent posted on the bus, including the
        // 6 sent by getBookChapters, is ignored here.
        if (event.getMessage() == 61002) {
            initViews();
        }
    }
}
