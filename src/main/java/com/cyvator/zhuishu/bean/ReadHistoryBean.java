package com.cyvator.zhuishu.bean;

/**
 * A plain holder for one reading-history entry: a numeric id, a string book id, the book name, a
 * cover path, a time value, the writer, a chapter count, the chapter last read and an intro text.
 * The fields are package-private, so code in this package can read or write them without the
 * accessors.
 */
public class ReadHistoryBean {
    /**
     * The int id is separate from the string b_id; the two are set independently and neither is
     * derived from the other.
     */
    int id;
    String b_id;
    String book_name;
    String book_cover_path;
    long time;
    String writer;
    int chapter_num;
    String read_chapter;
    String daodu;

    public String getDaodu() {
        return daodu;
    }

    public void setDaodu(String daodu) {
        this.daodu = daodu;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getRead_chapter() {
        return read_chapter;
    }

    public void setRead_chapter(String read_chapter) {
        this.read_chapter = read_chapter;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_cover_path() {
        return book_cover_path;
    }

    public void setBook_cover_path(String book_cover_path) {
        this.book_cover_path = book_cover_path;
    }

    /**
     * The output lists every field except daodu.
     */
    @Override
    public String toString() {
        return "ReadHistoryBean{" +
                "id=" + id +
                ", b_id='" + b_id + '\'' +
                ", book_name='" + book_name + '\'' +
                ", book_cover_path='" + book_cover_path + '\'' +
                ", time=" + time +
                ", writer='" + writer + '\'' +
                ", chapter_num=" + chapter_num +
                ", read_chapter='" + read_chapter + '\'' +
                '}';
    }
}
