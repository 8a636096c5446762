/*
 * Draws category names as outlined labels and turns taps into choose or cancel calls. The chosen
 * state is not kept per cell: each bind checks whether the category's id, as a string, is in
 * mLikes. That check picks the accent or grey colour for both the text and a rounded 1dp stroke.
 * The adapter never changes mLikes itself; the listener decides and passes a new list to setLikes,
 * which redraws the grid.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.ClassListEntity;
import com.cyvator.zhuishu.utils.DpiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of category names to pick preferred categories from. A chosen category is drawn in the
 * accent colour; a tap tells the OnChoiceListener to choose or to drop it, and the listener hands
 * the new choice back through setLikes.
 */
public class PersonalLikeGvAdapter extends ArrayAdapter<ClassListEntity.ResultBean.ListBean> {

    /**
     * Ids of the chosen categories, as strings. The list starts empty, so nothing is marked chosen
     * before setLikes. It must not be set to null, because getView calls contains on it.
     */
    private List<String> mLikes = new ArrayList<>();
    private OnChoiceListener mOnChoiceListener;

    public interface OnChoiceListener {
        void choiceId(String id);

        void cancel(String id);
    }

    public PersonalLikeGvAdapter(@NonNull Context context, int resource, @NonNull List<ClassListEntity.ResultBean.ListBean> objects) {
        super(context, resource, objects);
    }

    public void setOnChoiceListener(OnChoiceListener onChoiceListener) {
        this.mOnChoiceListener = onChoiceListener;
    }

    /**
     * The ids of the chosen categories; the grid redraws with them.
     */
    public void setLikes(List<String> likes) {
        // The given list is kept as it is, not copied.
        this.mLikes = likes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView nameTv;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_personal_like_layout, parent, false);
            nameTv = (TextView) convertView.findViewById(R.id.type_name_tv);
            convertView.setTag(nameTv);
        } else {
            nameTv = (TextView) convertView.getTag();
        }
        ClassListEntity.ResultBean.ListBean bean = getItem(position);
        // The id is turned into a string to match the entries of mLikes; id 7 matches "7".
        final String id = String.valueOf(bean.getId());
        // The click listener uses this captured value; it stays right because setLikes rebinds
        // every cell after each change.
        final boolean chosen = mLikes.contains(id);
        nameTv.setText(bean.getName());

        int color = ContextCompat.getColor(getContext(), chosen ? R.color.colorAccent : R.color.md_grey_500);
        // A new drawable is built on each bind, since a reused cell may switch between chosen and
        // not chosen.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DpiUtils.dipTopx(4));
        drawable.setStroke(DpiUtils.dipTopx(1), color);
        nameTv.setBackground(drawable);
        nameTv.setTextColor(color);

        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap changes nothing.
                if (mOnChoiceListener == null) return;
                if (chosen) {
                    mOnChoiceListener.cancel(id);
                } else {
                    mOnChoiceListener.choiceId(id);
                }
            }
        });
        return convertView;
    }
}
