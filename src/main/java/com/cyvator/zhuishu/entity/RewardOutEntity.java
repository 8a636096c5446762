/*
 * Lists the rewards given as rows under result, each holding contact, btitle, money and ctime as
 * text.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to the reward (打赏) record request (/p/member_reward_out.php): one row per reward given.
 * ctime is unix seconds as a numeric string.
 */
public class RewardOutEntity extends BaseEntity {

    /**
     * Null rather than empty when the reply has no result key.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Writer of the rewarded book.
         */
        private String contact;
        private String btitle;
        /**
         * Text, so any arithmetic over rows needs a parse first; a row without the key holds null.
         */
        private String money;
        /**
         * Multiply by 1000 for a Date, e.g. "1500000000" gives 1500000000000.
         */
        private String ctime;

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getBtitle() {
            return btitle;
        }

        public void setBtitle(String btitle) {
            this.btitle = btitle;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
