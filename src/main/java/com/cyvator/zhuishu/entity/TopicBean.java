/*
 * Carries one card's fields as plain Strings with getters and setters and no logic. tag is stored
 * unsplit, so splitting on commas is the reader's job, and an empty tag splits into a single empty
 * piece.
 */
package com.cyvator.zhuishu.entity;

import java.io.Serializable;

/**
 * One book list or topic card: title, intro, comma-separated tags and three cover pictures. It
 * sits inside cached and Serializable entities (BookCityEntity, BookDetailsEntity), so it is
 * Serializable.
 */
public class TopicBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field changes it, and a copy serialized before the change then fails to read
     * back.
     */
    private String id;
    private String title;
    private String intro;
    private String tag;
    /**
     * pic1 to pic3 are three separate fields rather than a list, so a card always has exactly
     * three picture slots, and any of them may be null.
     */
    private String pic1;
    private String pic2;
    private String pic3;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }
}
