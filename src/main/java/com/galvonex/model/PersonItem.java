/*
 * Plain mutable holder for one person's id, name and photo URL, filled through setters; each field
 * stays null until its setter is called.
 */
package com.galvonex.model;

/**
 * 设置页中列出的一个人员
 */
public class PersonItem {
    private String personId;
    private String name;
    private String photoUrl;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
