/*
 * Lists every non-empty .txt file under external storage and, on a tap, adds that file to the
 * bookshelf as a local book and opens it in ReadActivity. Both doSomethingOnCreate and reLoadData
 * go through checkPermissionAndScan. It scans at once when read permission is held; otherwise it
 * asks for permission and the scan starts from onRequestPermissionsResult. The directory walk runs
 * on a plain thread and hands its list back on the UI thread, where mFileInfos, which the adapter
 * shares, is replaced. Opening a file builds a BaseBookEntity keyed by the absolute path and
 * copies it into the BookInfoBean that the reader takes.
 */
package com.cyvator.zhuishu.activity.book;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.LocalTxtRvAdapter;
import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.entity.BookDetailsEntity;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.read.manager.BookCaseManager;
import com.cyvator.zhuishu.utils.FileUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地书籍：列出手机存储里的 TXT 文件，点击的那本作为本地书加入书架并在阅读器中打开。
 */
public class LocalBookActivity extends BaseActivity {

    private static final int REQUEST_READ_STORAGE = 1;

    /**
     * The adapter holds this same list, so it is only changed on the UI thread and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<FileUtils.FileInfo> mFileInfos = new ArrayList<>();
    private LocalTxtRvAdapter mLocalTxtRvAdapter;
    private View mEmptyTv;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_local_book);
    }

    @Override
    public void doSomethingOnCreate() {
        mEmptyTv = findViewById(R.id.local_empty_tv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.local_txt_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is subclassed only to attach a click listener to each bound row. Each bind
        // replaces the row's listener, so a tap opens the file the row currently shows, even after
        // the holder is recycled.
        mLocalTxtRvAdapter = new LocalTxtRvAdapter(this, mFileInfos, R.layout.item_local_txt_layout) {
            @Override
            protected void onBindData(EasyRVHolder holder, int position, final FileUtils.FileInfo item) {
                super.onBindData(holder, position, item);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewsUtils.setViewNotDoubleClick(v);
                        openLocalBook(item.getFile());
                    }
                });
            }
        };
        recyclerView.setAdapter(mLocalTxtRvAdapter);
        checkPermissionAndScan();
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("本地书籍");
    }

    @Override
    public void reLoadData() {
        checkPermissionAndScan();
    }

    private void checkPermissionAndScan() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            scanTxtFiles();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_STORAGE) return;
        // An empty grantResults array means the request was interrupted; it is handled like a
        // denial and leaves the retry view on screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scanTxtFiles();
        } else {
            ToastUtils.showToast("没有读取存储的权限，无法查找本地书籍");
            showReDoView();
        }
    }

    /**
     * 在工作线程里查找存储中的 TXT 文件，找完回到主线程显示
     */
    private void scanTxtFiles() {
        showLoadView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is built in a local variable and crosses to the UI thread only when
                // complete, so the adapter never sees a half-filled list.
                final List<File> files = new ArrayList<>();
                findTxtFiles(Environment.getExternalStorageDirectory(), files);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may be gone by the time a long scan ends, and its views are
                        // then left alone.
                        if (isDestroyed()) return;
                        mFileInfos.clear();
                        for (File file : files) {
                            mFileInfos.add(new FileUtils.FileInfo(file));
                        }
                        mLocalTxtRvAdapter.notifyDataSetChanged();
                        // The empty-state text is shown only when the scan found no file at all; a
                        // failed scan of a directory just contributes nothing.
                        mEmptyTv.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
                        showRootView();
                    }
                });
            }
        }).start();
    }

    /**
     * 递归查找非空的 .txt 文件，跳过隐藏目录；同一目录里按文件名排序
     */
    private static void findTxtFiles(File dir, List<File> result) {
        // listFiles returns null for a path that is unreadable or not a directory, which ends that
        // branch without an error.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        // Sorting by File's natural path order makes each directory come out in name order, and
        // the walk is depth-first, so a subfolder's books appear before its later siblings.
        Arrays.sort(files);
        for (File file : files) {
            // Hidden files and hidden directories are both skipped, so the contents of a folder
            // such as .cache are never visited.
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) {
                findTxtFiles(file, result);
            } else if (file.getName().toLowerCase().endsWith(".txt") && file.length() > 0) {
                result.add(file);
            }
        }
    }

    /**
     * 以文件路径作本地书的 id，加入书架首位，再像 MainActivity 打开本地书那样交给阅读器
     */
    private void openLocalBook(File file) {
        String path = file.getAbsolutePath();
        // Strips the four characters of the extension that findTxtFiles guaranteed, e.g.
        // "novel.TXT" becomes "novel".
        String title = file.getName().substring(0, file.getName().length() - ".txt".length());
        // The path doubles as the book id, so opening the same file again gives the same id, and
        // ReadActivity finds the progress and table of contents it stored under it.
        BaseBookEntity localBook = BaseBookEntity.getInstance(path, title, "", "", "", "");
        localBook.setPath(path);
        localBook.setLocal(true);
        BookCaseManager.getInstance().addBeanToBookCaseFirst(localBook);
        EventBus.getDefault().post(new MessageEvent(11003));

        // ReadActivity takes isLocal and path from this bean to choose its TXT branch; flag -1
        // resumes from the saved progress.
        BookDetailsEntity.ResultBean.BookInfoBean tempBook = new BookDetailsEntity.ResultBean.BookInfoBean();
        tempBook.setId(localBook.getId());
        tempBook.setTitle(localBook.getTitle());
        tempBook.setPic(localBook.getPic());
        tempBook.setDaodu(localBook.getDaodu());
        tempBook.setZhang(localBook.getZhang());
        tempBook.setContact(localBook.getContact());
        tempBook.setPath(localBook.getPath());
        tempBook.setLocal(localBook.isLocal());
        ReadActivity.startActivity(getSoftReferenceContext(), tempBook, -1);
    }
}
