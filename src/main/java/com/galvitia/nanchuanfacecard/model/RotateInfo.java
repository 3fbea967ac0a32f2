/*
 * A plain getter/setter holder for one carousel entry, with every field a string.
 */
package com.galvitia.nanchuanfacecard.model;

/**
 * One home carousel entry: its picture and what a tap on it opens (types, find, theid, note).
 */
public class RotateInfo {
    /**
     * id and theid are separate fields; both are strings and are null when absent from the answer.
     */
    private String id;
    private String img;
    /**
     * type is a string, so compare it with equals; a missing key leaves it null, which calling
     * equals on a literal handles without throwing.
     */
    private String type;
    private String find;
    private String note;
    private String theid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFind() {
        return find;
    }

    public void setFind(String find) {
        this.find = find;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTheid() {
        return theid;
    }

    public void setTheid(String theid) {
        this.theid = theid;
    }
}
