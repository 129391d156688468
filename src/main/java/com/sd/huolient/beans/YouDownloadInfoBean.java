/*
 * Answer of the download_info call: a single url string.
 */
package com.sd.huolient.beans;

public class YouDownloadInfoBean {
    private String url;

    public String getUrl() { return url; }
}
