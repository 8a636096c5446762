/*
 * Response bean holding a list of book-list entries, each with id, title, author, cover,
 * description, counts and gender.
 */
package com.cyvator.zhuishu.read.bean;

import com.cyvator.zhuishu.read.bean.base.Base;

import java.io.Serializable;
import java.util.List;

public class BookLists extends Base {

    public List<BookListsBean> bookLists;

    /**
     * Non-static inner class, so each entry is tied to an outer BookLists instance.
     */
    public class BookListsBean implements Serializable {

        public String _id;
        public String title;
        public String author;
        public String cover;
        public String desc;
        public int bookCount;
        public int collectorCount;
        public String gender;
    }
}
