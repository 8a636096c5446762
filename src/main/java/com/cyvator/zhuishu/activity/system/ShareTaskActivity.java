/*
 * Lists the books from the local read-history table and, depending on the mode, lets the user
 * share one of them through the share SDK's panel or just open its detail page. The mode comes
 * from the "type" entry of mMap. setRootView reads it before doSomethingOnCreate and
 * doSomethingOnResume use it to pick the header images, title and button text. Tapping a row
 * always opens BookDetailActivity. In share mode, the 去分享 button calls shareAction, which builds a
 * web card and opens the panel, and the outcome arrives in CustomShareListener. Results returned
 * by the target apps reach onActivityResult and are passed on to UMShareAPI so the SDK can finish
 * the share and report it.
 */
package com.cyvator.zhuishu.activity.system;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.bean.ReadHistoryBean;
import com.cyvator.zhuishu.custom_views.ScrollListView;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SQLUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享书籍界面
 *
 */
public class ShareTaskActivity extends BaseActivity {
	/**
	 * Backs the adapter; doSomethingOnCreate replaces it with the query result and hands that same
	 * instance to the adapter, so the click handler's get(position) matches the row that was
	 * tapped.
	 */
	private List<ReadHistoryBean> mReadHistoryBeanList = new ArrayList<>();
	private ListViewAdapter mListViewAdapter;
	private ScrollListView mScrollListView;
	/**
	 * The default 1 is overwritten in setRootView; any value other than 1 acts as comment mode for
	 * the title and button text, while only 2 swaps the header images.
	 */
	private int type=1;//1：分享书籍；2：评论书籍
	
	@Override
	public void setRootView() {
		initRootView(R.layout.activity_share_task);
		// Read here, before doSomethingOnCreate runs, so the mode is already known when the list
		// and images are set up; the (int) cast unboxes the Integer stored by the caller.
		type= (int) mMap.get("type");
	}

	@Override
	public void reLoadData() {

	}

