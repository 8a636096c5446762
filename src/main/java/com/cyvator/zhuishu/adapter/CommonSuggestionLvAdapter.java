/*
 * Shows a fixed list of question-and-answer pairs taken from two parallel string arrays, one pair
 * per row.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvator.zhuishu.R;

public class CommonSuggestionLvAdapter extends ArrayAdapter {
    private String[] mQuestions;
    private String[] mAnswers;

    public CommonSuggestionLvAdapter(@NonNull Context context,String[] question,String[] answer) {
        // No list is passed to ArrayAdapter, so the item count and row content come from the
        // arrays rather than from ArrayAdapter's own storage.
        super(context, 0);
        mQuestions = question;
        mAnswers = answer;
    }

    @Override
    public int getCount() {
        // The row count follows the questions array. Each row reads the same index from both
        // arrays, so answers must be at least as long, or an ArrayIndexOutOfBoundsException is
        // thrown.
        return mQuestions.length;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (null==convertView){
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_common_suggestion_layout,null);
            holder = new ViewHolder();
            holder.question = (TextView) convertView.findViewById(R.id.question_title);
            holder.answer = (TextView) convertView.findViewById(R.id.answer_content);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every bind, so recycled rows never show the previous pair.
        holder.question.setText(mQuestions[position]);
        holder.answer.setText(mAnswers[position]);
        return convertView;
    }
    class ViewHolder{
        TextView question;
        TextView answer;
    }
}
