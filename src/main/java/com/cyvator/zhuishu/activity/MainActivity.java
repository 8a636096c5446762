/*
 * Hosts the app's four-page home screen: a view pager of fragments driven by a bottom tab bar,
 * plus the startup work around it. On create it starts auto-login, routes any deep-link payload
 * from the launching intent to a detail, reader, web or pay screen, and counts app opens to choose
 * between a login dialog and a newcomer coupon check. It then builds the pager before the tab
 * layout, because the tab setup selects a pager page. Resume runs a delayed version check whose
 * dialog waits until the activity is resumed. EventBus messages toggle a setting mode that hides
 * the tabs and changes back-button handling, switch pages, refresh notification dots and apply the
 * night colour.
 */
package com.cyvator.zhuishu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.BookListDetailActivity;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.activity.book.TopicDetailActivity;
import com.cyvator.zhuishu.activity.system.H5Activity;
import com.cyvator.zhuishu.activity.system.InviteForFreeActivity;
import com.cyvator.zhuishu.activity.system.PayWebActivity;
import com.cyvator.zhuishu.adapter.ViewPagerFragmentAdapter;
import com.cyvator.zhuishu.custom_views.CustomScrollViewPager;
import com.cyvator.zhuishu.custom_views.TabEntity;
import com.cyvator.zhuishu.custom_views.dialog.BookCaseMassageDialog;
import com.cyvator.zhuishu.custom_views.dialog.ChoicePayWayDialog;
import com.cyvator.zhuishu.custom_views.dialog.LoginInDialog;
import com.cyvator.zhuishu.custom_views.dialog.NewUserHBDialog;
import com.cyvator.zhuishu.custom_views.dialog.NewcomerCashPacketDialog;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.custom_views.dialog.UpdateDialog;
import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.entity.BookDetailsEntity;
import com.cyvator.zhuishu.entity.CheckNewUserEntity;
import com.cyvator.zhuishu.entity.SystemNotifyEntity;
import com.cyvator.zhuishu.entity.UpdateEntity;
import com.cyvator.zhuishu.fragment.NewTab3Fragment;
import com.cyvator.zhuishu.fragment.Tab_1_Fragment;
import com.cyvator.zhuishu.fragment.Tab_3_Fragment;
import com.cyvator.zhuishu.fragment.Tab_5_Fragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.publics.VersionResult;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class MainActivity extends BaseActivity {

	private CustomScrollViewPager mViewPager;
	private CommonTabLayout mCommonTabLayout;
	/**
	 * Time of the last back press, compared in onBackPressed to form a 2000 ms double-press
	 * window.
	 */
	private long clickTime;
	/**
	 * Login mode picked in the login dialog, kept so authListener can pass it on to
	 * loginByThirdParty.
	 */
	private int cid;
	private NewcomerCashPacketDialog mNewcomerCashPacketDialog2;
	private UpdateDialog mUpdateDialog;

	private ViewPagerFragmentAdapter lViewPagerFragmentAdapter;

	private BookCaseMassageDialog bookCaseMassageDialog;

	/**
	 * Set once the bookshelf message dialog has been shown, so it opens at most once per activity
	 * instance and the tab 0 dot is not shown again.
	 */
	private boolean haveShowSystemMassage = false;
	/**
	 * -1 means the stored open count has not been read yet; openTimes reads and bumps it only once
	 * per instance.
	 */
	private int openTime = -1;

	@Override
	public void setRootView() {
		initRootView(R.layout.activity_main);
		// Registers for the MessageEvent posts handled in onEvent.
		EventBus.getDefault().register(this);
	}

	/**
	 * Set when a newer version arrives while the activity is not resumed; doSomethingOnResume
	 * shows the saved dialog and clears it.
	 */
	private boolean needShowUpdateDialog=false;
	@Override
	public void doSomethingOnCreate() {
		Constants.isExit = false;
		PublicApiUtils.autoLogin(this);
		PublicApiUtils.httpGetShareLink(this);

		// The "intent" extra is a serializable map. A book_id without a type opens book details;
		// otherwise the type picks the target. For example, type "read" opens the reader with the
		// map's "id" value and -1.
		if (getIntent().getSerializableExtra("intent") != null) {
			Map<String, Object> intent = (Map<String, Object>) getIntent()
					.getSerializableExtra("intent");
			String bookId = (String) intent.get("book_id");
			String type = (String) intent.get("type");

			// If both book_id and type are empty, no screen is opened.
			if (!TextUtils.isEmpty(bookId) && TextUtils.isEmpty(type)) {
				SkipActivityUtil.DoSkipToActivityByClass(
						getSoftReferenceContext(), BookDetailActivity.class,
						intent);
			} else if (!TextUtils.isEmpty(type)) {

				switch (type) {
					case "zt":
						SkipActivityUtil.DoSkipToActivityByClass(
								getSoftReferenceContext(),
								TopicDetailActivity.class, intent);
						break;
					case "bl":
						SkipActivityUtil.DoSkipToActivityByClass(
								getSoftReferenceContext(),
								BookListDetailActivity.class, intent);
						break;
					case "hd":
						SkipActivityUtil.DoSkipToActivityByClass(
								getSoftReferenceContext(),
								InviteForFreeActivity.class);
						break;
					case "read":
						ReadActivity.startActivity(MainActivity.this,
								(String) intent.get("id"), -1);
						break;
					case "mission":
					SkipActivityUtil.DoSkipToActivityByClass(MainActivity.this,
								H5Activity.class, intent);
						break;
					case "pay":
						SkipActivityUtil.skipToPayActivity(this);
						break;
					default:
						break;
				}

			}
		} else {
			// Checked only when there is no "intent" map. The local book is copied field by field
			// into a BookInfoBean, because that is the type ReadActivity.startActivity takes here.
			BaseBookEntity localBook = (BaseBookEntity) getIntent().getSerializableExtra("OPEN_LOCAL_BOOK");
			if (localBook != null) {

				BookDetailsEntity.ResultBean.BookInfoBean tempBook = new BookDetailsEntity.ResultBean.BookInfoBean();
				tempBook.setId(localBook.getId());
				tempBook.setTitle(localBook.getTitle());
				tempBook.setPic(localBook.getPic());
				tempBook.setDaodu(localBook.getDaodu());
				tempBook.setZhang(localBook.getZhang());
				tempBook.setContact(localBook.getContact());
				tempBook.setPath(localBook.getPath());
				tempBook.setLocal(localBook.isLocal());
				
				ReadActivity.startActivity(getSoftReferenceContext(), tempBook,-1);
			}
		}
		// The open-count logic is skipped only when the clipboard flag is true and the clipboard
		// value contains the FreeBook key; in every other case it runs.
		if (!SharedPreferencesUtil.getLocalInstance().getBoolean(StaticKey.SharedPreferencesPKey.QD_FROM_CLIPBOARD,false) ||
				!Constants.qd_from_clipboard.contains(StaticKey.SharedPreferencesPKey.FreeBook)){
			openTimes(2000);
		}
		// Must come before initTabLayout, which sets the current item on mViewPager.
		initViewPage();// 初始化页面

		initTabLayout();
		showRootView();
		isShowActionBar(false);
	}

	/**
	 * Reads the stored count (default 1) and writes count + 1, so a fresh install sees 1. On that
	 * first open a logged-in user gets a money refresh and anyone else gets the login dialog; on
	 * later opens, such as count 3, only logged-in users get the refresh plus the coupon check.
	 */
	public void openTimes(int pDelayMillis) {
		if (openTime == -1) {
			openTime = SharedPreferencesUtil.getLocalInstance().getInt(StaticKey.SharedPreferencesPKey.OPEN_TIME, 1);
			SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.OPEN_TIME, openTime + 1);
			if (openTime == 1) {
				if (Constants.isLogin()) {
					PublicApiUtils.setIsFc(true);
					PublicApiUtils.refreshMoney(getSoftReferenceActivity());
				} else {
					doLogin();
				}
			} else {
				if (Constants.isLogin()) {
					PublicApiUtils.setIsFc(true);
					PublicApiUtils.refreshMoney(getSoftReferenceActivity());
					checkHaveHB(0);
				}
			}
		}
	}

	private void checkHaveHB(int act) {
		// Posts a signed request: "verify" carries a timestamp and "key" is derived from it, with
		// uid and token added when logged in.
		String url = "https://api.reader-api.example/api/vouchers/newcomerCoupons";
		Map<String, String> params = NetParams.getMap();

		String times = String.valueOf(NetParams.getProofReadingTime());
		String secretKey = NetParams.getKey(times);

		params.put("key", secretKey);
		params.put("verify", times);

		if (Constants.isLogin()) {
			params.put("uid", Constants.UserInfo.getResult().getId());
			params.put("token", Constants.UserInfo.getResult().getToken());
		}

		// act=1 claims the newcomer coupon, act=0 only checks for it
		if (act == 1){
			params.put("act", "receive");
		}

		params = CheckParams.checkNull(params);

		LogUtil.d(url);
		LogUtil.d(params.keySet());
		LogUtil.i("网络请求 checkHaveHB");

		OkHttpUtils.post().url(url).params(params).tag(this).build()
				.execute(new EntityCallback<CheckNewUserEntity>(new JsonGenericsSerializable()) {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(CheckNewUserEntity checkNewUserEntity, int id) {
						// A null entity is ignored, and network errors are dropped silently.
						if (checkNewUserEntity == null) {
							return;
						}

						// The re-login code opens ReLoginDialog unless it is already added.
						if (checkNewUserEntity.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
							if (!ReLoginDialog.newInstance().isAdded())
								ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
						} else if (checkNewUserEntity.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
							if (act == 0 && checkNewUserEntity.getResult().getIsre() == 0) {
								checkHaveHB(1);
							} else if (act == 1 && checkNewUserEntity.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
								// The dialog opens only after the act 1 claim succeeds; any other
								// success reply just logs its message.
								NewUserHBDialog newUserHBDialog = NewUserHBDialog.newInstance(true);
								newUserHBDialog.setOnOpenListener(new NewUserHBDialog.OnOpenListener() {
									@Override
									public void user_now() {
										// Choosing "use now" opens the pay-way chooser. Whatever
										// way is picked, which is only logged, starts
										// PayWebActivity with amount "5" and request code 1003.
										ChoicePayWayDialog.newInstance().setPayWayListener(new ChoicePayWayDialog.OnPayWayListener() {
											@Override
											public void type(int pType) {
												LogUtil.d(pType);
												Intent intent = new Intent(getSoftReferenceContext(), PayWebActivity.class);
												intent.putExtra("recharge_money", "5");
												intent.putExtra("urlPrefix", "http://m.reader-site.example/api/app/pay/");
												startActivityForResult(intent, 1003);
											}
										});
										ChoicePayWayDialog.newInstance().show(getFragmentManager(), "choice_pay_way");
									}

									@Override
									public void open() {

									}
								});
								newUserHBDialog.show(getFragmentManager(), "new_user_hb");
							} else {
								LogUtil.d(checkNewUserEntity.getMsg());
							}
						}
					}
				});
	}

	/**
	 * Shows the login dialog. A QQ or WX choice records cid, shows the progress dialog unless the
	 * activity is destroyed, and asks the share API for platform info, whose result lands in
	 * authListener. Other modes do nothing.
	 */
	public void doLogin(){
		LoginInDialog loginInDialog = LoginInDialog.newInstance();
		loginInDialog.setOnLoginListener(new LoginInDialog.OnLoginListener() {
			@Override
			public void login(int pType) {
				switch (pType) {
					case LoginInDialog.MODE_LOGIN_QQ:
						cid = LoginInDialog.MODE_LOGIN_QQ;
						if (!isDestroyed())
							progressDialog.show();
						mUMShareAPI.getPlatformInfo(MainActivity.this, SHARE_MEDIA.QQ, authListener);
						break;
					case LoginInDialog.MODE_LOGIN_WX:
						cid = LoginInDialog.MODE_LOGIN_WX;
						if (!isDestroyed())
							progressDialog.show();
						mUMShareAPI.getPlatformInfo(MainActivity.this, SHARE_MEDIA.WEIXIN, authListener);
						break;
				}
			}
		});
		loginInDialog.show(getFragmentManager(),"login_in_dialog");
	}

	@Override
	public void doSomethingOnResume() {
		// The shared flag keeps the version check from running again while it stays set.
		if (!Constants.isCheckVersioned) {
			//检测版本更新
			checkVersion(this);
			Constants.isCheckVersioned = true;
		}
		// Shows a dialog that checkVersion saved while the activity was paused.
		if (needShowUpdateDialog) {
			if (mUpdateDialog!=null) {
				mUpdateDialog.show(getFragmentManager(),"version dialog");
				needShowUpdateDialog = false;
			}
		}
		AppUtils.setStatusColor(this);
	}

	private void checkVersion(final Activity pActivity) {
		// Waits 3000 ms on the main thread before asking for the latest version. Results are
		// dropped if empty or if the activity has been destroyed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				PublicApiUtils.checkVersion(new VersionResult() {
					@Override
					public void newVersion(UpdateEntity pEntity) {

						if (pEntity == null || pEntity.getResult() == null ||pActivity.isDestroyed()) {
							return;
						}

						String tempV = pEntity.getResult().getVcode_last();

						// The server's vcode_last is compared as an integer with the installed
						// version code. For example, "57" against 56 builds the update dialog,
						// which is shown now if resumed or deferred otherwise.
						if (!TextUtils.isEmpty(tempV) && Integer.parseInt(tempV) > AppUtils.getVersionCode(pActivity)) {
							mUpdateDialog = UpdateDialog.newInstance(pEntity.getResult());
							if (isResume) {
								mUpdateDialog.show(getFragmentManager(),"version dialog");
							} else {
								needShowUpdateDialog = true;
							}
						}
					}
				});
			}
		}, 3000);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initViewPage() {
		// The adapter order fixes the page indices: Tab_1 is 0, Tab_3 is 1, NewTab3 is 2 and Tab_5
		// is 3. These match the four tab entries.
		Tab_1_Fragment tab_1_fragment = Tab_1_Fragment.newInstance();
		Tab_3_Fragment tab_3_fragment = Tab_3_Fragment.newInstance();
		NewTab3Fragment newTab3Fragment = NewTab3Fragment.newInstance();
		Tab_5_Fragment tab_5_fragment = Tab_5_Fragment.newInstance();

		mViewPager = (CustomScrollViewPager) findViewById(R.id.viewpager);
		mViewPager.setScroll(false);
		lViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(
				getSupportFragmentManager());
		lViewPagerFragmentAdapter.addFragment(tab_1_fragment);
		lViewPagerFragmentAdapter.addFragment(tab_3_fragment);
		lViewPagerFragmentAdapter.addFragment(newTab3Fragment);
		lViewPagerFragmentAdapter.addFragment(tab_5_fragment);
		mViewPager.setAdapter(lViewPagerFragmentAdapter);
		// A limit of 4 covers all four pages, so every fragment stays alive while the user
		// switches tabs.
		mViewPager.setOffscreenPageLimit(4);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab bar in step when the page changes from code, for example through
				// the 34–36 events.
				mCommonTabLayout.setCurrentTab(position);

				switch (position) {
					case 0:
						showBaseStatusView(true);
						// Page 0 opens the bookshelf message dialog once, only when the cached
						// notification has a bookshelf entry with rd == 1. When its rid is
						// non-empty, it is first reported with status "2".
						if (Constants.systemNotifyEntity != null && Constants.systemNotifyEntity.getResult().getBookshelf() != null &&
								Constants.systemNotifyEntity.getResult().getBookshelf().getRd() == 1 && !haveShowSystemMassage) {
							if (!TextUtils.isEmpty(Constants.systemNotifyEntity.getResult().getBookshelf().getRid())) {
								PublicApiUtils.updateMassageStatus("2", Constants.systemNotifyEntity.getResult().getBookshelf().getRid());
							}
							haveShowSystemMassage = true;
							bookCaseMassageDialog = BookCaseMassageDialog.newInstance(Constants.systemNotifyEntity.getResult().getBookshelf().getPic());
							bookCaseMassageDialog.show(getFragmentManager(), "book_case_massage");
						}

						break;
					case 1:
						showBaseStatusView(true);
						break;
					case 2:
						showBaseStatusView(true);
						break;
					case 3:
						// Clears the dot on the last tab, which getBookCaseMassage may have set.
						hideMsg(position);
						showBaseStatusView(true);
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int pI) {

			}
		});
	}

	private void initTabLayout() {
		mCommonTabLayout = (CommonTabLayout) findViewById(R.id.home_tab_layout);
		mCommonTabLayout.setBackgroundColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.white));
		// A height of 0 hides the selection indicator, leaving only the icon and text colours to
		// mark the current tab.
		mCommonTabLayout.setIndicatorHeight(0);
		ArrayList<CustomTabEntity> tabList = new ArrayList<>();
		tabList.add(new TabEntity("书架", R.drawable.tabbar_bookshelf_sele, R.drawable.tabbar_bookshelf));
		tabList.add(new TabEntity("书城", R.drawable.tabbar_bookstore_sele, R.drawable.tabbar_bookstore));
		tabList.add(new TabEntity("分类", R.drawable.tabbar_class_sele, R.drawable.tabbar_class));
		tabList.add(new TabEntity("我的", R.drawable.tabbar_mine_sele, R.drawable.tabbar_mine));

		mCommonTabLayout.setTextSelectColor(ContextCompat.getColor(this, R.color.colorAccent));
		mCommonTabLayout.setTextUnselectColor(ContextCompat.getColor(this, R.color.gray));
		mCommonTabLayout.setIconHeight(25f);
		mCommonTabLayout.setIconWidth(25f);
		mCommonTabLayout.setTextsize(10f);
		mCommonTabLayout.setTabData(tabList);
		mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

			@Override
			public void onTabSelect(int position) {
				// Tab taps are ignored while the bookshelf message dialog is visible.
				if (bookCaseMassageDialog != null && bookCaseMassageDialog.isVisible()) {
					return;
				}
				mViewPager.setCurrentItem(position, false);
				// map tab index to the statistics page id
				if (position == 1) {
					// Tab 1 is sent as 5 and tab 0 as 1, while tabs 2 and 3 keep their index; for
					// example, tapping tab 0 records STATISTICS(1, 1).
					position = 5;
				} else if (position == 0) {
					position = 1;
				}
				
				PublicApiUtils.STATISTICS(1, position);
			}

			@Override
			public void onTabReselect(int position) {

			}

		});
		// The screen starts on page 1; pager and bar are both set so they agree from the start.
		mViewPager.setCurrentItem(1);
		mCommonTabLayout.setCurrentTab(1);
	}

	/**
	 * Toggled by messages 11 and 12. While it is true, back posts message 12 to leave setting mode
	 * instead of exiting.
	 */
	boolean isSettingMode = false;

	@Override
	public void onBackPressed() {

		if (!isSettingMode) {
			long currentTime = System.currentTimeMillis();

			// A second press within 2000 ms resets Constants, then kills the process or finishes
			// depending on needKillProcess. Otherwise the press time is stored and a "press again
			// to exit" toast is shown.
			if (currentTime - clickTime < 2000) {

				Constants.init();
				if (Constants.needKillProcess) {
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					finish();
				}
			} else {
				clickTime = currentTime;
				ToastUtils.showToast("再次点击退出");
			}
		} else {
			EventBus.getDefault().post(new MessageEvent(12));
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the adapter and removes its fragments so the pages are not kept after the
		// activity ends.
		mViewPager.setAdapter(null);
		mViewPager = null;
		lViewPagerFragmentAdapter.removeAllFragment();
		lViewPagerFragmentAdapter = null;
	}

	@Override
	public void reLoadData() {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		// 11 and 12 hide or show the tab bar and its bottom line and set setting mode. 34, 35 and
		// 36 select pages 0, 2 and 1. 21009 refreshes notifications when logged in, and 301
		// applies the night colour. Any other code is ignored.
		switch (event.getMessage()) {
			case 11:
				mCommonTabLayout.setVisibility(View.GONE);
				findViewById(R.id.bottom_line).setVisibility(View.GONE);
				isSettingMode = true;
				break;
			case 12:
				mCommonTabLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
				isSettingMode = false;
				break;
			case 34:
				mViewPager.setCurrentItem(0);
				break;
			case 35:
				mViewPager.setCurrentItem(2);
				break;
			case 36:
				mViewPager.setCurrentItem(1);
				break;
			case 21009:
				if (Constants.isLogin()) {
					getBookCaseMassage();
				}
				break;
			case 301:
				nightMode(Constants.isNightTheme);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that a third-party login started in doLogin can deliver its result to
		// authListener.
		mUMShareAPI.onActivityResult(requestCode, resultCode, data);
		boolean havePermission = true;
		// Below API 26 install permission is treated as granted. On 26 and later, the APK install
		// resumes only if the user enabled unknown-app installs in the settings screen just left.
		if (Build.VERSION.SDK_INT >= 26) {
			// 兼容android8.0，当跳到未知应用安装界面后权限有没有打开
			havePermission = getPackageManager().canRequestPackageInstalls();
		}
		if (requestCode == AppUtils.lINSTALL_PACKAGES_REQUEST_CODE && havePermission) {
			AppUtils.installAPKAction(this);
		}
	}

	/**
	 * Receives the platform profile requested in doLogin and passes it to loginByThirdParty
	 * together with cid. Error and cancel only dismiss the progress dialog.
	 */
	UMAuthListener authListener = new UMAuthListener() {
		/**
		 * @desc 授权开始的回调
		 * @param platform 平台名称
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		/**
		 * @desc 授权成功的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 * @param data 用户资料返回
		 */
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Empty defaults mean a platform outside the switch still sends empty strings.
			String openId = "";
			String unionId = "";
			String nickName = "";
			String portraitUrl = "";
			String sex = "";

			LogUtil.d("data=" + data);
			switch (platform) {
				// For QQ the "uid" field is sent as the union id, while WEIXIN uses "unionid".
				case QQ:
					unionId = data.get("uid");
					openId = data.get("openid");
					nickName = data.get("screen_name");
					portraitUrl = data.get("profile_image_url");
					sex = data.get("gender");
					break;
				case WEIXIN:
					unionId = data.get("unionid");
					openId = data.get("openid");
					nickName = data.get("screen_name");
					portraitUrl = data.get("profile_image_url");
					sex = data.get("gender");
					break;
				case SINA:
					unionId = data.get("uid");
					openId = "openId";
					nickName = data.get("screen_name");
					portraitUrl = data.get("profile_image_url");
					sex = data.get("gender");
					break;
			}

			PublicApiUtils.loginByThirdParty(MainActivity.this, cid, openId, unionId, nickName, portraitUrl, sex,false,true);
		}

		/**
		 * @desc 授权失败的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			progressDialog.dismiss();

		}

		/**
		 * @desc 授权取消的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			progressDialog.dismiss();
		}
	};

	/**
	 * Fetches member notifications with the same signed parameters as checkHaveHB, but posts
	 * without a tag. On a success status, the entity is cached in Constants.systemNotifyEntity,
	 * where the page 0 listener reads it.
	 */
	private void getBookCaseMassage() {
		String times = String.valueOf(NetParams.getProofReadingTime());

		String secretKey = NetParams.getKey(times);

		Map<String, String> params = NetParams.getMap();

		params.put("verify", times);
		params.put("key", secretKey);

		if (Constants.isLogin()) {
			params.put("uid", Constants.UserInfo.getResult().getId());
			params.put("token", Constants.UserInfo.getResult().getToken());
		}

		params = CheckParams.checkNull(params);
		LogUtil.d("https://az.reader-site.example/p/member_notify.php");
		LogUtil.d(params.keySet());

		OkHttpUtils.post().url("https://az.reader-site.example/p/member_notify.php").params(params).build()
				.execute(new EntityCallback<SystemNotifyEntity>(new JsonGenericsSerializable()) {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(SystemNotifyEntity systemNotifyEntity, int id) {
						if (systemNotifyEntity == null || systemNotifyEntity.getResult() == null) {
							return;
						}
						if (systemNotifyEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
							Constants.systemNotifyEntity = systemNotifyEntity;
							// The stored id defaults to "0". If it differs from the server's
							// system message id (for example "0" against "15"), the last tab gets
							// a dot and message 51002 is posted; if it matches, that dot is
							// cleared.
							if (SharedPreferencesUtil.getLocalInstance().getString("local_system_massage_id", "0")
									.equals(systemNotifyEntity.getResult().getSystemmessage().getId())) {
								hideMsg(mCommonTabLayout.getTabCount() - 1);
							}else {
								mCommonTabLayout.showDot(mCommonTabLayout.getTabCount() - 1);
								EventBus.getDefault().post(new MessageEvent(51002));
							}
							// The bookshelf dot on tab 0 appears only while an rd == 1 entry
							// exists and its dialog has not yet been shown.
							if (systemNotifyEntity.getResult().getBookshelf() != null &&
									systemNotifyEntity.getResult().getBookshelf().getRd() == 1 && !haveShowSystemMassage) {
								mCommonTabLayout.showDot(0);
							}else {
								hideMsg(0);
							}
						}
					}
				});
	}

	public void hideMsg(int position) {
		mCommonTabLayout.hideMsg(position);
	}

	/**
	 * After 100 ms, sets the tab bar background to white_night when the flag is true and to white
	 * otherwise.
	 */
	public void nightMode(final boolean pIsSettingMode) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pIsSettingMode) {
					mCommonTabLayout.setBackgroundColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.white_night));
				} else {
					mCommonTabLayout.setBackgroundColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.white));
				}
			}
		},100);

	}
}
