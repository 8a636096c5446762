/*
 * Keeps the bookshelf as one static in-memory list, loaded from the local ACache on the first
 * getInstance call and written back in full after each change. Every other method needs an
 * instance, so getInstance must run first and fill the list. Additions check for duplicates by id,
 * except single local books. Removals go by id, by path, or by object equality through
 * List.remove. moveToFirstById and addBeanToBookCaseFirst call each other: an existing book is
 * deleted and then re-added at the front. deleteAllNetBook keeps only the local books.
 */
package com.cyvator.zhuishu.read.manager;

import android.text.TextUtils;

import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//书架数据，保存到本地缓存
public class BookCaseManager {
    /**
     * Created lazily on the first getInstance call; later calls return this same object.
     */
    private static BookCaseManager manager;
    /**
     * Static and shared by all callers. Each change rewrites the whole list to the cache under
     * MY_BOOK_CASE_DATA.
     */
    private static List<BaseBookEntity> sBaseBookEntityList;

    //用cache存储的list，如果为空创建new
    public static BookCaseManager getInstance() {
        if (manager == null) {
            manager = new BookCaseManager();
            // The cached object is cast to a list; when the cache has no entry, an empty list is
            // used instead.
            sBaseBookEntityList = (List<BaseBookEntity>) Constants.sLocalBookCaseACache.getAsObject(StaticKey.ACacheKey.MY_BOOK_CASE_DATA);
            if (sBaseBookEntityList==null){
                sBaseBookEntityList = new ArrayList<>();
            }
        }
        return manager;
    }
    //添加到首位
    public void addBeanToBookCaseFirst(BaseBookEntity entity) {
        if (entity == null) {
            return;
        }
        // An id already on the shelf is moved rather than added, so the shelf never gets a second
        // copy through this path.
        if (isExistById(entity.getId())) {
            moveToFirstById(entity.getId());
        } else {
            getAllList().add(0, entity);
            Constants.sLocalBookCaseACache.put(StaticKey.ACacheKey.MY_BOOK_CASE_DATA, (Serializable) BookCaseManager.this.getAllList());
        }
    }
    //单本添加
    public void addBeanToBookCase(BaseBookEntity entity) {
        if (entity == null) {
            return;
        }
        // Local books skip the id check, so a local book is appended even when its id is already
        // on the shelf.
        if (entity.isLocal()) {
        } else {
            if (isExistById(entity.getId())) {
                return;
            }
        }
        LogUtil.i("addBeanToBookCase:" + entity.toString());
        LogUtil.i("before number:" + BookCaseManager.this.getAllList().size() + "\nafter number:" + (BookCaseManager.this.getAllList().size() + 1) + "\nadd book:" + entity.toString());
        BookCaseManager.this.getAllList().add(entity);
        Constants.sLocalBookCaseACache.put(StaticKey.ACacheKey.MY_BOOK_CASE_DATA, (Serializable) BookCaseManager.this.getAllList());
    }
    //同时添加多个BaseBookEntity
    public void addBeansToBookCase(List<BaseBookEntity> list) {
        LogUtil.d("addBeansToBookCase");
        if (list == null || list.isEmpty()) {
            return;
        }
        //从待添加列表中去掉书架已有的书
        Iterator<BaseBookEntity> iterator = list.iterator();
        // Removes shelf duplicates from the caller's list itself, so that list must support
        // removal and is changed after the call. Duplicates inside the list are not checked: shelf
        // [a] plus list [a, b, b] leaves the list as [b, b] and the shelf as [a, b, b].
        while (iterator.hasNext()) {
            BaseBookEntity entity = iterator.next();
            if (isExistById(entity.getId())) {
                iterator.remove();
            }
        }
        LogUtil.i("before number:" + getAllList().size() + "\nafter number:" + (getAllList().size() + list.size()) + "\nadd books:" + list);

        //添加到书架
        getAllList().addAll(list);
        Constants.sLocalBookCaseACache.put(StaticKey.ACacheKey.MY_BOOK_CASE_DATA, (Serializable) getAllList());
    }
    //将书本移到首位
    public boolean moveToFirstById(String id) {
        // The book is fetched before the delete, because deleteBookById drops it from the list.
        if (isExistById(id)){
            BaseBookEntity beanById=getBeanById(id);
            // After the delete the id is no longer found, so addBeanToBookCaseFirst takes its
            // insert branch and puts the book at index 0.
            deleteBookById(id);
            addBeanToBookCaseFirst(beanById);
            return true;
        }
        return false;
    }

    //返回所有已添加到书架的书
    public List<BaseBookEntity> getAllList() {
        // Keeps callers from ever getting null, even if the static list was not set.
        if (sBaseBookEntityList == null) {
            sBaseBookEntityList =new ArrayList<>();
        }
        LogUtil.i(sBaseBookEntityList.size());
        return sBaseBookEntityList;
    }

