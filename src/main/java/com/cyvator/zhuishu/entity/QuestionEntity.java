/*
 * Nests the four question fields as result.qlist.q1 to q4, so a reader must pass through two
 * objects, each null when its key is absent, before reaching a text.
 */
package com.cyvator.zhuishu.entity;

/**
 * Reply to the questionnaire request (GET /api/questionnaire): the four yes/no question texts.
 */
public class QuestionEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A JSON object with named keys, not an array, which is why four separate fields hold the
         * questions rather than a list.
         */
        private QlistBean qlist;

        public QlistBean getQlist() {
            return qlist;
        }

        public void setQlist(QlistBean qlist) {
            this.qlist = qlist;
        }

        public static class QlistBean {

            /**
             * Each field is filled from the key of the same name, so renaming one leaves it null
             * after parsing.
             */
            private String q1;
            private String q2;
            private String q3;
            private String q4;

            public String getQ1() {
                return q1;
            }

            public void setQ1(String q1) {
                this.q1 = q1;
            }

            public String getQ2() {
                return q2;
            }

            public void setQ2(String q2) {
                this.q2 = q2;
            }

            public String getQ3() {
                return q3;
            }

            public void setQ3(String q3) {
                this.q3 = q3;
            }

            public String getQ4() {
                return q4;
            }

            public void setQ4(String q4) {
                this.q4 = q4;
            }
        }
    }
}
