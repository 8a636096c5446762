/*
 * Holds a book's detail data in memory. The outer entity carries one ResultBean, which groups a
 * single BookInfoBean with four lists of related items: two of BookListItemBean, one of TopicBean,
 * and one of the comment bean shared with BookRecommendEntity. Every accessor only stores or
 * returns a reference, with no checks, parsing or copying. A list obtained from a getter is
 * therefore the same object the bean holds, and edits to it show up in the bean. Both nested
 * classes implement Serializable, so the whole graph can go through Java serialization as long as
 * every list element can too.
 */
package com.cyvator.zhuishu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable on top of BaseEntity. Java serialization writes the result field, and
 * that succeeds at runtime only if ResultBean and every object reachable from it are serializable
 * as well.
 */
public class BookDetailsEntity extends BaseEntity implements Serializable {

    /**
     * The only payload here. It stays null until it is assigned, so a chain such as
     * getResult().getBook_info() needs a null check at each level.
     */
    private ResultBean result;

    /**
     * Returns whatever was last set, including null. No ResultBean is created on demand.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Keeps the passed reference without copying, so later changes to that ResultBean are visible
     * through this entity.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing BookDetailsEntity
     * instance.
     */
    public static class ResultBean implements Serializable {

        /**
         * The single book record. None of the lists below is derived from it or kept in step with
         * it.
         */
        private BookInfoBean book_info;
        /**
         * book_still and data_other share the element type BookListItemBean, whose getId and
         * getBid fall back to each other. Items in either list therefore yield an identifier even
         * when only one of the two fields was filled.
         */
        private List<BookListItemBean> book_still;
        private List<TopicBean> book_list;
        /**
         * Uses the same element type as MessageCommendEntity.result and
         * RecommendInfoEntity.result, so code that handles those comments can handle these too.
         */
        private List<BookRecommendEntity.ResultBean.CommentListBean> book_cmt;
        private List<BookListItemBean> data_other;

        /**
         * Returns the held list itself, not a copy, so adding or removing items through it changes
         * this bean. Returns null if the list was never set.
         */
        public List<BookRecommendEntity.ResultBean.CommentListBean> getBook_cmt() {
            return book_cmt;
        }

        public void setBook_cmt(List<BookRecommendEntity.ResultBean.CommentListBean> book_cmt) {
            this.book_cmt = book_cmt;
        }

        public BookInfoBean getBook_info() {
            return book_info;
        }

        public List<BookListItemBean> getData_other() {
            return data_other;
        }

        /**
         * Replaces the reference only. The previous list is neither cleared nor merged, so anyone
         * holding it keeps their own items.
         */
        public void setData_other(List<BookListItemBean> data_other) {
            this.data_other = data_other;
        }

        /**
         * Stores the given BookInfoBean by reference. Passing null removes the book record and
         * leaves the lists as they are.
         */
        public void setBook_info(BookInfoBean book_info) {
            this.book_info = book_info;
        }

        public List<BookListItemBean> getBook_still() {
            return book_still;
        }

        /**
         * Replaces the reference the same way the other list setters do. Null is accepted and is
         * later returned by getBook_still.
         */
        public void setBook_still(List<BookListItemBean> book_still) {
            this.book_still = book_still;
        }

        public List<TopicBean> getBook_list() {
            return book_list;
        }

        /**
         * book_list holds TopicBean items, not BookListItemBean, so it cannot be mixed with
         * book_still or data_other without conversion.
         */
        public void setBook_list(List<TopicBean> book_list) {
            this.book_list = book_list;
        }

        /**
         * Flat record of one book with five int fields, one boolean and String fields for the
         * rest. All have plain get/set pairs, and no value is derived from another.
         */
        public static class BookInfoBean implements Serializable {

            /**
             * The only field with an explicit initializer. It stays false unless setLocal(true) is
             * called or a deserializer writes it, and no other method here depends on it.
             */
            private boolean isLocal = false;
            /**
             * Primitive int fields default to 0 when never assigned, so these getters cannot tell
             * 0 apart from a missing value.
             */
            private int bookshelf;
            private String last_read_aid;
            private int is_free;
            private int is_pref;
            private int is_long_free;
            private int single_purchase;
            /**
             * id and every field from here down to cmt_star_count are Strings that default to
             * null, and values come back exactly as stored. Any numeric use of them, such as
             * chapter_count or cmt_count, needs parsing by the caller, who must also handle null
             * or non-numeric text.
             */
            private String id;
            private String title;
            private String utime;
            private String path;
            private String zhang;
            private String num;
            private String end;
            private String view;
            private String zhu;
            private String pic;
            private String tag;
            private String daodu;
            private String hudong;
            private String attr5;
            private String price_yj;
            private String price_yhj;
            private String free_start;
            private String free_end;
            private String unit_price;
            private String unit_price_pre;
            private String copyright;
            /**
             * is_mon is a String, unlike the int is_free, is_pref and is_long_free, so any test
             * against it must be a string comparison.
             */
            private String is_mon;
            private String contact;
            private String upic;
            private String zid;
            private String class_name;
            private String chapter_one_id;
            private String chapter_one_title;
            private String chapter_new_id;
            private String chapter_new_title;
            private String chapter_count;
            private String chapter_free_count;
            private String cmt_count;

            private String cmt_star;
            private String cmt_star_count;

            /**
             * Named isLocal/setLocal, the JavaBeans pattern for a boolean, so bean introspection
             * sees the property as local rather than isLocal.
             */
            public boolean isLocal() {
                return isLocal;
            }

