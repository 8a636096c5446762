/*
 * Turns a status string into a SpannableString in which each known emoticon phrase is drawn as an
 * image. getStructure finds every bracketed token with EMOTION_PATTERN and records its text and
 * position. parseStatusString then resolves each token through an EmotionsParser and lays a 25dp
 * bitmap span over it.
 */
package com.cyvator.zhuishu.utils.emojiUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.cyvator.zhuishu.utils.BitMapUtils;
import com.cyvator.zhuishu.utils.DpiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringTool {

	/**
	 * Matches "[" then any run of '/', CJK ideographs, ASCII letters or digits, then "]". It also
	 * matches tokens that are not emoticons, such as "[abc]"; the parser lookup filters those out.
	 */
	public static final String EMOTION_PATTERN = "\\[[//\\u4e00-\\u9fa5a-zA-Z0-9]*\\]";
	public static final String PHRASE = "phrase";
	public static final String START = "start";
	public static final String END = "end";

	public static SpannableString parseStatusString(String status, Context context, EmotionsParser parser){
		// Null or empty input returns null rather than an empty SpannableString.
		if (status == null || "".equals(status)) {
			return null;
		}
		SpannableString spannableString = new SpannableString(status);
		// Cheap pre-check: without "[/" no phrase can be known, so the regex scan and the parser
		// are skipped. This means parser may be null only in that case.
		if(status.contains("[/")){
			List<HashMap<String,String>> mList = getStructure(status, EMOTION_PATTERN);
			for(HashMap<String,String> hash : mList){
				Bitmap bitmap = null;
				int id = parser.getDrawableID(hash.get(PHRASE));
				// An ID of 0 means the token is not a known phrase, so no bitmap is decoded and
				// that text stays as plain characters.
				if (id != 0) {
					bitmap = BitMapUtils.decodeResourcesDrawable(context, id, DpiUtils.dipTopx(25), DpiUtils.dipTopx(25));
				}
				if (bitmap != null) {
					ImageSpan span = new ImageSpan(context, bitmap);
					// The span covers exactly the matched characters, so the image replaces them
					// on screen. For "好[/钱]" the match runs from 1 to 5.
					spannableString.setSpan(span, Integer.parseInt(hash.get(START)), Integer.parseInt(hash.get(END)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannableString;
	}

	/**
	 * Returns one map per non-overlapping match, in the order they appear, holding the phrase and
	 * its start and end offsets; end is exclusive. The list is empty if nothing matches.
	 */
	private static List<HashMap<String,String>> getStructure(String str,String patternStr){
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(str);
		List<HashMap<String,String>> list = new ArrayList<>();
		while(matcher.find()){
			HashMap<String,String> hash = new HashMap<>();
			hash.put(START,String.valueOf(matcher.start()));
			hash.put(END, String.valueOf(matcher.end()));
			hash.put(PHRASE, matcher.group());
			list.add(hash);
		}
		
		return list;
	}
}
