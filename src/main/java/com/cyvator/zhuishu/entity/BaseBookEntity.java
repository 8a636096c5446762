/*
 * A Serializable record of one book that holds twelve fields. `getInstance` fills six of them: id,
 * title, pic, daodu, zhang and contact. The others, end, aid, percent, newChapterNum, isLocal and
 * path, keep their defaults until their setters are called.
 */
package com.cyvator.zhuishu.entity;

import java.io.Serializable;

public class BaseBookEntity implements Serializable {

    private String id;
    private String title;
    private String pic;
    private String daodu;
    private String end;
    private String zhang;
    private String aid;
    private String contact;

    /**
     * Argument order is id, title, pic, daodu, zhang, contact; end and aid are not parameters and
     * stay null.
     */
    public static BaseBookEntity getInstance(String id, String title, String pic, String daodu, String zhang,String contact){
        BaseBookEntity entity = new BaseBookEntity();
        entity.setId(id);
        entity.setTitle(title);
        entity.setPic(pic);
        entity.setDaodu(daodu);
        entity.setZhang(zhang);
        entity.setContact(contact);
        return entity;
    }

    private float percent; // 阅读进度
    private int newChapterNum; // 新章节阅读更新数量
    /**
     * Starts as false; only `setLocal` changes it, and `getInstance` never does.
     */
    private boolean isLocal = false;
    /**
     * Set only through `setPath`; `getInstance` leaves it null.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;

    }
    public String getDaodu() {
        return daodu;
    }

    public void setDaodu(String daodu) {
        this.daodu = daodu;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getZhang() {
        return zhang;
    }

    public void setZhang(String zhang) {
        this.zhang = zhang;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getNewChapterNum() {
        return newChapterNum;
    }

    public void setNewChapterNum(int newChapterNum) {
        this.newChapterNum = newChapterNum;
    }

    /**
     * Prints all twelve fields: String fields in single quotes, with null shown as 'null', and
     * percent, newChapterNum and isLocal unquoted.
     */
    @Override
    public String toString() {
        return "BaseBookEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", daodu='" + daodu + '\'' +
                ", end='" + end + '\'' +
                ", zhang='" + zhang + '\'' +
                ", aid='" + aid + '\'' +
                ", contact='" + contact + '\'' +
                ", percent=" + percent +
                ", newChapterNum=" + newChapterNum +
                ", isLocal=" + isLocal +
                ", path='" + path + '\'' +
                '}';
    }
}
