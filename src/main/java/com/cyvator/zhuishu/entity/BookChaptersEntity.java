/*
 * Holds only the chapter bean: the reply class adds nothing to BaseEntity, and BookChapterBean is
 * a plain getter and setter holder for an id, a title and two int offsets.
 */
package com.cyvator.zhuishu.entity;

import java.io.Serializable;

/**
 * Reply of chapter_list_download.php, whose content nobody reads, and home of the chapter item
 * that the chapter lists, the table of contents cache and the reader share.
 */
public class BookChaptersEntity extends BaseEntity {

    /**
     * One chapter. id is an integer string (it names the cached chapter file). For a local TXT
     * book the chapter is the text between start_point_local and end_point_local of the file; for
     * a book from the server both stay 0. Serializable because the table of contents is cached.
     */
    public static class BookChapterBean implements Serializable {

        private String id;
        private String title;
        private int start_point_local;
        private int end_point_local;

        /**
         * Returned as stored; converting it to a number for file names is left to callers.
         */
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

        public int getStart_point_local() {
            return start_point_local;
        }

        public void setStart_point_local(int start_point_local) {
            this.start_point_local = start_point_local;
        }

        public int getEnd_point_local() {
            return end_point_local;
        }

        public void setEnd_point_local(int end_point_local) {
            this.end_point_local = end_point_local;
        }
    }
}
