/*
 * Renders recharge options as a grid of radio buttons and tracks the single selection in
 * checkedId. For each row, getView builds the button label as a spannable of price, coin amount
 * and bonus coupons. It picks the badge image and background from the item's quan and hot values
 * and from the first-charge flag shared through Constants.sPayInfoEntity, and it checks only the
 * button whose position equals checkedId. Checking a button stores its position and calls
 * notifyDataSetChanged, so every visible row is redrawn against the new selection.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.PayInfoEntity;
import com.cyvator.zhuishu.publics.Constants;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class PayGvAdapter extends ArrayAdapter<PayInfoEntity.ResultBean.ListBean> {
    /**
     * Position of the selected option, starting at the first item; it is read in getView and
     * written by each row's listener, and it is public so other code can read the chosen position.
     */
    public int checkedId = 0;

    public PayGvAdapter(@NonNull Context context, int resource, List<PayInfoEntity.ResultBean.ListBean> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The holder caches the badge, the hot marker and the radio button under the view's
            // tag for reuse on recycled rows.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pay_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = convertView.findViewById(R.id.pay_item_p);
            viewHolder.rb = convertView.findViewById(R.id.pay_item_cb);
            viewHolder.hot = convertView.findViewById(R.id.hot);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        PayInfoEntity.ResultBean.ListBean item = getItem(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(String.valueOf(item.getRmb()))
                .append("元")
                .append("\n")
                .append(String.valueOf(item.getBi()))
                .append("书币");
        // With rmb 30 and bi 3000 the text is "30元\n3000书币" and i is 3, so the grey colour and the
        // 1.5x size cover only "30元".
        int i = text.toString().indexOf("元") + 1;
        text.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getContext(), R.color.md_grey_800)), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置大小为字体大小的1.5倍
        text.setSpan(new RelativeSizeSpan(1.5f), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A non-zero quan shows the badge, using the first-charge image when isfc is 1 and
        // otherwise the hot or plain present image; zero hides it.
        if (item.getQuan() != 0) {
            viewHolder.iv.setVisibility(View.VISIBLE);
            if (Constants.sPayInfoEntity.getResult().getIsfc() == 1) {
                viewHolder.iv.setImageResource(R.drawable.first_pay);
            } else {
                if (item.getHot() == 1) {
                    viewHolder.iv.setImageResource(R.drawable.present_hot);
                } else {
                    viewHolder.iv.setImageResource(R.drawable.present);
                }
            }
            // The bonus in yuan uses integer division: quan 500 shows "（多送5元）", and 550 also shows
            // 5.
            text.append("+").append(String.valueOf(item.getQuan())).append("书券")
                    .append("\n")
                    .append("（多送").append(String.valueOf(item.getQuan() / 100)).append("元）");
        } else {
            viewHolder.iv.setVisibility(View.GONE);
            text.append("\n")
                    .append("（多送").append("0").append("元）");
        }
        // Both branches above append "（", so start always points at the bonus line, and the colour
        // span runs from there to the end of the text.
        int start = text.toString().indexOf("（");
        // Hot items show the hot marker; under first charge they use the pay_color_4 colour and
        // the _2 background, otherwise the pay_color colour and the plain selector background.
        if (item.getHot() == 1) {
            if (Constants.sPayInfoEntity.getResult().getIsfc() == 1) {
                text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.pay_color_4)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.hot.setVisibility(View.VISIBLE);
                viewHolder.rb.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.selector_pay_cb_bg_2));
            } else {
                text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.pay_color)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.hot.setVisibility(View.VISIBLE);
                viewHolder.rb.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.selector_pay_cb_bg));
            }
        } else {
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.pay_color_4)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.rb.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.selector_pay_cb_bg_2));
        }
        viewHolder.rb.setText(text);

        // Every bind sets the checked state explicitly, because a recycled button still carries
        // the state of the row it last showed.
        if (checkedId == position) {
            viewHolder.rb.setChecked(true);
        } else
            viewHolder.rb.setChecked(false);
        // A new listener is attached on each bind so that it captures the final position of the
        // row this button now shows.
        viewHolder.rb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked) {
                        // Only the transition to checked acts: storing the position and redrawing
                        // makes the other rows call setChecked(false) in getView.
                        if (isChecked) {
                            checkedId = position;
                            notifyDataSetChanged();
                        }
                    }
                });
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        ImageView hot;
        RadioButton rb;
    }
}
