/*
 * Binds local text-file entries into rows showing the file name and a size string, which
 * FileUtils.getDataSize builds from the raw size. The layout ids go straight to the EasyRVAdapter
 * base.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.utils.FileUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.ArrayList;

public class LocalTxtRvAdapter extends EasyRVAdapter<FileUtils.FileInfo> {


    public LocalTxtRvAdapter(Context context, ArrayList<FileUtils.FileInfo> data, int... layoutId) {
        super(context, data, layoutId);
        LogUtil.d("LocalTxtRvAdapter oncreat");

    }

    @Override
    protected void onBindData(EasyRVHolder holder, int position, FileUtils.FileInfo item) {
        holder.setText(R.id.local_txt_name_tv, item.getFileName());
        holder.setText(R.id.local_txt_size_tv, FileUtils.getDataSize(item.getSize()));

    }
}
