/*
 * Shows emoji drawables in a grid and reports a tapped one as text. Each cell is inflated once and
 * then reused through its tag. On every bind the image is set from the drawable id, and a click
 * listener is attached that looks up the phrase for the cell's position through EmotionsParser and
 * passes it to the listener given to setEmojiListener.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.publics.EmojiListener;
import com.cyvator.zhuishu.utils.emojiUtils.EmotionsParser;

import java.util.List;

/**
 * Emoji picker grid. The drawables come in EmotionsParser's order, so a tapped cell's position
 * gives its phrase ("[/流汗]" ...), which is handed to the EmojiListener.
 */
public class EmojiGvAdapter extends ArrayAdapter<Integer> {

    /**
     * Receives the phrase of a tapped emoji; while it is null, taps do nothing.
     */
    private EmojiListener mEmojiListener;

    public EmojiGvAdapter(@NonNull Context context, int resource, @NonNull List<Integer> drawableIds) {
        super(context, resource, drawableIds);
    }

    public void setEmojiListener(EmojiListener emojiListener) {
        this.mEmojiListener = emojiListener;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_emoji_layout, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.emoji_iv);
            // The ImageView is kept as the tag so a reused cell skips findViewById.
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        imageView.setImageResource(getItem(position));
        // The listener is set again on every bind because a reused cell must report its new
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmojiListener != null) {
                    mEmojiListener.StringByEmoji(EmotionsParser.getEmotionPhrase(position));
                }
            }
        });
        return convertView;
    }
}
