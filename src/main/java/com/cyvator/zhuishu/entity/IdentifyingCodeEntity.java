/*
 * Unlike most replies here, result is a bare string rather than a nested bean.
 */
package com.cyvator.zhuishu.entity;

/**
 * Reply of the SMS code request (p/member_sms_verify.php). On status "200" result holds the code
 * that was sent, which the login and password screens keep to compare with what is typed.
 */
public class IdentifyingCodeEntity extends BaseEntity {

    /**
     * Null until set, so compare it with typed input by calling equals on the typed side or by
     * checking for null first.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
