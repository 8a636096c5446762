/*
 * getList is the only way in from JSON and builds one entity per array element; the other members
 * are plain accessors.
 */
package com.cyvator.zhuishu.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One chapter of a downloaded chapter file. The file is a JSON array of
 * {"id":"<integer string>","title":"...","txt":"<enciphered text>"}; txt is deciphered with
 * MD5.DecipheringArtical before it is cached.
 */
public class DownloadChapterEntity {

    private String id;
    private String title;
    private String txt;

    /**
     * Reads every object of the array, in order.
     */
    public static List<DownloadChapterEntity> getList(JSONArray array) throws JSONException {
        // Grows as needed rather than being sized from array.length(); an empty array returns an
        // empty list, never null.
        List<DownloadChapterEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, which aborts
            // the whole list instead of skipping that chapter.
            JSONObject object = array.getJSONObject(i);
            DownloadChapterEntity entity = new DownloadChapterEntity();
            // optString returns an empty string for a missing key, so each field ends up non-null
            // even when the file omits it.
            entity.setId(object.optString("id"));
            entity.setTitle(object.optString("title"));
            entity.setTxt(object.optString("txt"));
            list.add(entity);
        }
        return list;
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

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
