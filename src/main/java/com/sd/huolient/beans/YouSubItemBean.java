/*
 * Subscription entry from the sub list calls: channel id, name and picture.
 */
package com.sd.huolient.beans;

public class YouSubItemBean {
    private String channel_id, channel_name, pic;

    public String getChannel_id() { return channel_id; }
    public String getChannel_name() { return channel_name; }
    public String getPic() { return pic; }
}
