/*
 * A mutable holder for one notification: title, message, icon bitmap and package. Every field
 * starts null until set, and CustomListAdapter reads the first three to fill a row.
 */
package com.welsalio.android.readnoti;

import android.graphics.Bitmap;

/**
 * <p>
 * One notification shown on the lock screen: its title, text, icon and package.
 */
public class Model {

    private String title;
    private String msg;
    private Bitmap image;
    private String pack;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }
}
