/*
 * Holds one page of per-book purchase records that two endpoints share. Each record mixes numeric
 * fields (bid, ctime, num) with amounts kept as text.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of the per-book purchase records (p/member_buy_book.php and
 * p/member_purchase_book_record.php), one page at a time.
 */
public class ChapterHistoryEntity extends BaseEntity {

    /**
     * Records keep the order of the reply; the field stays null when the reply has no result
     * array.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * bid : book id
     * pic, title : the book's cover and title
     * ctime : unix seconds
     * num : chapters bought
     * rmb : yuan spent, money : coins spent
     */
    public static class ResultBean {

        /**
         * Book id as an int, while other replies here hold ids as strings, so convert when passing
         * it between them.
         */
        private int bid;
        private String pic;
        private String title;
        /**
         * Held as long seconds; multiplying by 1000L gives milliseconds, e.g. 1500000000 becomes
         * 1500000000000, which would overflow an int.
         */
        private long ctime;
        private int num;
        /**
         * Yuan and coins stay text, so no rounding happens here; parse with BigDecimal rather than
         * double if totals are computed.
         */
        private String rmb;
        private String money;

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getRmb() {
            return rmb;
        }

        public void setRmb(String rmb) {
            this.rmb = rmb;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
