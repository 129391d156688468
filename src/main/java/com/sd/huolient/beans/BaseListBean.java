/*
 * Generic wrapper whose list field holds the items of list answers.
 */
package com.sd.huolient.beans;

import java.util.List;

public class BaseListBean<T> {
    private List<T> list;

    public List<T> getList() { return list; }
}
