/*
 * A Serializable container for one result. The result holds nine lists, a1 to a9, one title string
 * and a head_btn object. a1 reuses `BookCityEntity`'s `A1Bean`, a2 to a8 hold `BookListItemBean`
 * items, and a9 and head_btn use the two nested types declared here. Every nested type here
 * implements Serializable; Java serialization also needs the borrowed element types to be
 * Serializable.
 */
package com.cyvator.zhuishu.entity;

import java.io.Serializable;
import java.util.List;

public class BookCityRecommendEntity extends BaseEntity implements Serializable {

    private ResultBean result;


    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Each list can be null if it was never set; the getters return the stored reference without
     * replacing null with an empty list.
     */
    public static class ResultBean implements Serializable {
        /**
         * The only list typed with another entity's nested bean, so changes to
         * `BookCityEntity.ResultBean.A1Bean` affect this field as well.
         */
        private List<BookCityEntity.ResultBean.A1Bean> a1;
        /**
         * a2 to a8 share one element type, so the same `BookListItemBean` handling applies to all
         * seven lists.
         */
        private List<BookListItemBean> a2;
        private List<BookListItemBean> a3;
        private List<BookListItemBean> a4;
        private List<BookListItemBean> a5;
        private List<BookListItemBean> a6;
        private List<BookListItemBean> a7;
        private List<BookListItemBean> a8;
        /**
         * The only plain String inside the result; it is set and read apart from the a8 list
         * itself.
         */
        private String a8_btit;
        /**
         * Elements are the `A9Bean` class declared below.
         */
        private List<A9Bean> a9;
        /**
         * A single object, not a list, unlike every other field here except a8_btit.
         */
        private HeadBtnBean head_btn;

        public List<BookCityEntity.ResultBean.A1Bean> getA1() {
            return a1;
        }

        public void setA1(List<BookCityEntity.ResultBean.A1Bean> a1) {
            this.a1 = a1;
        }

        public List<BookListItemBean> getA2() {
            return a2;
        }

        public void setA2(List<BookListItemBean> a2) {
            this.a2 = a2;
        }

        public List<BookListItemBean> getA3() {
            return a3;
        }

        public void setA3(List<BookListItemBean> a3) {
            this.a3 = a3;
        }

        public List<BookListItemBean> getA4() {
            return a4;
        }

        public void setA4(List<BookListItemBean> a4) {
            this.a4 = a4;
        }

        public List<BookListItemBean> getA5() {
            return a5;
        }

        public void setA5(List<BookListItemBean> a5) {
            this.a5 = a5;
        }

        public List<BookListItemBean> getA6() {
            return a6;
        }

        public void setA6(List<BookListItemBean> a6) {
            this.a6 = a6;
        }

        public List<BookListItemBean> getA7() {
            return a7;
        }

        public void setA7(List<BookListItemBean> a7) {
            this.a7 = a7;
        }

        public List<BookListItemBean> getA8() {
            return a8;
        }

        public void setA8(List<BookListItemBean> a8) {
            this.a8 = a8;
        }

        public String getA8_btit() {
            return a8_btit;
        }

        public void setA8_btit(String a8_btit) {
            this.a8_btit = a8_btit;
        }

        public HeadBtnBean getHead_btn() {
            return head_btn;
        }

        public void setHead_btn(HeadBtnBean head_btn) {
            this.head_btn = head_btn;
        }

        public List<A9Bean> getA9() {
            return a9;
        }

        public void setA9(List<A9Bean> a9) {
            this.a9 = a9;
        }

        /**
         * The doc comment shows an example entry with class_name 都市, class_id 1 and an empty
         * class_pic.
         */
        public static class A9Bean implements Serializable {
            /**
             * class_name : 都市
             * class_id : 1
             * class_pic :
             */

            private int class_id;
            private String class_name;
            private String class_pic;

            /**
             * `class_id` is an int, unlike the String fields around it, so a missing value reads
             * as 0, not null.
             */
            public int getClass_id() {
                return class_id;
            }

            public void setClass_id(int class_id) {
                this.class_id = class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public String getClass_pic() {
                return class_pic;
            }

            public void setClass_pic(String class_pic) {
                this.class_pic = class_pic;
            }
        }

        /**
         * Five String fields, each blank in the example shown in the doc comment.
         */
        public static class HeadBtnBean implements Serializable {
            /**
             * classification :
             * rank :
             * free :
             * novelette :
             * month :
             */

            private String classification;
            private String rank;
            private String free;
            private String novelette;
            private String month;

            public String getClassification() {
                return classification;
            }

            public void setClassification(String classification) {
                this.classification = classification;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getFree() {
                return free;
            }

            public void setFree(String free) {
                this.free = free;
            }

            public String getNovelette() {
                return novelette;
            }

            public void setNovelette(String novelette) {
                this.novelette = novelette;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }
        }
    }
}
