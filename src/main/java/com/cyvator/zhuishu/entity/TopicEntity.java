/*
 * Holds a whole list of topics directly as result, unlike TopicDetailEntity, whose result is a
 * single object. Each row has only getters and setters and no logic.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * A list of special topics (专题), each with a cover picture, title and intro, as
 * SpecialTopicLvAdapter shows them.
 */
public class TopicEntity extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * There is no id field, so a row here carries only what is shown and cannot identify its topic
     * on its own.
     */
    public static class ResultBean {

        private String title;
        private String intro;
        private String pic;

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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
