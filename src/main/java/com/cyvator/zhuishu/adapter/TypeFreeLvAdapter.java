/*
 * Binds a list of BookListItemBean entries to rows of item_free_lv_layout, reusing each inflated
 * row through a ViewHolder stored in its tag. Each row shows the cover, title, a cleaned intro and
 * the author. Unless topic mode is on, it also shows a finished/serialising label and a word count
 * in units of ten thousand. A click may send a statistics call and an analytics event, then puts
 * the book id into the shared MapUtils map and opens BookDetailActivity. The click handler reads
 * the configuration fields at click time, so setters called after binding still take effect.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TypeFreeLvAdapter extends ArrayAdapter<BookListItemBean> {


    /**
     * When true, getView hides the state and word-count views and paints the row with the skin's
     * white colour instead of filling those views.
     */
    boolean isTopicLv = false;

    /**
     * -1 means unset; the click handler sends statistics only when both ptype and offset_id differ
     * from -1.
     */
    private int ptype = -1;
    private int offset_id = -1;
    private int read_id = -1;

    public void setSTATISTICS(int ptype,int offset_id,int read_id){
        this.ptype = ptype;
        this.offset_id = offset_id;
        this.read_id = read_id;
    }

    /**
     * A null or empty action means no analytics event is sent on click.
     */
    public void setUmengAction(String action) {
        umengAction = action;
    }

    public void setTopicLv(boolean topicLv) {
        isTopicLv = topicLv;
    }

    private String umengAction;

    public TypeFreeLvAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<BookListItemBean> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View finalConvertView;
        TypeFreeLvAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TypeFreeLvAdapter.ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_free_lv_layout, null);
            viewHolder.rootView = convertView.findViewById(R.id.rootView);
            viewHolder.bookCover = (ImageView) convertView.findViewById(R.id.book_cover);
            // The cast requires the cover's parent to be a RelativeLayout. Integer math multiplies
            // before dividing, so a CoverWidth of 250 gives 250*9/10 = 225 px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.bookCover.getLayoutParams();
            params.width = (Constants.CoverWidth * 9 / 10);
            params.height = (Constants.CoverHeight * 9 / 10);
            viewHolder.bookCover.setLayoutParams(params);
            viewHolder.bookIntro = (TextView) convertView.findViewById(R.id.book_intro);
            viewHolder.bookTitle = (TextView) convertView.findViewById(R.id.book_title);
            viewHolder.bookWriter = (TextView) convertView.findViewById(R.id.book_writer);
            viewHolder.bookState = (TextView) convertView.findViewById(R.id.book_state);
            viewHolder.bookWordNum = (TextView) convertView.findViewById(R.id.book_word_num);
            // Storing the holder lets recycled rows skip the findViewById lookups in the else
            // branch.
            convertView.setTag(viewHolder);
            finalConvertView = convertView;
        } else {
            finalConvertView = convertView;
            viewHolder = (TypeFreeLvAdapter.ViewHolder) convertView.getTag();
        }
        final BookListItemBean lBean = getItem(position);
        ImageByGlide.setImage(getContext(), lBean.getPic(), viewHolder.bookCover);
        String title = lBean.getTitle();
        viewHolder.bookTitle.setText(title);
        // The intro view is cleared when daodu is empty, so a recycled row does not keep the
        // previous book's intro.
        if (!TextUtils.isEmpty(lBean.getDaodu())) {
            String intro2show = lBean.getDaodu().replace("　　", "").replace(" ", "").replace("　", "").replaceAll("\n", "").replaceAll("\r\n", "");
            viewHolder.bookIntro.setText(intro2show.trim());
        } else {
            viewHolder.bookIntro.setText("");
        }
        viewHolder.bookWriter.setText(lBean.getContact());
        if (!isTopicLv) {
            // Only "1" counts as finished (完结); any other value shows 连载. equals is called on
            // getEnd(), so it must not return null here.
            viewHolder.bookState.setText(lBean.getEnd().equals("1") ? "完结" : "连载");
            // num is parsed as a double and scaled to ten-thousands, and FLOOR rounding truncates
            // to one decimal: "123456" gives 12.3456 and shows "12.3万字". Because of "#.0", "5000"
            // gives 0.5 and shows ".5万字".
            double wordNum = Double.valueOf(lBean.getNum()) / 10000;
            DecimalFormat df = new DecimalFormat("#.0");
            df.setRoundingMode(RoundingMode.FLOOR);
            viewHolder.bookWordNum.setText(df.format(wordNum) + "万字");
        } else {
            viewHolder.bookState.setVisibility(View.GONE);
            viewHolder.bookWordNum.setVisibility(View.GONE);
            viewHolder.rootView.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white));
        }


        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // book captured in lBean for its current position.
        finalConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);

                if (ptype != -1 && offset_id != -1) {
                    PublicApiUtils.STATISTICS(ptype, offset_id,lBean.getBid());
                }
                if (!TextUtils.isEmpty(umengAction)) {
                    MobclickAgent.onEvent(getContext(), umengAction);
                }

                // MapUtils holds one shared map, so it is cleared first to keep keys from an
                // earlier navigation out of this one. book_id comes from getId() when that is
                // non-empty and falls back to getBid().
                MapUtils.clear();
                if (!TextUtils.isEmpty(lBean.getId())) {
                    MapUtils.getMap().put("book_id", lBean.getId());
                } else {
                    MapUtils.getMap().put("book_id", lBean.getBid());
                }
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BookDetailActivity.class, MapUtils.getMap());
            }
        });

        return finalConvertView;
    }


    class ViewHolder {
        View rootView;
        ImageView bookCover;
        TextView bookTitle;
        TextView bookIntro;
        TextView bookWriter;
        TextView bookState;
        TextView bookWordNum;
    }
}
