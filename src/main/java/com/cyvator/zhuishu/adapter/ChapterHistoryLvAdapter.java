/*
 * Lists books whose chapters the user has bought, showing a cover, title and time, plus either a
 * chapter count or an amount spent depending on the type field. Each row wires two click targets.
 * The detail view opens the bought-chapter list for that book with its id and name, and the whole
 * row opens the book's detail page with its id. Both build their parameters in the MapUtils map,
 * clearing it first.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.personal.BuyChapterListActivity;
import com.cyvator.zhuishu.entity.ChapterHistoryEntity;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class ChapterHistoryLvAdapter extends ArrayAdapter<ChapterHistoryEntity.ResultBean> {

    //    1：显示已购章节数；其他：显示消费金额

    private int type = 1;

    public ChapterHistoryLvAdapter(@NonNull Context context, List<ChapterHistoryEntity.ResultBean> resultBeans) {
        super(context, 0, resultBeans);
    }

    /**
     * Changes the mode only for rows bound afterwards; rows already on screen keep their old mode
     * until they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chapter_history_layout, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.chapter_history_iv);
            holder.title = (TextView) convertView.findViewById(R.id.chapter_history_book_name);
            holder.time = (TextView) convertView.findViewById(R.id.chapter_history_time);
            holder.num = (TextView) convertView.findViewById(R.id.chapter_history_num);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChapterHistoryEntity.ResultBean lResultBean = getItem(position);
        ImageByGlide.setImage(getContext(), lResultBean.getPic(), holder.iv);
        holder.title.setText(lResultBean.getTitle());
        // Multiplying by 1000L forces long arithmetic, turning seconds into milliseconds; e.g.
        // 1500000000 gives 1500000000000.
        holder.time.setText(TimeUtils.getDateTimeFromMillisecond(lResultBean.getCtime() * 1000L));
        // Each branch sets the visibility of both views it touches, but the spending branch also
        // changes num's background and colour, and the count branch does not undo that. Mixed
        // types in one list would leave recycled rows styled wrongly.
        if (type == 1) {
            holder.detail.setVisibility(View.VISIBLE);
            // E.g. num 3 reads "已购3章".
            holder.num.setText("已购" + String.valueOf(lResultBean.getNum()) + "章");
        } else {
            holder.detail.setVisibility(View.GONE);

            holder.num.setBackgroundResource(R.color.white);
            holder.num.setTextColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
            holder.num.setVisibility(View.VISIBLE);

            // E.g. rmb 6 and money 600 read "-6元（600书币）".
            holder.num.setText("-" + lResultBean.getRmb() + "元（" + lResultBean.getMoney() + "书币）");
        }


        // Listeners are reattached on each bind so they capture the item now in this row. The
        // detail view is visible only in type 1; it clears the map and passes book_id and
        // book_name to BuyChapterListActivity.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                MapUtils.clear();
                MapUtils.getMap().put("book_id", String.valueOf(lResultBean.getBid()));
                MapUtils.getMap().put("book_name", lResultBean.getTitle());
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BuyChapterListActivity.class, MapUtils.getMap());
            }
        });

        // A tap on the whole row passes only book_id to BookDetailActivity. The map is cleared
        // first so that it holds just that key when passed on.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapUtils.clear();
                MapUtils.getMap().put("book_id", String.valueOf(lResultBean.getBid()));
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BookDetailActivity.class, MapUtils.getMap());
            }
        });

        return convertView;
    }

    /**
     * Holds the row's five child views, found once when the row is first inflated.
     */
    class ViewHolder {
        ImageView iv;
        TextView title;
        TextView time;
        TextView num;
        TextView detail;
    }
}