	@Override
	public void doSomethingOnCreate() {
		showRootView();
		mReadHistoryBeanList = SQLUtils.selectReadHistory();
		mListViewAdapter = new ListViewAdapter(this, mReadHistoryBeanList);
		mScrollListView = (ScrollListView) findViewById(R.id.share_lv);
		mScrollListView.setAdapter(mListViewAdapter);
		mScrollListView.setFocusable(false);
		mScrollListView.setFocusableInTouchMode(false);
		mScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mMap is cleared and reused as the extras for BookDetailActivity, so its "type"
				// entry is dropped; the mode was already copied into the type field, so this
				// screen keeps behaving the same afterwards.
				ViewsUtils.setViewNotDoubleClick(mScrollListView);
				mMap.clear();
				mMap.put("book_id", mReadHistoryBeanList.get(position).getB_id());
				SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, mMap);
			}
		});
		// Only mode 2 replaces the two header images; mode 1 keeps whatever the layout defines.
		if(type==2){
			ImageView mIv1 = (ImageView) findViewById(R.id.iv_1);
			ImageView mIv2 = (ImageView) findViewById(R.id.iv_2);
			mIv1.setImageResource(R.mipmap.comm_loca_1);
			mIv2.setImageResource(R.mipmap.comm_loca_2);
		}
	}

	@Override
	public void doSomethingOnResume() {
		// The title is set on every resume rather than once, so it is restored whenever the screen
		// comes back to the front.
		if(type==1){
			setTitle("分享书籍");
		}else{
			setTitle("评论书籍");
		}
	}

	/**
	 * Passes resource id 0 to ArrayAdapter because getView inflates its own row layout, so the
	 * superclass's default view creation is never used.
	 */
	private class ListViewAdapter extends ArrayAdapter<ReadHistoryBean> {

		public ListViewAdapter(@NonNull Context context, List<ReadHistoryBean> list) {
			super(context, 0, list);
		}

		@Override
		public @NonNull
		View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; the holder stored in the
			// tag lets recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_share_task_layout, null);
				holder = new ViewHolder();
				holder.cover = (ImageView) convertView.findViewById(R.id.book_cover);
				holder.name = (TextView) convertView.findViewById(R.id.book_name);
				holder.share = (TextView) convertView.findViewById(R.id.share);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ReadHistoryBean lReadHistoryBean = getItem(position);
			holder.name.setText(lReadHistoryBean.getBook_name());
			ImageByGlide.setImage(getContext(), lReadHistoryBean.getBook_cover_path(), holder.cover);
			// A new listener is set on each bind, capturing this position's bean, so a recycled
			// row shares the book it now shows rather than the one it held before.
			if(type==1){
				holder.share.setText("去分享");
				holder.share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewsUtils.setViewNotDoubleClick(v);
						shareAction(lReadHistoryBean);
					}
				});
			}else{
				holder.share.setText("去评论");
			}
			return convertView;
		}

		class ViewHolder {
			ImageView cover;
			TextView name;
			TextView share;
		}
	}


	/**
	 * Builds a web card and opens the share panel. For a book, a logged-in user with a known
	 * server link gets that link + book id + "?u=" + user id; for example link L, book 42 and user
	 * 7 give L42?u=7. Otherwise the fixed mobile page plus the book id is used. With null, a
	 * generic app page with a drawable thumbnail is shared instead, and WEIXIN_FAVORITE is added
	 * to the targets.
	 */
	private void shareAction(ReadHistoryBean lReadHistoryBean) {
		if (lReadHistoryBean != null) {
			UMImage image = new UMImage(this, lReadHistoryBean.getBook_cover_path());
			String shareUrl;
			// Every step of the getter chain is checked, so a missing or empty server link falls
			// back to the fixed page instead of throwing; isLogin comes first because the user id
			// is read from Constants.UserInfo.
			if (Constants.isLogin() && Constants.sShareLinkEntity != null
					&& Constants.sShareLinkEntity.getResult() != null
					&& !TextUtils.isEmpty(Constants.sShareLinkEntity.getResult().getShare_link()))
				shareUrl = Constants.sShareLinkEntity.getResult().getShare_link().concat(lReadHistoryBean.getB_id())
						.concat("?u=").concat(Constants.UserInfo.getResult().getId());
			else
				shareUrl = "http://m2.novelapp.example/".concat(lReadHistoryBean.getB_id());
			UMShareListener listener = new CustomShareListener(this);
			UMWeb web = new UMWeb(shareUrl);
			web.setTitle(lReadHistoryBean.getBook_name());
			web.setDescription("小说追书提供精选热门小说，包括言情小说、都市小说、玄幻小说、校园小说、穿越小说、悬疑小说、恐怖小说、灵异小说等。 \n必备小说阅读神器！");
			web.setThumb(image);
			// The panel offers only these four targets; whichever one the user picks is reported
			// through the listener above.
			new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
					.withMedia(web)
					.setCallback(listener)
					.open();
		} else {
			// A logged-in user's id goes into u; everyone else gets the same fixed u value.
			String shareUrl = Constants.isLogin() ? "http://a.novelapp.example/ad/b.htm?u=".concat(Constants.UserInfo.getResult().getId()).concat("&o=1&t=1") : "http://a.novelapp.example/ad/b.htm?u=339&o=1&t=1";
			UMImage image = new UMImage(this, R.drawable.share_img);
			UMShareListener listener = new CustomShareListener(this);
			UMWeb web = new UMWeb(shareUrl);
			web.setTitle("小说追书，精品小说从这里开始！！！");
			web.setDescription("小说追书提供精选热门小说，包括言情小说、都市小说、玄幻小说、校园小说、穿越小说、悬疑小说、恐怖小说、灵异小说等。 \n必备小说阅读神器！");
			web.setThumb(image);
			new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
					.withMedia(web)
					.setCallback(listener)
					.open();
		}
	}

	/**
	 * 回调
	 */
	private class CustomShareListener implements UMShareListener {

		private WeakReference<ShareTaskActivity> mActivity;

		private CustomShareListener(ShareTaskActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA media) {
		}

		@Override
		public void onResult(SHARE_MEDIA media) {
			// Favourites are matched by enum name and only get a saved toast, with no reward
			// request.
			if (media.name().equals("WEIXIN_FAVORITE")) {
				ToastUtils.showToast(media + " 收藏成功啦");
			} else {
				// Targets in this exclusion list get no reward. For the others, a logged-in user
				// triggers httpShareForCounpon with a per-platform code: WEIXIN_CIRCLE 1, WEIXIN
				// 2, QQ 3, QZONE 5. A platform that passes the filter but matches no branch sends
				// nothing.
				if (media != SHARE_MEDIA.MORE && media != SHARE_MEDIA.SMS
						&& media != SHARE_MEDIA.EMAIL
						&& media != SHARE_MEDIA.FLICKR
						&& media != SHARE_MEDIA.FOURSQUARE
						&& media != SHARE_MEDIA.TUMBLR
						&& media != SHARE_MEDIA.POCKET
						&& media != SHARE_MEDIA.PINTEREST
						&& media != SHARE_MEDIA.LINKEDIN
						&& media != SHARE_MEDIA.INSTAGRAM
						&& media != SHARE_MEDIA.GOOGLEPLUS
						&& media != SHARE_MEDIA.YNOTE
						&& media != SHARE_MEDIA.EVERNOTE) {
					if (Constants.isLogin()) {
						if (SHARE_MEDIA.WEIXIN_CIRCLE == media) {
							PublicApiUtils.httpShareForCounpon(getSoftReferenceActivity(), "1");
						}
						if (SHARE_MEDIA.QZONE == media) {
							PublicApiUtils.httpShareForCounpon(getSoftReferenceActivity(), "5");
						}
						if (SHARE_MEDIA.QQ == media) {
							PublicApiUtils.httpShareForCounpon(getSoftReferenceActivity(), "3");
						}
						if (SHARE_MEDIA.WEIXIN == media) {
							PublicApiUtils.httpShareForCounpon(getSoftReferenceActivity(), "2");
						}
					}
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA media, Throwable t) {
			// Uses the same exclusion list as onResult: the failure toast and the logged message
			// appear only for the remaining platforms.
			if (media != SHARE_MEDIA.MORE && media != SHARE_MEDIA.SMS
					&& media != SHARE_MEDIA.EMAIL
					&& media != SHARE_MEDIA.FLICKR
					&& media != SHARE_MEDIA.FOURSQUARE
					&& media != SHARE_MEDIA.TUMBLR
					&& media != SHARE_MEDIA.POCKET
					&& media != SHARE_MEDIA.PINTEREST
					&& media != SHARE_MEDIA.LINKEDIN
					&& media != SHARE_MEDIA.INSTAGRAM
					&& media != SHARE_MEDIA.GOOGLEPLUS
					&& media != SHARE_MEDIA.YNOTE
					&& media != SHARE_MEDIA.EVERNOTE) {
				ToastUtils.showToast(media + " 分享失败啦");
				if (t != null) {
					LogUtil.d("throw:" + t.getMessage());
				}
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA media) {
			// Unlike success and failure, cancellation shows its toast for every platform, without
			// filtering.
			ToastUtils.showToast(media + " 分享取消了");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the SDK read the result returned by the target app, which is how the listener
		// callbacks above get their outcome.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
