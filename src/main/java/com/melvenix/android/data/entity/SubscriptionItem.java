/*
 * Mutable cell for the public account grid; setters fill it, and isHeader tells a full-width title
 * row from an account cell.
 */
package com.melvenix.android.data.entity;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * 公众号网格的一格. type 0 为分组标题(占满一行), 1 为公众号; 只有图片的一格是"添加订阅"
 */
public class SubscriptionItem {

    /**
     * Starts at -1 until setType is called, so a fresh item is neither a header nor an account;
     * isHeader is true only for 0.
     */
    private int type = -1;
    private String title;
    private int imageResource;
    private PersonDetail personDetail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHeader() {
        return type == 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public PersonDetail getPersonDetail() {
        return personDetail;
    }

    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
    }
}
