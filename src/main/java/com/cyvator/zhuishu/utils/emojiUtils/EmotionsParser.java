/*
 * Maps bracketed emoticon phrases such as "[/钱]" to drawable resource IDs. Two static tables are
 * matched by position: the phrase at index i goes with the drawable at index i. Callers can read
 * those tables directly, or build an instance whose constructor turns them into a phrase-to-ID map
 * that the lookups then use.
 */
package com.cyvator.zhuishu.utils.emojiUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyvator.zhuishu.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EmotionsParser {
	private HashMap<String, Integer> mEmotionsMap;
	private Context mContext;

	/**
	 * Order matters: each entry must stay at the same index as its drawable in mEmotionsId,
	 * because the constructor pairs them by index.
	 */
	private static final String[] mEmotionsName = { "[/流汗]", "[/钱]", "[/发怒]",
			"[/浮云]", "[/给力]", "[/大哭]", "[/憨笑]", "[/色]", "[/奋斗]",
			"[/鼓掌]", "[/鄙视]", "[/可爱]", "[/闭嘴]", "[/疑问]", "[/抓狂]",
			"[/惊讶]", "[/可怜]", "[/弱]", "[/强]", "[/握手]", "[/拳头]", "[/酒]",
			"[/玫瑰]", "[/打酱油]" };

	private static final List<Integer> mEmotionsId = Arrays.asList(
			R.drawable.emotion_1, R.drawable.emotion_2, R.drawable.emotion_3,
			R.drawable.emotion_4, R.drawable.emotion_5, R.drawable.emotion_6,
			R.drawable.emotion_7, R.drawable.emotion_8, R.drawable.emotion_9,
			R.drawable.emotion_10, R.drawable.emotion_11,
			R.drawable.emotion_12, R.drawable.emotion_13,
			R.drawable.emotion_14, R.drawable.emotion_15,
			R.drawable.emotion_16, R.drawable.emotion_17,
			R.drawable.emotion_18, R.drawable.emotion_19,
			R.drawable.emotion_20, R.drawable.emotion_21,
			R.drawable.emotion_22, R.drawable.emotion_23,
			R.drawable.emotion_24);

	/**
	 * Returns the shared static list itself, not a copy.
	 */
	public static List<Integer> getAllDrawableID() {
		return mEmotionsId;
	}

	/**
	 * Position is a zero-based index into the shared tables; out-of-range values throw from
	 * List.get.
	 */
	public static int getDrawableID(int position) {
		return mEmotionsId.get(position);
	}

	/**
	 * Returns the shared static array itself, so any write to it changes the phrases every caller
	 * and later constructor sees.
	 */
	public static String[] getAllEmotionPhrase() {
		return mEmotionsName;
	}

	public static String getEmotionPhrase(int position) {
		return mEmotionsName[position];
	}

	public EmotionsParser(Context context) {
		mContext = context;
		mEmotionsMap = new HashMap<String, Integer>(mEmotionsName.length);
		// Fails fast if the two tables differ in length, since pairing by index would otherwise
		// drop or misassign entries.
		if (mEmotionsName.length != mEmotionsId.size()) {
			throw new IndexOutOfBoundsException("EmotionsParser");
		}
		for (int i = 0; i < mEmotionsName.length; i++) {
			mEmotionsMap.put(mEmotionsName[i], mEmotionsId.get(i));
		}
	}

	public Drawable getDrawableByPhrase(String phrase) {
		if (mEmotionsMap == null) {
			return null;
		}
		return mContext.getResources().getDrawable(
				mEmotionsMap.get(phrase));
	}

	/**
	 * Returns 0 when the phrase is unknown or null, and callers treat 0 as "no emoticon"; a real
	 * phrase such as "[/钱]" returns the ID at the same index.
	 */
	public int getDrawableID(String phrase) {
		if (mEmotionsMap == null) {
			return 0;
		}
		if (mEmotionsMap.containsKey(phrase)) {
			return mEmotionsMap.get(phrase);
		}
		return 0;
	}

}
