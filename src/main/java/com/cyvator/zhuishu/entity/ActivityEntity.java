/*
 * Plain data classes for the activity list reply: the result object holds activity_list, a list of
 * items that each carry four strings with getters and setters. There is no logic here; screens
 * read the values directly.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of the activity list (优惠/活动). Each item's type picks the screen a tap opens: "1" pay,
 * "2" 限免专区, "3" 一分专区, "4" sign-in.
 */
public class ActivityEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Stays null when the reply carries no result, and activity_list stays null when its key is
     * missing, so callers check both before iterating.
     */
    public static class ResultBean {

        private List<ActivityListBean> activity_list;

        public List<ActivityListBean> getActivity_list() {
            return activity_list;
        }

        public void setActivity_list(List<ActivityListBean> activity_list) {
            this.activity_list = activity_list;
        }

        public static class ActivityListBean {
            /**
             * type : "1"
             * pic : picture URL
             * title : 首充优惠
             * intro : one line shown under the title
             */

            private String type;
            private String pic;
            private String title;
            private String intro;

            /**
             * A string, so it must be compared with "1" to "4" as text, not as a number.
             */
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}
