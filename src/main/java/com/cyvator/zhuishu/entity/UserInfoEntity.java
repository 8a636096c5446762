/*
 * Holds a user-data response: an outer object with one result bean of 25 account fields, plus a
 * shared instance reached through getInstance. The shared instance is created once when the class
 * loads, but the public constructor still allows separate objects, so code that wants the shared
 * data must go through getInstance. Both classes implement Serializable, so a filled object can be
 * written with Java serialization; a deserialized copy is a new object, not the shared instance.
 */
package com.cyvator.zhuishu.entity;

import java.io.Serializable;

/**
 * 请求用户数据的实体类
 */

public class UserInfoEntity extends BaseEntity implements Serializable {

    /**
     * Built eagerly, static and final, so it is never null and every getInstance call returns this
     * same object; being static, it is not part of any serialized form.
     */
    private static final UserInfoEntity mUserInfoEntity = new UserInfoEntity();

    /**
     * Public, so instances other than the shared one can be created; each holds its own result.
     */
    public UserInfoEntity() {
    }

    public static UserInfoEntity getInstance() {
        return mUserInfoEntity;
    }

    /**
     * Null until setResult runs or a parser fills it, so callers reading fields through getResult
     * must check it first.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Must stay Serializable: it is a field of the Serializable outer class, and serializing the
     * outer object would otherwise throw NotSerializableException.
     */
    public static class ResultBean implements Serializable {

        /**
         * Unset fields keep Java defaults: strings read as null and ints as 0, and a 0 from an
         * unset field looks the same as a 0 that was set.
         */
        private String exus;
        private String id;
        private int utype;
        private int bi;
        private int vouchers;
        private int votes;
        private int v;
        private String redpack;
        private String name;
        private int qq;
        private int wx;
        private int wb;
        private String contact;
        private String pic;
        private String phone;
        private String login;
        private String ltime;
        private String token;
        /**
         * mon_et is the only long field, so it can hold values beyond the int range that the other
         * numeric fields are limited to.
         */
        private long mon_et;
        private int mon;
        private String sex;
        private String birthday;
        private String ltype;
        private String city;
        private int isfc;

        public int getIsfc() {
            return isfc;
        }

        public void setIsfc(int isfc) {
            this.isfc = isfc;
        }

        public String getExus() {
            return exus;
        }

        public void setExus(String exus) {
            this.exus = exus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getUtype() {
            return utype;
        }

        public void setUtype(int utype) {
            this.utype = utype;
        }

        public int getBi() {
            return bi;
        }

        public void setBi(int bi) {
            this.bi = bi;
        }

        public int getVouchers() {
            return vouchers;
        }

        public void setVouchers(int vouchers) {
            this.vouchers = vouchers;
        }

        public int getVotes() {
            return votes;
        }

        public void setVotes(int votes) {
            this.votes = votes;
        }

        public int getV() {
            return v;
        }

        public void setV(int v) {
            this.v = v;
        }

        public String getRedpack() {
            return redpack;
        }

        public void setRedpack(String redpack) {
            this.redpack = redpack;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getQq() {
            return qq;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public int getWx() {
            return wx;
        }

        public void setWx(int wx) {
            this.wx = wx;
        }

        public int getWb() {
            return wb;
        }

        public void setWb(int wb) {
            this.wb = wb;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public String getLtime() {
            return ltime;
        }

        public void setLtime(String ltime) {
            this.ltime = ltime;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public long getMon_et() {
            return mon_et;
        }

        public void setMon_et(long mon_et) {
            this.mon_et = mon_et;
        }

        public int getMon() {
            return mon;
        }

        public void setMon(int mon) {
            this.mon = mon;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getLtype() {
            return ltype;
        }

        public void setLtype(String ltype) {
            this.ltype = ltype;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Builds one line listing every field in declaration order, with strings quoted; a null
         * string prints as the text null inside the quotes, e.g. name='null'. token and phone are
         * included, so any log of this string carries them.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "exus='" + exus + '\'' +
                    ", id='" + id + '\'' +
                    ", utype=" + utype +
                    ", bi=" + bi +
                    ", vouchers=" + vouchers +
                    ", votes=" + votes +
                    ", v=" + v +
                    ", redpack='" + redpack + '\'' +
                    ", name='" + name + '\'' +
                    ", qq=" + qq +
                    ", wx=" + wx +
                    ", wb=" + wb +
                    ", contact='" + contact + '\'' +
                    ", pic='" + pic + '\'' +
                    ", phone='" + phone + '\'' +
                    ", login='" + login + '\'' +
                    ", ltime='" + ltime + '\'' +
                    ", token='" + token + '\'' +
                    ", mon_et=" + mon_et +
                    ", mon=" + mon +
                    ", sex='" + sex + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", ltype='" + ltype + '\'' +
                    ", city='" + city + '\'' +
                    ", isfc=" + isfc +
                    '}';
        }
    }
}
