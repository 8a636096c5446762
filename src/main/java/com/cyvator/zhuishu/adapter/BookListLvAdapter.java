/*
 * Fills ListView rows with topic entries: a title, an intro, a row of tag labels built from a
 * comma-separated tag string, and three cover images. Rows are reused through a holder kept in the
 * view's tag. On every call the texts are reset, the tag labels are rebuilt from scratch and all
 * three images are reloaded.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.TopicBean;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BookListLvAdapter extends ArrayAdapter<TopicBean> {

    public BookListLvAdapter(@NonNull Context context, int resource, List<TopicBean> list) {
        super(context, resource, list);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        BookCaseItemViewHolder book;
        if (null == convertView) {
            // Inflated with no parent; the holder stored as the tag lets later calls skip the
            // findViewById lookups.
            convertView = View.inflate(getContext(), R.layout.item_book_city_jx_layout, null);
            book = new BookCaseItemViewHolder();
            book.title = (TextView) convertView.findViewById(R.id.more_title_tv);
            book.context = (TextView) convertView.findViewById(R.id.more_context_tv);
            book.tagsLayout = (LinearLayout) convertView.findViewById(R.id.tags_layout);

            book.bookCoverLeft = (ImageView) convertView.findViewById(R.id.more_img_left_iv);
            book.bookCoverRight = (ImageView) convertView.findViewById(R.id.more_img_right_iv);
            book.bookCoverMid = (ImageView) convertView.findViewById(R.id.more_img_mid_iv);

            convertView.setTag(book);
        } else {
            book = (BookCaseItemViewHolder) convertView.getTag();
        }
        TopicBean item = getItem(position);

        book.title.setText(item.getTitle());
        book.context.setText(item.getIntro());

        // The tag layout is emptied in both branches because a recycled row still holds the labels
        // of its previous topic; otherwise labels would pile up across rebinds.
        if (!TextUtils.isEmpty(item.getTag())){
            String[] s = item.getTag().split(",");
            book.tagsLayout.removeAllViews();
            // String.split drops trailing empty strings, so a tag string such as "," yields an
            // empty array and no labels. "a,b" yields two labels, while "a,,b" yields three, the
            // middle one empty.
            if (s.length>0){
                for (String t:s){
                    TextView textView = new TextView(getContext());
                    textView.setTextSize(12);
                    // Padding and the right margin are in pixels, while setTextSize(12) is in
                    // scaled pixels.
                    textView.setPadding(10,5,10,5);
                    // Colours are resolved through SkinCompatResources so the labels follow the
                    // active skin.
                    textView.setTextColor(SkinCompatResources.getColor(getContext(),R.color.md_grey_600));
                    textView.setBackgroundColor(SkinCompatResources.getColor(getContext(),R.color.md_grey_200));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = 10;
                    textView.setText(t);
                    book.tagsLayout.addView(textView,layoutParams);
                }
            }
        } else {
            book.tagsLayout.removeAllViews();
        }

        // pic1 goes to the left cover, pic2 to the right and pic3 to the middle.
        ImageByGlide.setImage(getContext(), item.getPic1(), book.bookCoverLeft);
        ImageByGlide.setImage(getContext(), item.getPic2(), book.bookCoverRight);
        ImageByGlide.setImage(getContext(), item.getPic3(), book.bookCoverMid);

        return convertView;
    }

    /**
     * Holds the row's views so they are looked up once per inflated row.
     */
    class BookCaseItemViewHolder {
        TextView title;
        TextView context;
        LinearLayout tagsLayout;

        ImageView bookCoverLeft;
        ImageView bookCoverRight;
        ImageView bookCoverMid;
    }
}
