/*
 * Static helpers that read and write the app's local SQLite tables: search history, book ids
 * excluded from reminders, reading history, chapter prices, per-book chapter counts and messages.
 * Each method gets the database from the DataBaseHelper singleton with the application context,
 * does its work inside a transaction, marks it successful, ends it and then closes the database.
 * Most writers and readers first call tableIsExist; a missing table makes writers return false and
 * readers return an empty list. Search-history terms are kept to one row each by isExist checks,
 * and refreshHistory chains delete, add and select so that a repeated term moves to the front.
 */
package com.cyvator.zhuishu.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.bean.BooksChaptersBean;
import com.cyvator.zhuishu.bean.ChapterPriceBean;
import com.cyvator.zhuishu.bean.ReadHistoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state; every member is static and each call opens and closes the database on its own.
 */
public class SQLUtils {

    /**
     * @description 刷新并得到搜索历史记录
     */

    public static List<String> refreshHistory(String key_word){
        // deleteHistory reports true once the term is absent, so the chain only stops if a row
        // survived the delete or the add found one. Example: stored rows a, b; refreshing a
        // removes a, appends it to give b, a, and selectHistory reverses that to a, b.
        if (deleteHistory(key_word)){
            if (addIntoHistory(key_word))
                return selectHistory();
        }
        // null, not an empty list, is what callers get when either step reports false, so they
        // must check for it.
        return null;
    }

    public static List<String> selectHistory(){

        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getReadableDatabase();
        //开启事务
        db.beginTransaction();
        try{
            String sql = "select * from "+DataBaseHelper.search_history;
            Cursor cursor = db.rawQuery(sql,null);
            while (cursor.moveToNext()){
                // Any doubled single quote in a stored term is turned back into a single one
                // before it is returned.
                list.add(cursor.getString(cursor.getColumnIndex("key_word")).replace("''","'"));
            }
            cursor.close();
            db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
        }finally{
            db.endTransaction();//处理完成
        }
        db.close(); //关闭数据库
        // Rows come back in the query's scan order; reversing puts the last inserted term first
        // when that order follows insertion.
        Collections.reverse(list);
        return list;

    }

    /**
     * @description 删除搜索历史记录
     */

    public static boolean deleteHistory(String key_word){
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
        db.beginTransaction();

        try {
            //删除数据
            db.delete(DataBaseHelper.search_history,"key_word = ?",new String[]{key_word});
            db.setTransactionSuccessful();
        }finally {
            //处理完成
            db.endTransaction();
        }
        db.close(); //关闭数据库
        Log.i("search_history sql","delete success");

        // The result comes from isExist, which opens the database again after the close above; it
        // is true when no row with the term remains, whether or not one was deleted.
        if (!isExist(DataBaseHelper.search_history,key_word)){
            Log.i("sql utils", "object is exist in table");
            return true;
        }
        return false;
    }

