/*
 * Answer of the formats call: video details, channel, an int duration, and one VideoFormatItemBean
 * per format in video_list.
 */
package com.sd.huolient.beans;

import java.util.List;

public class VideoFormatBean {
    private String video_id, title, pic;
    private int duration;
    private String channel_id, channel_name;
    private List<VideoFormatItemBean> video_list;

    public String getVideo_id() { return video_id; }
    public String getTitle() { return title; }
    public String getPic() { return pic; }
    public int getDuration() { return duration; }
    public String getChannel_id() { return channel_id; }
    /**
     * The channel setters let callers fill channel data in after parsing.
     */
    public void setChannel_id(String channel_id) { this.channel_id = channel_id; }
    public String getChannel_name() { return channel_name; }
    public void setChannel_name(String channel_name) { this.channel_name = channel_name; }
    public List<VideoFormatItemBean> getVideo_list() { return video_list; }
}
