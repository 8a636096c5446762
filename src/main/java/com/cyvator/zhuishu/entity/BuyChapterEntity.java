/*
 * Carries one page of a book's purchased chapters as a list of title, time and price entries,
 * alongside whatever BaseEntity declares.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of the chapters bought in one book (p/member_buy_bookinfo.php), one page at a time.
 */
public class BuyChapterEntity extends BaseEntity {

    /**
     * The getter hands back this same list object without copying, so a change made by one holder
     * is seen by every other.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * title : chapter title
     * ctime : purchase time, unix seconds as a string
     * money : coins paid
     */
    public static class ResultBean {

        private String title;
        private String ctime;
        /**
         * Coins as text rather than a number, so parse before summing.
         */
        private String money;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