    //通过id获取书
    public BaseBookEntity getBeanById(String mId) {
        if (TextUtils.isEmpty(mId)) {
            return null;
        }
        if (getAllList().isEmpty()) {
            return null;
        }
        LogUtil.i(mId);
        for (BaseBookEntity entity : getAllList()) {
            LogUtil.i(entity.getId());
            // The first match in shelf order is returned; this loop is the lookup that isExistById
            // and deleteBookById rely on.
            if (entity.getId().equals(mId)) {
                return entity;
            }
        }
        return null;
    }
    //通过路径获取书
    public BaseBookEntity getBeanByPath(String mPath) {
        if (TextUtils.isEmpty(mPath)) {
            return null;
        }
        if (getAllList().isEmpty()) {
            return null;
        }
        for (BaseBookEntity entity : getAllList()) {
            // Matches the stored path exactly; only the first book with that path is returned.
            if (entity.getPath().equals(mPath)) {
                return entity;
            }
        }
        return null;
    }
    //判断书架里是否存在此书
    public boolean isExistById(String mId) {
        if (TextUtils.isEmpty(mId)) {
            return false;
        }
        if (getAllList().isEmpty()) {
            return false;
        }
        for (BaseBookEntity entity : getAllList()) {
            if (entity.getId().equals(mId)) {
                return true;
            }
        }
        return false;
    }
    //判断书架是否空
    public boolean isEmpty() {
        return getAllList().isEmpty();
    }

    //删除指定路径的书
    public void deleteBookByPath(String mPath) {
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        if (getAllList().isEmpty()) {
            return;
        }
        // Only the first book with this path is removed, and the cache is written only when
        // something was removed.
        BaseBookEntity entity = getBeanByPath(mPath);
        if (entity != null) {
            getAllList().remove(entity);
            Constants.sLocalBookCaseACache.put(StaticKey.ACacheKey.MY_BOOK_CASE_DATA, (Serializable) BookCaseManager.this.getAllList());
        }
    }

    //通过id删除书
    public void deleteBookById(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        if (getAllList().isEmpty()) {
            return;
        }
        BaseBookEntity entity = getBeanById(bookId);
        if (entity != null) {
            getAllList().remove(entity);
            Constants.sLocalBookCaseACache.put(StaticKey.ACacheKey.MY_BOOK_CASE_DATA, (Serializable) BookCaseManager.this.getAllList());
        }
    }



    //通过Beans删除
    public void deleteBookByBeans(List<BaseBookEntity> books) {
        if (books == null || books.isEmpty()) {
            return;
        }
        if (getAllList().isEmpty()) {
            return;
        }
        // List.remove uses equals and removes one occurrence per item; items not on the shelf are
        // skipped, but the cache is still rewritten.
        for (BaseBookEntity book : books) {
            getAllList().remove(book);
        }
        Constants.sLocalBookCaseACache.put(StaticKey.ACacheKey.MY_BOOK_CASE_DATA, (Serializable) BookCaseManager.this.getAllList());
    }

    //通过Bean删除
    public void deleteBookByBean(BaseBookEntity book) {
        if (book == null) {
            return;
        }
        if (getAllList().isEmpty()) {
            return;
        }
        getAllList().remove(book);
        Constants.sLocalBookCaseACache.put(StaticKey.ACacheKey.MY_BOOK_CASE_DATA, (Serializable) BookCaseManager.this.getAllList());
    }

    //删除书架全部书
    public void deleteAllBook() {
        getAllList().clear();
        // A new empty list is cached rather than the shared one; both are empty at this point.
        Constants.sLocalBookCaseACache.put(StaticKey.ACacheKey.MY_BOOK_CASE_DATA,new ArrayList<BaseBookEntity>());
    }
    
    public void deleteAllNetBook(){
        LogUtil.i("deleteAllNetBook");
        List<BaseBookEntity> newList = new ArrayList<>();//取出其中的本地书
        // Copies the local books in their shelf order, so [net1, local1, net2, local2] becomes
        // [local1, local2].
        for (int i = 0; i < getAllList().size(); i++) {
            if (getAllList().get(i).isLocal()) {
                newList.add(getAllList().get(i));
            }
        }
        // deleteAllBook also clears the in-memory list, so the local books are added back to it
        // before the cache is written.
        deleteAllBook();
        //重新添加本地书
        getAllList().addAll(newList);
        Constants.sLocalBookCaseACache.put(StaticKey.ACacheKey.MY_BOOK_CASE_DATA, (Serializable) getAllList());
    }

}
