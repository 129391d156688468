/*
 * Answer of the is_collect call: a single is_fav string.
 */
package com.sd.huolient.beans;

public class IsCollectBean {
    private String is_fav;

    public String getIs_fav() { return is_fav; }
}
