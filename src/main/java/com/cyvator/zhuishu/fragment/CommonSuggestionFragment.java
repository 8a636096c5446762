/*
 * Shows a static FAQ screen: two string arrays of questions and answers are handed to a list
 * adapter when the views are initialised, with no network request and no reload, visibility or
 * refresh work.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.adapter.CommonSuggestionLvAdapter;

/**
 * @describe 常见问题
 */


public class CommonSuggestionFragment extends BaseFragment {

    /**
     * Questions and answers are matched by index, so any entry added here needs its answer at the
     * same position in answers.
     */
    private String[] questions = new String[]{
            "如何充值书币？",
            "怎么找书？为什么有的书找不到？",
            "为什么我充值的书币没到账？",
            "小说追书的小说怎么收费？",
            "怎么绑定帐号？"
    };
    private String[]answers=new String[]{
            "点击左上角的头像进入个人中心，点击“充值”按钮进行充值。充值后的书币不可兑换成现金，不予退款。",
            "可以点击右上角的搜索图标搜索自己想看的书，可以搜书名、作者名、关键字等。由于客户端所有图书均是正版书籍，如果您想看的书未出现在小说追书，您可以给我们留言（书名、作者），我们将尽量上架该书。",
            "充值可能会延迟到账，请稍后查询余额。如果长时间没到帐，请联系客服QQ【100000001】",
            "收费小说分两种：1、章节购买按千字付费。2、包月书籍（15元包月，多月优惠）为开通包月的用户也可以单购看包月的书籍。另外，我们还有免费专区和限时免费专区，里面的书都是免费的。",
            "点击头像进入个人中心，可以绑定手机号或微信、QQ、微博帐号。绑定后可以使用不同的帐号登录小说追书，数据同步"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContextView(R.layout.fragment_common_suggestion);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initAllViews() {
        // The content is local, so the root view is shown at once instead of a loading state.
        showRootView();

        ListView mCommonQuestionLv=rootView.findViewById(R.id.common_question_lv);
        mCommonQuestionLv.setAdapter(new CommonSuggestionLvAdapter(getSoftReferenceContext(),questions,answers));
    }


    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void reLoadData() {

    }
}
