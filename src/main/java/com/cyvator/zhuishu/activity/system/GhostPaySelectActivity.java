/*
 * Offers two payment rows that both open PayWebActivity with the same URL prefix and the same bid,
 * aid and feat extras. The rows differ only in the "tid" extra: "1" for AliPay_ll and "7" for
 * WxPay_ll. bid and cid are read from mMap in setRootView, before any click can happen. A
 * logged-out user is sent to the login screen instead.
 */
package com.cyvator.zhuishu.activity.system;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;

public class GhostPaySelectActivity extends BaseActivity {
	/**
	 * The empty-string defaults mean every extra passed on is non-null, even when mMap lacks a
	 * key; feat is never reassigned here, so it is always sent empty.
	 */
	private String bid="",cid="",feat="";
	private LinearLayout AliPay_ll,WxPay_ll;

	@Override
	public void setRootView() {
		initRootView(R.layout.activity_ghost_pay_select);
		// Each key is copied only when present, so a missing "bid" or "cid" leaves the empty
		// default.
		if (mMap.get("bid")!=null){
			bid = (String) mMap.get("bid");
		}
		if (mMap.get("cid")!=null){
			cid = (String) mMap.get("cid");
		}
	}

	@Override
	public void doSomethingOnCreate() {
		showRootView();
		AliPay_ll = (LinearLayout) findViewById(R.id.AliPay_ll);
		WxPay_ll = (LinearLayout) findViewById(R.id.WxPay_ll);
		AliPay_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Constants.isLogin()){
					Intent intent = new Intent(GhostPaySelectActivity.this,
							PayWebActivity.class);
					intent.putExtra("urlPrefix", "http://m.bookpay.example/api/app/pay/");
					intent.putExtra("tid", "1");
					intent.putExtra("bid", bid);
					// cid travels under the extra name "aid", so the receiving activity must read
					// it by that key.
					intent.putExtra("aid", cid);
					intent.putExtra("feat", feat);
					startActivity(intent);
				}else{
					PublicApiUtils.IsOnBackPressed();
					SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),LoginActivity.class);
				}

			}
		});
		WxPay_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Constants.isLogin()){
					Intent intent = new Intent(GhostPaySelectActivity.this,
							PayWebActivity.class);
					intent.putExtra("urlPrefix", "http://m.bookpay.example/api/app/pay/");
					// Same as the other row except "tid" is "7" instead of "1".
					intent.putExtra("tid", "7");
					intent.putExtra("bid", bid);
					intent.putExtra("aid", cid);
					intent.putExtra("feat", feat);
					startActivity(intent);
				}else{
					PublicApiUtils.IsOnBackPressed();
					SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),LoginActivity.class);
				}
			}
		});

	}

	@Override
	public void doSomethingOnResume() {
		setTitle("充值书币");
	}

	@Override
	public void reLoadData() {
	}
}
