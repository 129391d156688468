/*
 * Answer of the channel, category, search and related calls: an optional channel header, the
 * videos, and params and is_end strings.
 */
package com.sd.huolient.beans;

import java.util.List;

public class YouChannelListBean {
    private YouChannelInfoBean channel_info;
    private List<YouSearchListItemBean> video_list;
    private String params, is_end;

    public YouChannelInfoBean getChannel_info() { return channel_info; }
    public List<YouSearchListItemBean> getVideo_list() { return video_list; }
    public String getParams() { return params; }
    public String getIs_end() { return is_end; }
}
