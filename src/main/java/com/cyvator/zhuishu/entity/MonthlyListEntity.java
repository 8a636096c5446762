/*
 * Wraps the price table in result.list, a list of rows read by position rather than by name, so
 * callers index into each row.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to the monthly-plan price request (//monthly_amt.php). Each row of list is a JSON array
 * [months, price in yuan, any, description]; Gson gives the numbers as Double and the
 * description as String, which is how MonthlyActivity and OpenMonthlyDialog read them.
 */
public class MonthlyListEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Numbers arrive as Double, so a month count of 3 is read as 3.0 and needs intValue()
         * before it is used as a count.
         */
        private List<List<Object>> list;

        public List<List<Object>> getList() {
            return list;
        }

        public void setList(List<List<Object>> list) {
            this.list = list;
        }
    }
}
