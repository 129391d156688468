/*
 * Immutable row holding an id, a title, a file string and a state of type m, all fixed in the
 * constructor.
 */
package com.sd.huolient.beans;

import d.l.m;

public class TaskItemBean {
    private int id;
    private String title;
    private m state;
    private String file;

    public TaskItemBean(int id, String title, m state, String file) {
        this.id = id;
        this.title = title;
        this.state = state;
        this.file = file;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public m getState() { return state; }
    public String getFile() { return file; }
}