    /**
     * @param key_word 新搜索项
     * @return 表示是否更新了search_history表
     */
    public static boolean addIntoHistory(String key_word){
        // A term already stored yields false with no insert, which keeps each term in
        // search_history at most once; refreshHistory deletes first so this check passes.
        if (isExist(DataBaseHelper.search_history,key_word)){
            Log.i("sql utils", "object is exist in table");
            return false;
        }
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put("key_word",key_word);

            //插入数据：表名  空列：写NULL即可   ContentValues对象
            db.insert(DataBaseHelper.search_history, null, values);
            db.setTransactionSuccessful();
        }finally {
            //处理完成
            db.endTransaction();
        }
        db.close(); //关闭数据库
        Log.i("search_history sql","add success");
        // true here means the insert was run; the row id that insert returns is not read.
        return true;
    }

    public static List<String> selectNotRemind(){

        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getReadableDatabase();
        //开启事务
        db.beginTransaction();
        try{
            String sql = "select * from "+DataBaseHelper.not_remind;
            Cursor cursor = db.rawQuery(sql,null);
            while (cursor.moveToNext()){
                // Each entry is the b_id text of one row, and the list is reversed the same way as
                // in selectHistory.
                list.add(cursor.getString(cursor.getColumnIndex("b_id")));
            }
            cursor.close();
            db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
        }finally{
            db.endTransaction();//处理完成
        }
        db.close(); //关闭数据库
        Collections.reverse(list);
        return list;

    }

    /**
     * @param book_id 不推送的书籍的ID
     * @return 表示是否更新了not_remind表
     */
    public static boolean addIntoNotRemind(String book_id){
        LogUtil.e("addIntoNotRemind");
        // A book id already stored yields false with no insert, so repeated calls leave one row
        // per id.
        if (isExist(DataBaseHelper.not_remind,book_id)){
            Log.i("sql utils", "object is exist in table");
            return false;
        }
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("b_id",book_id);

            //插入数据：表名  空列：写NULL即可   ContentValues对象
            db.insert(DataBaseHelper.not_remind, null, values);
            db.setTransactionSuccessful();
        }finally {
            //处理完成
            db.endTransaction();
        }
        db.close(); //关闭数据库
        Log.i("not_remind sql","add success");
        return true;
    }

    /**
     * @param bean 行数据
     * @param if_delete_first 如果存在是否先删除
     */
    public static boolean addReadHistory(ReadHistoryBean bean,boolean if_delete_first){
        // A missing table returns false before any delete or insert is attempted.
        if (tableIsExist(DataBaseHelper.read_history)){
            if (if_delete_first){
                Map<String,Object> whereValue = new HashMap<>();
                whereValue.put("b_id",bean.getB_id());
                // With if_delete_first every row having this b_id is removed first, so the insert
                // below replaces the book's entry instead of adding another beside it.
                deleteSQLDataByWhere(DataBaseHelper.read_history,whereValue);
            }
        }else
            return false;

        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("b_id",bean.getB_id());
            values.put("book_name",bean.getBook_name());
            values.put("book_cover_path",bean.getBook_cover_path());
            // time is stored from the bean's value and read back with getLong in
            // selectReadHistory.
            values.put("time",bean.getTime());
            values.put("writer",bean.getWriter());
            values.put("chapter_num",bean.getChapter_num());
            values.put("read_chapter",bean.getRead_chapter());
            LogUtil.d(values);
            //插入数据：表名  空列：写NULL即可   ContentValues对象
            db.insert(DataBaseHelper.read_history, null, values);
            db.setTransactionSuccessful();
        }finally {
            //处理完成
            db.endTransaction();
        }
        db.close(); //关闭数据库
        Log.i("read_history sql","add success");
        return true;
    }

    public static List<ReadHistoryBean> selectReadHistory(){

        List<ReadHistoryBean> list = new ArrayList<>();
        // When the table is missing the empty list is returned, never null.
        if (tableIsExist(DataBaseHelper.read_history)){
        }else
            return list;

        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getReadableDatabase();
        //开启事务
        db.beginTransaction();
        try{
            String sql = "select * from "+DataBaseHelper.read_history;
            Cursor cursor = db.rawQuery(sql,null);
            while (cursor.moveToNext()){
                // One bean per row; the column names read here must match those written by
                // addReadHistory.
                ReadHistoryBean bean = new ReadHistoryBean();
                bean.setB_id(cursor.getString(cursor.getColumnIndex("b_id")));
                bean.setBook_name(cursor.getString(cursor.getColumnIndex("book_name")));
                bean.setBook_cover_path(cursor.getString(cursor.getColumnIndex("book_cover_path")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                bean.setWriter(cursor.getString(cursor.getColumnIndex("writer")));
                bean.setChapter_num(cursor.getInt(cursor.getColumnIndex("chapter_num")));
                bean.setRead_chapter(cursor.getString(cursor.getColumnIndex("read_chapter")));

                list.add(bean);
            }
            cursor.close();
            db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
        }finally{
            db.endTransaction();//处理完成
        }
        db.close(); //关闭数据库
        Collections.reverse(list);
        LogUtil.d(list);
        return list;

    }

    /**
     * Counts rows whose key column equals the value as text: key_word for search_history and b_id
     * for not_remind, the only two names its callers pass. String.valueOf turns a null object into
     * the text null.
     */
    private static boolean isExist(String table_name,Object object){
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getReadableDatabase();
        String sql = null;
        Cursor cursor;
        int number = 0;
        db.beginTransaction();
        try {
            if(table_name.equals(DataBaseHelper.search_history)){
                sql = "select * from "+table_name +" where key_word=?";
            }else if(table_name.equals(DataBaseHelper.not_remind)){
                sql = "select * from "+table_name +" where b_id=?";
            }
            cursor = db.rawQuery(sql,new String[]{String.valueOf(object)});
            number = cursor.getCount();
            cursor.close();
            db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
        }finally{
            db.endTransaction();//处理完成
        }
        db.close(); //关闭数据库
        // One or more matching rows give true.
        return number!=0;
    }

    /**
     * @param table_name table name
     * @return void
     * @description delete the values of table {@param table_name}
     */
    public static void clearHistory(String table_name){
        // The table name is joined into the SQL text, so it must be a real table name; every row
        // is removed while the table itself stays.
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            String sql = "DELETE FROM "+table_name;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
        db.close(); //关闭数据库
    }

    /**
     * @description 添加章节价格信息
     * @param bean 单个章节信息
     * @param if_delete_first 已存在是否先删除
     * @return 是否添加成功
     */
    public static boolean addChapterPrice(ChapterPriceBean bean, boolean if_delete_first){
        // Same flow as addReadHistory, with chapter_id as the key removed before the insert when
        // if_delete_first is set.
        if (tableIsExist(DataBaseHelper.chapter_price_info)){
            if (if_delete_first){
                Map<String,Object> whereValue = new HashMap<>();
                whereValue.put("chapter_id",bean.getC_id());
                deleteSQLDataByWhere(DataBaseHelper.chapter_price_info,whereValue);
            }
        }else
            return false;

        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("chapter_id",bean.getC_id());
            // Both prices are stored as the bean gives them and read back as strings by
            // selectChapterPrice.
            values.put("price",bean.getPrice());
            values.put("price_yj",bean.getPrice_yj());
            LogUtil.d(values);
            //插入数据：表名  空列：写NULL即可   ContentValues对象
            db.insert(DataBaseHelper.chapter_price_info, null, values);
            db.setTransactionSuccessful();
        }finally {
            //处理完成
            db.endTransaction();
        }
        db.close(); //关闭数据库
        Log.i("chapter_price_info sql","add success");
        return true;
    }

    /**
     * @description 获取所有章节信息
     */
    public static List<ChapterPriceBean> selectChapterPrice(){

        List<ChapterPriceBean> list = new ArrayList<>();
        if (tableIsExist(DataBaseHelper.chapter_price_info)){
        }else
            return list;

        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getReadableDatabase();
        //开启事务
        db.beginTransaction();
        try{
            String sql = "select * from "+DataBaseHelper.chapter_price_info;
            Cursor cursor = db.rawQuery(sql,null);
            while (cursor.moveToNext()){
                ChapterPriceBean bean = new ChapterPriceBean();
                bean.setC_id(cursor.getString(cursor.getColumnIndex("chapter_id")));
                bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                bean.setPrice_yj(cursor.getString(cursor.getColumnIndex("price_yj")));
                list.add(bean);
            }
            cursor.close();
            db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
        }finally{
            db.endTransaction();//处理完成
        }
        db.close(); //关闭数据库
        // Unlike the history readers this list is not reversed, so it keeps the query's row order.
        return list;

    }

    public static void deleteSQLData(String table,int id){
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            // The int id is joined into the SQL text; rows whose id column equals it are deleted,
            // and no row matching is not an error.
            String sql = "delete from "+table+" where id="+id;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
        db.close(); //关闭数据库
    }

    /**
     * @description 删除表中符合条件的数据
     * @param table 表名
     * @param whereValue 列名与值
     */
    public static void deleteSQLDataByWhere(String table, Map<String,Object> whereValue){
        // A null map or an empty table name returns before the database is opened.
        if (whereValue == null || TextUtils.isEmpty(table))
            return;
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("delete from ").append(table).append(" where ");
            List<Object> bindArgs = new ArrayList<>();
            for (String key : whereValue.keySet()){
                // Each key adds column=? and its value is bound as a string in the same order; a
                // map with the single entry b_id=42 gives delete from table where b_id=? with the
                // argument 42.
                stringBuilder.append(key).append("=?");
                bindArgs.add(String.valueOf(whereValue.get(key)));
            }

            // Values travel as bound arguments, while the table and column names are part of the
            // SQL text.
            db.execSQL(stringBuilder.toString(), bindArgs.toArray());
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
        db.close(); //关闭数据库
    }

    /**
     * @description 查询表中符合条件的数据
     * @param table 表名
     * @param whereValue 列名与值
     */
public static List<Object> selecteByValue(String table, Map<String,Object> whereValue) throws IllegalAccessException, InstantiationException {
        List<Object> ls = new ArrayList<>();
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getReadableDatabase();
        //开启事务
        db.beginTransaction();
        try{
            String sql = "select * from "+table+" where ";
            StringBuilder stringBuilder = new StringBuilder(sql);
            for (String key : whereValue.keySet()){
                stringBuilder.append(key).append("=").append(whereValue.get(key));
            }
            Cursor cursor = db.rawQuery(stringBuilder.toString(),null);
            Log.i("cursor.getCount=",""+cursor.getCount());

            Log.i("lObjects.size=",""+ls.size());

            cursor.close();
            db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
        }finally{
            db.endTransaction();//处理完成
        }
        db.close(); //关闭数据库
        return ls.isEmpty() ? new ArrayList<Object>():ls;
    }

    /**
     * @description 获取表中ID章节数信息
     */
    public static List<BooksChaptersBean> selectTableBooksChapters(){

        // Empty list when the table is missing; each row becomes a BooksChaptersBean with its b_id
        // and chapter count.
        List list = new ArrayList<>();
        if (tableIsExist(DataBaseHelper.books_chapters)){
        }else
            return list;

        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getReadableDatabase();
        //开启事务
        db.beginTransaction();
        try{
            String sql = "select * from "+DataBaseHelper.books_chapters;
            Cursor cursor = db.rawQuery(sql,null);
            while (cursor.moveToNext()){
                BooksChaptersBean bean = new BooksChaptersBean();
                bean.setB_id(cursor.getString(cursor.getColumnIndex("b_id")));
                // chapters is read as an int, matching the int stored by addToTableBooksChapters.
                bean.setChapters(cursor.getInt(cursor.getColumnIndex("chapters")));
                list.add(bean);
            }
            cursor.close();
            db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
        }finally{
            db.endTransaction();//处理完成
        }
        db.close(); //关闭数据库
        LogUtil.i("selectTableBooksChapters size="+list.size());
        return list;

    }

    /**
     * @description 向表中添加或更新章节数
     * @return 是否添加/更新成功
     */
    public static boolean addToTableBooksChapters(BooksChaptersBean bean){
        // When the table is found, a b_id that is already stored has its row updated; any other
        // b_id gets a new row.
        if (tableIsExist(DataBaseHelper.books_chapters)){
            SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("b_id",bean.getB_id());
                values.put("chapters",bean.getChapters());
                LogUtil.d(values);
                //插入数据：表名  空列：写NULL即可   ContentValues对象
                int updated = db.update(DataBaseHelper.books_chapters, values, "b_id = ?", new String[]{bean.getB_id()});
                // Example: the first save of book 7 finds no row, updated is 0 and a row is
                // inserted; a later save with 120 chapters changes that row and inserts nothing.
                if (updated == 0)
                    db.insert(DataBaseHelper.books_chapters, null, values);
                db.setTransactionSuccessful();
            }finally {
                //处理完成
                db.endTransaction();
            }
            db.close(); //关闭数据库
            Log.i("books_chapters sql","add success");
            return true;
        }else{
            // This branch runs only when tableIsExist returned false. An update against the same
            // name hits the same check inside updateColumnByWhere, so it changes nothing there,
            // and this method returns false.
            updateColumnByWhere(DataBaseHelper.books_chapters,"chapters",String.valueOf(bean.getChapters()),"b_id",bean.getB_id());
            Log.i("books_chapters sql","update skipped");
            return false;
        }
    }

    /**
     * @description 获取消息
     */
    public static List<String> selectTableReadMessage(){

        // Empty list when the table is missing; otherwise the message column of each row in query
        // order, not reversed.
        List list = new ArrayList<>();
        if (tableIsExist(DataBaseHelper.read_message_id)){
        }else
            return list;

        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getReadableDatabase();
        //开启事务
        db.beginTransaction();
        try{
            String sql = "select * from "+DataBaseHelper.read_message_id;
            Cursor cursor = db.rawQuery(sql,null);
            while (cursor.moveToNext()){
                list.add(cursor.getString(cursor.getColumnIndex("message")));
            }
            cursor.close();
            db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
        }finally{
            db.endTransaction();//处理完成
        }
        db.close(); //关闭数据库
        LogUtil.i("messages size="+list.size());
        return list;

    }

    /**
     * @description 向表中添加通知消息
     */
    public static boolean addToTableReadMessage(String message){
        if (!tableIsExist(DataBaseHelper.read_message_id));

        // Each call adds a new row with no check for an equal message already stored, and true is
        // returned after the insert.
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("message",message);
            LogUtil.d(values);
            //插入数据：表名  空列：写NULL即可   ContentValues对象
            db.insert(DataBaseHelper.read_message_id, null, values);
            db.setTransactionSuccessful();
        }finally {
            //处理完成
            db.endTransaction();
        }
        db.close(); //关闭数据库
        Log.i("read_message_id sql","add success");
        return true;
    }
    /**
     * @param table_name table name
     * @param column column name
     * @param value new value of column
     * @description set {@param column} of every row in the table to {@param value}
     */
    public static void changeTableColumn(String table_name, String column, Object value){
        if (tableIsExist(table_name)){
            SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
            db.beginTransaction();
            try {
                String sql = "UPDATE " + table_name + " SET " + column + "= ?";
                Log.e("sql:", sql);
                // The value is bound as an argument, while table and column names are joined into
                // the SQL text; nothing runs if the table is missing.
                db.execSQL(sql, new Object[]{value});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close(); //关闭数据库
        }
    }

    /**
     * @param table_name table name
     * @param column 要更新的列名
     * @param value 要插入的值
     * @description 更新{@param table_name}表中ID为{@param ID}的{params column}列
     */
    public static void updateColumnByID(String table_name,int ID, String column,Object value){
        if (tableIsExist(table_name)){
            SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
            db.beginTransaction();
            try{
                String sql = "UPDATE " + table_name + " SET " + column + "= ? WHERE id= ?";
                Log.e("sql:", sql);
                // Arguments bind in placeholder order: value goes to the SET clause and ID to the
                // id comparison.
                db.execSQL(sql, new Object[]{value,ID});
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
            }
            db.close(); //关闭数据库
        }
    }

    /**
     * @description 按条件更新
     * @param VT table
     * @param updateColumn 要更新的列名
     * @param newValue 要更新的值
     * @param whereColumn where 列名
     * @param whereValue where 值
     */
    public static void updateColumnByWhere(String VT,String updateColumn,String newValue, String whereColumn,String whereValue){
        if (tableIsExist(VT)){
            SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
            db.beginTransaction();
            try{
                // Both values are bound as strings, SET first then WHERE; every row whose
                // whereColumn equals whereValue is updated, and zero matching rows is not an
                // error.
                String sql = "UPDATE " + VT + " SET " + updateColumn + " = ? WHERE "+ whereColumn + "= ?";
                Log.e("sql:", sql);
                Log.e("sql:",newValue+"|"+whereValue);
                db.execSQL(sql, new Object[]{newValue,whereValue});
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
            }
            db.close(); //关闭数据库
        }
    }
    /**
     * 判断table是否存在,不存在直接执行
     *
     * @param table 表名
     */
    public static boolean tableIsExist(String table) {
        // A null or empty name gives false without touching the database.
        if (TextUtils.isEmpty(table))
            return false;
        // sqlite_master lists every table, so this count is 1 when a table with the trimmed name
        // exists and 0 when it does not.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + table.trim() + "';";
        LogUtil.d(sql);
        SQLiteDatabase db = DataBaseHelper.getInstance(MainApplication.getContext()).getReadableDatabase();
        Cursor cursor = null;
        try{
            //开启事务
            db.beginTransaction();
            cursor = db.rawQuery(sql,null);
            // An aggregate query returns one row; this guard gives false if none comes back.
            if (!cursor.moveToNext()){
                return false;
            }
            int count = cursor.getInt(0);
            LogUtil.d(count);
            // A found table returns true at once; the finally block still closes the cursor and
            // ends the outer transaction.
            if(count > 0){
                return true;
            }

            //表不存在时直接执行传入的语句
            SQLiteDatabase writableDb = DataBaseHelper.getInstance(MainApplication.getContext()).getWritableDatabase();
            //开启事务
            writableDb.beginTransaction();
            try{
                // When no table is found, the argument string itself is executed; success returns
                // true, and any exception is printed and returns false.
                writableDb.execSQL(table);
                //设置事务处理成功，不设置会自动回滚不提交
                writableDb.setTransactionSuccessful();
                LogUtil.i("数据库创建成功");
            }catch (Exception e){
                LogUtil.i("数据库创建失败");
                e.printStackTrace();
                return false;
            }finally{
                //关闭事务
                writableDb.endTransaction();
            }
            db.setTransactionSuccessful();
            return true;
        }catch(Exception e){
            // Errors from the lookup are logged and fall through to the final false.
            LogUtil.i("查询数据库中"+table+"失败");
        }finally{
            if(cursor != null){
                cursor.close();
            }
            //处理完成
            db.endTransaction();
        }
        return false;
    }
}
