/*
 * Runs the recharge screen: a grid of amounts filled from the shared Constants.sPayInfoEntity, and
 * a row for choosing WeChat or Alipay. On creation it requests fresh pay info and shows the
 * content at once if a copy is already cached; otherwise it shows a loading view until EventBus
 * event 61001 arrives and initView runs. Paying needs a login. The sdk flag then picks one of two
 * routes. One is an in-app order, whose data comes back as event 61004 and launches the chosen
 * payment app. The other is WebPayActivity, given the amount, ids, pay type and matching payment
 * URL. Alipay results arrive as event 61003.
 */
package com.cyvator.zhuishu.activity.system;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.PayGvAdapter;
import com.cyvator.zhuishu.custom_views.ScrollGridView;
import com.cyvator.zhuishu.custom_views.dialog.PayWayDialog;
import com.cyvator.zhuishu.entity.AliPayResultEntity;
import com.cyvator.zhuishu.entity.PayBookInfoEntity;
import com.cyvator.zhuishu.entity.PayInfoEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description  充值中心
 */
public class PayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Backs the grid adapter; initView clears it before refilling from Constants, so a second call
     * after event 61001 replaces the amounts rather than appending.
     */
    private List<PayInfoEntity.ResultBean.ListBean> mListList = new ArrayList<>();//充值金额

    private PayGvAdapter mPayGvAdapter;
    private PayWayDialog mPayWayDialog;//支付方式选择dialog
    /**
     * 支付方式  1微信支付  2支付宝支付
     */
    private int payWay = 1;
    private TextView mPayWayTv;
    private Drawable mRightDrawable;
    private Drawable mLeftDrawable_wx;
    private Drawable mLeftDrawable_ali;
    private String bid = "";//书籍id
    private String cid = "";//章节id

    public void setRootView(){
        initRootView(R.layout.activity_pay);
    }
    public void doSomethingOnCreate(){
        EventBus.getDefault().register(this);
        // bid and cid come from the extras map filled by the caller; when absent they stay empty
        // strings and are passed on as such to both payment routes.
        if (mMap.get("bid") != null){
            bid = (String)mMap.get("bid");
        }
        if (mMap.get("cid") != null){
            cid = (String)mMap.get("cid");
        }
        findView();
        // The request is sent even when a cached copy exists; the cached copy is shown now, and
        // initView runs again when event 61001 reports the fresh one.
        PublicApiUtils.getPayInfo();

        if (Constants.sPayInfoEntity == null){
            showLoadView();
        }else {
            showRootView();
            initView();
        }

    }
    public void doSomethingOnResume(){
        setTitle("充值中心");
    }

    private void findView(){
        ScrollGridView scrollGridView = (ScrollGridView) findViewById(R.id.pay_gv);
        // The adapter wraps mListList itself, so refilling that list and calling
        // notifyDataSetChanged updates the grid.
        mPayGvAdapter = new PayGvAdapter(this,0,mListList);
        scrollGridView.setAdapter(mPayGvAdapter);
        mPayWayTv = (TextView) findViewById(R.id.pay_way);
    }

    private void initView(){
        mListList .clear();
        mListList .addAll(Constants.sPayInfoEntity.getResult().getList());
        // Marks the first entry whose sel is 1 as checked; for sel values 0, 1, 1, checkedId
        // becomes 1. If no entry has sel 1, checkedId keeps the adapter's current value.
        if (!Constants.sPayInfoEntity.getResult().getList().isEmpty()){
            for (int i = 0; i < Constants.sPayInfoEntity.getResult().getList().size(); i++) {
                if (Constants.sPayInfoEntity.getResult().getList().get(i).getSel() == 1){
                    mPayGvAdapter.checkedId = i;
                    break;
                }
            }
        }

        mPayGvAdapter.notifyDataSetChanged();
        mPayWayTv.setOnClickListener(this);
        // setCompoundDrawables draws with each drawable's own bounds, so bounds are set to the
        // intrinsic size here; without them the icons would have zero size.
        mRightDrawable = ContextCompat.getDrawable(this,R.drawable.arrow_right);
        mRightDrawable.setBounds(0,0,mRightDrawable.getIntrinsicWidth(),mRightDrawable.getIntrinsicHeight());
        mLeftDrawable_wx = ContextCompat.getDrawable(this,R.drawable.wx_pay);
        mLeftDrawable_wx.setBounds(0,0,mLeftDrawable_wx.getIntrinsicWidth(),mLeftDrawable_wx.getIntrinsicHeight());
        mLeftDrawable_ali = ContextCompat.getDrawable(this,R.drawable.ali_pay);
        mLeftDrawable_ali.setBounds(0,0,mLeftDrawable_ali.getIntrinsicWidth(),mLeftDrawable_ali.getIntrinsicHeight());
        mPayWayDialog = new PayWayDialog();
        // The dialog starts on way 1, matching payWay's initial value of WeChat.
        mPayWayDialog.setWay(1);
        mPayWayDialog.setPayWayListener(new PayWayDialog.OnPayWayListener() {
            @Override
            public void type(int type) {
                 // Any type other than 1 is treated as Alipay.
                 if ( type == 1){//微信
                     mPayWayTv.setText("微信支付");
                     payWay = 1;
                     mPayWayTv.setCompoundDrawables(mLeftDrawable_wx,null,mRightDrawable,null);
                 }else {//支付宝
                     mPayWayTv.setText("支付宝支付");
                     payWay = 2;
                     mPayWayTv.setCompoundDrawables(mLeftDrawable_ali,null,mRightDrawable,null);
                 }
            }
        });
        findViewById(R.id.pay_now).setOnClickListener(this);
    }
    public void reLoadData(){}
    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.pay_way:
                mPayWayDialog.show(getFragmentManager(),"pay_way");
                break;
            case R.id.pay_now:
                // Without a login, the user is sent to LoginActivity and nothing else in this
                // branch runs.
                if (!Constants.isLogin()){
                    PublicApiUtils.IsOnBackPressed();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),LoginActivity.class);
                    return;
                }
                // The amount is read from the entry at the adapter's checkedId, the one marked in
                // the grid.
                int rmb = mListList.get(mPayGvAdapter.checkedId).getRmb();
                LogUtil.d(Integer.valueOf(Constants.sPayInfoEntity.getResult().getSdk()));
                // On the in-app route, the order request returns through event 61004, where
                // onEvent launches WeChat or Alipay according to payWay at that moment.
                if (Constants.sPayInfoEntity.getResult().getSdk() == 1){//内购
                    if (payWay == 1){//微信支付
                        PublicApiUtils.getPayBookInfo(this, "https://pay.example/wxpay/native_wxpay.php",bid,cid, "feat",rmb);
                    }else if (payWay == 2){//支付宝支付
                        PublicApiUtils.getPayBookInfo(this, "https://pay.example/alipay/rsa_sign.php",bid,cid, "feat",rmb);
                    }
                }else {//非内购  直接跳转到第三方支付页面
                    mMap.clear();
                    mMap.put("money",String.valueOf(rmb));
                    mMap.put("bid",bid);
                    mMap.put("cid",cid);
                    // WeChat is sent as pay_type "7" and Alipay as "1", each with its own URL from
                    // the pay info.
                    mMap.put("pay_type",payWay == 1 ? "7" : "1");
                    mMap.put("pay_url",payWay == 1 ? Constants.sPayInfoEntity.getResult().getWxpay_url() : Constants.sPayInfoEntity.getResult().getAlipay_url());
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),WebPayActivity.class,mMap);
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so the view updates made here happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getMessage()) {
            case 61001://支付信息获取成功
                LogUtil.d("通知刷新");
                showRootView();
                initView();
                break;
            case 61003://支付宝支付结果
                AliPayResultEntity aliPayResultEntity = (AliPayResultEntity) event.getData();
                // Only a resultStatus of exactly "9000" counts as success and triggers a balance
                // refresh; any other value shows the failure toast.
                if (aliPayResultEntity.getResultStatus().equals("9000")){
                    ToastUtils.showToast("支付成功");
                    PublicApiUtils.refreshMoney(getSoftReferenceActivity());
                }else {
                    ToastUtils.showToast("支付失败");
                }
                break;
            case 61004://支付订单信息
                PayBookInfoEntity payBookInfoEntity = (PayBookInfoEntity) event.getData();
                // Branches on the current payWay; WeChat gets the separate order fields, with the
                // timestamp turned into a String, while Alipay gets the single data string.
                if (payWay == 1){
                    LogUtil.d("收到微信支付订单信息");
                    PublicApiUtils.evocationWxPay(payBookInfoEntity.getResult().getPrepayid(),payBookInfoEntity.getResult().getPackageX(),payBookInfoEntity.getResult().getNoncestr(),String.valueOf(payBookInfoEntity.getResult().getTimestamp()),
                            payBookInfoEntity.getResult().getSign());
                }else {
                    LogUtil.d("收到支付宝支付订单信息");
                    PublicApiUtils.evocationAliPay(this,payBookInfoEntity.getResult().getData());
                }
                break;
        }
    }
}
