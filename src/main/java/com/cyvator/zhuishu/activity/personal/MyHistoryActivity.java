/*
 * Shows a menu of five record categories: top-ups, chapter purchases, whole-book purchases, tips
 * and monthly subscriptions. Each row is an included layout whose item_title is filled in code. A
 * tap on any row opens HistoryListActivity, passing a numeric "type" from 1 to 5 and a "title"
 * string, so a single list screen serves all five categories.
 */
package com.cyvator.zhuishu.activity.personal;

import android.view.View;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;

/**
 * 往期记录
 */

public class MyHistoryActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_pay_histroy);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        // All five rows are found by their include ids and then share the inner item_title id,
        // which is why each title is looked up inside its own row rather than on the activity.
        View payHistory = findViewById(R.id.pay_history);
        View buyChapterHistory = findViewById(R.id.buy_chapter_history);
        View buyBookHistory = findViewById(R.id.buy_book_history);
        View playTourHistory = findViewById(R.id.play_tour_history);
        View buyMonthlyHistory = findViewById(R.id.buy_monthly_history);

        ((TextView) payHistory.findViewById(R.id.item_title)).setText("充值记录");
        ((TextView) buyChapterHistory.findViewById(R.id.item_title)).setText("购买章节");
        ((TextView) buyBookHistory.findViewById(R.id.item_title)).setText("购买完本");
        ((TextView) playTourHistory.findViewById(R.id.item_title)).setText("打赏记录");
        ((TextView) buyMonthlyHistory.findViewById(R.id.item_title)).setText("包月记录");

        // The activity itself handles all five rows, and the view id chooses the category in
        // onClick.
        payHistory.setOnClickListener(this);
        buyChapterHistory.setOnClickListener(this);
        buyBookHistory.setOnClickListener(this);
        playTourHistory.setOnClickListener(this);
        buyMonthlyHistory.setOnClickListener(this);
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("充值消费记录");
    }

    @Override
    public void reLoadData() {

    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.pay_history:
                // mMap is inherited and shared between taps, so each branch clears it before
                // putting in type and title, and no earlier extras reach the list screen.
                mMap.clear();
                // The type values are fixed per row: 1 for top-ups, 2 for chapters, 3 for whole
                // books, 4 for tips and 5 for monthly records.
                mMap.put("type", 1);
                mMap.put("title","充值记录");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), HistoryListActivity.class, mMap);
                break;
            case R.id.buy_chapter_history:
                mMap.clear();
                mMap.put("type", 2);
                mMap.put("title","购买章节");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), HistoryListActivity.class, mMap);
                break;
            case R.id.buy_book_history:
                mMap.clear();
                mMap.put("type", 3);
                // The list screen receives "整本购买" as its title, while the row here is labelled
                // "购买完本".
                mMap.put("title","整本购买");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), HistoryListActivity.class, mMap);
                break;
            case R.id.play_tour_history:
                mMap.clear();
                mMap.put("type", 4);
                mMap.put("title","打赏记录");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), HistoryListActivity.class, mMap);
                break;
            case R.id.buy_monthly_history:
                mMap.clear();
                mMap.put("type", 5);
                mMap.put("title","包月记录");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), HistoryListActivity.class, mMap);
                break;
            default:
                break;
        }
    }
}
