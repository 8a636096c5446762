/*
 * Holds a book's fans ranking as result, a list of fan entries whose order is the rank.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of a book's fans ranking (book_fans.php), best first.
 */
public class FansRankListEntity extends BaseEntity {

    /**
     * Rank comes from position: index 0 is first place, so the rank number is index + 1, e.g. the
     * third element is rank 3.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * uid : the fan's user id (avatar and name open the profile)
     * name : the fan's nickname
     * pic : the fan's avatar URL
     * num : the fan's fans value for this book (the levels of FansRuleActivity go by it)
     */
    public static class ResultBean {

        private String uid;
        private String name;
        private String pic;
        /**
         * Fans value as text; compare values by parsing them to numbers, since string order puts
         * "9" after "10".
         */
        private String num;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
