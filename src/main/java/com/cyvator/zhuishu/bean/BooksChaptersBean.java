/*
 * Plain holder for one book's id and its saved chapter count, filled and read through getters and
 * setters; chapters is 0 until set.
 */
package com.cyvator.zhuishu.bean;

/**
 * One row of the SQLite table books_chapters: a book id (b_id) and the number of chapters the
 * reader last saw for it (chapters). The bookcase compares it with the server's count to show new
 * chapters.
 */
public class BooksChaptersBean {

    private String b_id;
    private int chapters;

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public int getChapters() {
        return chapters;
    }

    public void setChapters(int chapters) {
        this.chapters = chapters;
    }
}
