/*
 * Video row parsed from favourite lists, keyed by video_id; BaseYouListFragment's default rows
 * bind its title, length and channel_name.
 */
package com.sd.huolient.beans;

public class YouListItemBean {
    private String video_id, title, length, pic, channel_id, channel_name;

    public String getVideo_id() { return video_id; }
    public String getTitle() { return title; }
    public String getLength() { return length; }
    public String getPic() { return pic; }
    public String getChannel_id() { return channel_id; }
    public String getChannel_name() { return channel_name; }
}
