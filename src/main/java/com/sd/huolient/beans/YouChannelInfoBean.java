/*
 * Channel header inside a channel list answer: id, name and picture.
 */
package com.sd.huolient.beans;

public class YouChannelInfoBean {
    private String id, channel_name, pic;

    public String getId() { return id; }
    public String getChannel_name() { return channel_name; }
    public String getPic() { return pic; }
}