            /**
             * Assigns the flag directly. Passing false restores its initial value.
             */
            public void setLocal(boolean local) {
                isLocal = local;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            /**
             * cmt_star_count and cmt_star are Strings like cmt_count. No averaging or totalling
             * happens here, and the getters return exactly what was stored.
             */
            public String getCmt_star_count() {
                return cmt_star_count;
            }

            public void setCmt_star_count(String cmt_star_count) {
                this.cmt_star_count = cmt_star_count;
            }

            public String getCmt_star() {
                return cmt_star;
            }

            public void setCmt_star(String cmt_star) {
                this.cmt_star = cmt_star;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUtime() {
                return utime;
            }

            public void setUtime(String utime) {
                this.utime = utime;
            }

            public String getZhang() {
                return zhang;
            }

            public void setZhang(String zhang) {
                this.zhang = zhang;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }

            public String getView() {
                return view;
            }

            public void setView(String view) {
                this.view = view;
            }

            public String getZhu() {
                return zhu;
            }

            public void setZhu(String zhu) {
                this.zhu = zhu;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getDaodu() {
                return daodu;
            }

            public void setDaodu(String daodu) {
                this.daodu = daodu;
            }

            public String getHudong() {
                return hudong;
            }

            public void setHudong(String hudong) {
                this.hudong = hudong;
            }

            public String getAttr5() {
                return attr5;
            }

            public void setAttr5(String attr5) {
                this.attr5 = attr5;
            }

            public String getPrice_yj() {
                return price_yj;
            }

            public void setPrice_yj(String price_yj) {
                this.price_yj = price_yj;
            }

            public String getPrice_yhj() {
                return price_yhj;
            }

            public void setPrice_yhj(String price_yhj) {
                this.price_yhj = price_yhj;
            }

            public String getFree_start() {
                return free_start;
            }

            public void setFree_start(String free_start) {
                this.free_start = free_start;
            }

            public String getFree_end() {
                return free_end;
            }

            public void setFree_end(String free_end) {
                this.free_end = free_end;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }

            public String getUnit_price_pre() {
                return unit_price_pre;
            }

            public void setUnit_price_pre(String unit_price_pre) {
                this.unit_price_pre = unit_price_pre;
            }

            public String getCopyright() {
                return copyright;
            }

            public void setCopyright(String copyright) {
                this.copyright = copyright;
            }

            public String getIs_mon() {
                return is_mon;
            }

            public void setIs_mon(String is_mon) {
                this.is_mon = is_mon;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getUpic() {
                return upic;
            }

            public void setUpic(String upic) {
                this.upic = upic;
            }

            public String getZid() {
                return zid;
            }

            public void setZid(String zid) {
                this.zid = zid;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            /**
             * chapter_one_id/title and chapter_new_id/title are set independently. Nothing here
             * keeps an id paired with its title, so updating one also needs the matching setter to
             * be called.
             */
            public String getChapter_one_id() {
                return chapter_one_id;
            }

            public void setChapter_one_id(String chapter_one_id) {
                this.chapter_one_id = chapter_one_id;
            }

            public String getChapter_one_title() {
                return chapter_one_title;
            }

            public void setChapter_one_title(String chapter_one_title) {
                this.chapter_one_title = chapter_one_title;
            }

            public String getChapter_new_id() {
                return chapter_new_id;
            }

            public void setChapter_new_id(String chapter_new_id) {
                this.chapter_new_id = chapter_new_id;
            }

            public String getChapter_new_title() {
                return chapter_new_title;
            }

            public void setChapter_new_title(String chapter_new_title) {
                this.chapter_new_title = chapter_new_title;
            }

            public String getChapter_count() {
                return chapter_count;
            }

            public void setChapter_count(String chapter_count) {
                this.chapter_count = chapter_count;
            }

            public String getChapter_free_count() {
                return chapter_free_count;
            }

            public void setChapter_free_count(String chapter_free_count) {
                this.chapter_free_count = chapter_free_count;
            }

            public String getCmt_count() {
                return cmt_count;
            }

            public void setCmt_count(String cmt_count) {
                this.cmt_count = cmt_count;
            }

            public int getBookshelf() {
                return bookshelf;
            }

            public void setBookshelf(int bookshelf) {
                this.bookshelf = bookshelf;
            }

            /**
             * last_read_aid is a String, so when unset it reads null rather than 0 like the int
             * fields around it.
             */
            public String getLast_read_aid() {
                return last_read_aid;
            }

            public void setLast_read_aid(String last_read_aid) {
                this.last_read_aid = last_read_aid;
            }

            /**
             * is_free, is_pref, is_long_free and single_purchase return raw ints. This class
             * attaches no meaning to any value, so callers decide what 0 or non-zero means.
             */
            public int getIs_free() {
                return is_free;
            }

            public void setIs_free(int is_free) {
                this.is_free = is_free;
            }

            public int getIs_pref() {
                return is_pref;
            }

            public void setIs_pref(int is_pref) {
                this.is_pref = is_pref;
            }

            public int getIs_long_free() {
                return is_long_free;
            }

            public void setIs_long_free(int is_long_free) {
                this.is_long_free = is_long_free;
            }

            /**
             * Like the other int getters, this returns 0 if the value was never written.
             */
            public int getSingle_purchase() {
                return single_purchase;
            }

            public void setSingle_purchase(int single_purchase) {
                this.single_purchase = single_purchase;
            }
        }
    }
}
