/*
 * Models a task-list response as nested beans. result wraps mission, which carries a read block
 * plus two lists, tiro and daily, that share one TaskBean type; the read block holds rd and a list
 * of RlBean entries. Each bean only stores values, and Gson fills the fields directly by
 * reflection from matching JSON keys. Absent keys leave objects and lists null and ints at 0, so
 * callers must null-check on the way down from result.
 */
package com.cyvator.zhuishu.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskEntity extends BaseEntity {


    /**
     * result : {"mission":{"tiro":[{"id":"1","title":"填写个人资料","intro":"填写个人资料即可获取1张书券","voucher":"书券
     * x1","status":1}],"read":{"rd":1,"rl":[{"tim":"b","min":150,"dam":1000,"pic":"b","sta":1}]},"daily":[{"id":"1","title":"每日签到",
     * "intro":"每天登陆签到即可获取1张书券","voucher":"书券x1","status":1}]}}
     */

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null when the response carries no mission object, so callers must check it before
         * reading read, tiro or daily.
         */
        private MissionBean mission;

        public MissionBean getMission() {
            return mission;
        }

        public void setMission(MissionBean mission) {
            this.mission = mission;
        }

        public static class MissionBean {

            private ReadBean read;
            /**
             * tiro and daily reuse TaskBean, so a change to TaskBean affects both lists.
             */
            private List<TaskBean> tiro;
            private List<TaskBean> daily;

            public ReadBean getRead() {
                return read;
            }

            public void setRead(ReadBean read) {
                this.read = read;
            }

            public List<TaskBean> getTiro() {
                return tiro;
            }

            public void setTiro(List<TaskBean> tiro) {
                this.tiro = tiro;
            }

            public List<TaskBean> getDaily() {
                return daily;
            }

            public void setDaily(List<TaskBean> daily) {
                this.daily = daily;
            }

            /**
             * One entry of tiro or daily. id is an int although the sample shows a quoted "1";
             * Gson's reader parses a numeric string into an int, while a non-numeric one makes
             * parsing fail.
             */
            public static class TaskBean {
                /**
                 * id : 1
                 * title : 填写个人资料
                 * intro : 填写个人资料即可获取1张书券
                 * voucher : 书券 x1
                 * status : 1
                 */

                private int id;
                private String title;
                private String intro;
                private String voucher;
                /**
                 * Gson fills statusX from the JSON key status; the sample shows 1 for it.
                 */
                @SerializedName("status")
                private int statusX;
                /**
                 * ico does not appear in the sample, so it stays null whenever the response omits
                 * it.
                 */
                private String ico;


                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public String getVoucher() {
                    return voucher;
                }

                public void setVoucher(String voucher) {
                    this.voucher = voucher;
                }

                public int getStatusX() {
                    return statusX;
                }

                public void setStatusX(int statusX) {
                    this.statusX = statusX;
                }

                public String getIco() {
                    return ico;
                }

                public void setIco(String ico) {
                    this.ico = ico;
                }
            }

            /**
             * Holds rd and the rl list; the sample shows rd as 1 with a single rl entry.
             */
            public static class ReadBean {
                private int rd;
                private List<RlBean> rl;

                public int getRd() {
                    return rd;
                }

                public void setRd(int rd) {
                    this.rd = rd;
                }

                public List<RlBean> getRl() {
                    return rl;
                }

                public void setRl(List<RlBean> rl) {
                    this.rl = rl;
                }

                /**
                 * One rl entry; in the sample min is 150, dam is 1000, and tim, pic and sta are b,
                 * b and 1. Fields bind by their exact names, so renaming any of them loses the
                 * match with its JSON key.
                 */
                public static class RlBean {
                    /**
                     * tim : b
                     * min : 150
                     * dam : 1000
                     * pic : b
                     * sta : 1
                     */

                    private String tim;
                    private int min;
                    private int dam;
                    private String pic;
                    private int sta;

                    public String getTim() {
                        return tim;
                    }

                    public void setTim(String tim) {
                        this.tim = tim;
                    }

                    public int getMin() {
                        return min;
                    }

                    public void setMin(int min) {
                        this.min = min;
                    }

                    public int getDam() {
                        return dam;
                    }

                    public void setDam(int dam) {
                        this.dam = dam;
                    }

                    public String getPic() {
                        return pic;
                    }

                    public void setPic(String pic) {
                        this.pic = pic;
                    }

                    public int getSta() {
                        return sta;
                    }

                    public void setSta(int sta) {
                        this.sta = sta;
                    }
                }
            }
        }
    }
}
