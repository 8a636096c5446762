/*
 * A horizontal LinearLayout of starCount star ImageViews, each filled or empty according to a
 * float rating. The constructor reads size, padding, initial rating, step size, count, both
 * drawables and clickability from styled attributes by index. It then builds the stars with
 * initView and paints them with setStar. When the bar is clickable, clicking a star calls setStar
 * with that star's position, and setStar notifies the listener before refilling. setStarCount
 * rebuilds the children as empty stars without repainting the rating, and the size setter only
 * affects stars built later.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvator.zhuishu.R;

import java.math.BigDecimal;

public class CustomRatingBar extends LinearLayout {

	private int starCount;
	/**
	 * Current rating; setStar stores it, and its whole part decides how many stars are filled.
	 */
	private float starStep;
	private float starImageSize;
	private float starPadding;
	private Drawable starEmptyDrawable;
	private Drawable starFillDrawable;

	private boolean mClickable;
	private StepSize stepSize;

	private OnRatingChangeListener onRatingChangeListener;

	public float getStarStep() {
		return starStep;
	}

	public void setStarFillDrawable(Drawable starFillDrawable) {
		this.starFillDrawable = starFillDrawable;
	}

	public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
		this.starEmptyDrawable = starEmptyDrawable;
	}

	@Override
	public void setClickable(boolean clickable) {
		this.mClickable = clickable;
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	public void setStarImageSize(float starImageSize) {
		this.starImageSize = starImageSize;
	}

	public void setStepSize(StepSize stepSize) {
		this.stepSize = stepSize;
	}

	public enum StepSize {
		Half(0), Full(1);
		int step;

		StepSize(int step) {
			this.step = step;
		}

		/**
		 * Any value other than 0 or 1 throws IllegalArgumentException, and the constructor does
		 * not catch it.
		 */
		public static StepSize fromStep(int step) {
			for (StepSize stepSize : StepSize.values()) {
				if (stepSize.step == step) {
					return stepSize;
				}
			}
			throw new IllegalArgumentException();
		}
	}

	public interface OnRatingChangeListener {
		void onRatingChange(float ratingCount);
	}

	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);

		final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
		// Attributes are read by numeric index into R.styleable.RatingBar, so these indices must
		// follow that styleable's order. The defaults are 20 px size, no padding, rating 0, Half
		// step, five stars and not clickable.
		this.starImageSize = attributes.getDimension(5, 20);
		this.starPadding = attributes.getDimension(6, 0);
		this.starStep = attributes.getFloat(7, 0);
		this.stepSize = StepSize.fromStep(attributes.getInt(8, StepSize.Half.step));
		this.starCount = attributes.getInteger(1, 5);
		this.starEmptyDrawable = attributes.getDrawable(2);
		this.starFillDrawable = attributes.getDrawable(3);
		this.mClickable = attributes.getBoolean(0, false);

		// recycle must come only after every attribute has been read.
		attributes.recycle();
		initView();
		setStar(starStep);
	}

	private void initView() {
		removeAllViews();
		for (int i = 0; i < starCount; i++) {
			ImageView imageView = getStarImageView();
			imageView.setImageDrawable(starEmptyDrawable);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mClickable){
						// index of the last filled star; a whole rating ends one star earlier
						int end = (int) starStep;
						// Building BigDecimal values from the strings gives an exact fractional
						// test. A rating of 3.0 moves end to 2, while 2.5 keeps end at 2.
						if (new BigDecimal(Float.toString(starStep)).subtract(new BigDecimal(Integer.toString(end))).floatValue()==0) {
							end = end - 1;
						}

						// Clicking the star at end does nothing. Any other star sets the rating to
						// its index plus one, so clicking index 4 gives 5.
						if (indexOfChild(v) > end) {
							setStar(indexOfChild(v) + 1);
						} else if (indexOfChild(v) == end) {
							return;
						} else {
							setStar(indexOfChild(v) + 1);
						}
					}
				}
			});
			addView(imageView);
		}
	}

	private ImageView getStarImageView() {
		ImageView imageView = new ImageView(getContext());
		// Each star is a square of the rounded image size, and the padding is applied only as a
		// right margin.
		LayoutParams layoutParams = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
		layoutParams.setMargins(0, 0, Math.round(starPadding), 0);
		imageView.setLayoutParams(layoutParams);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageDrawable(starEmptyDrawable);
		imageView.setMinimumWidth(10);
		imageView.setMaxHeight(10);
		return imageView;
	}

	public int getStarCount() {
		return starCount;
	}

	public void setStarCount(int starCount) {
		this.starCount = starCount;
		initView();
	}

	/**
	 * The listener hears the new value before starStep changes, even when it equals the current
	 * rating.
	 */
	public void setStar(float star) {
		if (this.onRatingChangeListener != null) {
			this.onRatingChangeListener.onRatingChange(star);
		}
		this.starStep = star;
		// Only the whole part fills stars: 2.5 fills two and empties the rest. A value above
		// starCount makes getChildAt return null for the missing index, so the cast call fails.
		int fillStartCount = (int) star;
		for (int i = 0; i < fillStartCount; i++) {
			((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
		}
		for (int i = fillStartCount; i < starCount; i++) {
			((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
		}
	}
}
