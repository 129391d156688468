package com.sd.huolient.beans;

/** Same fields as YouListItemBean: video_id, title, length, pic, channel_id, channel_name. */
public class YouMoreListItemBean extends YouListItemBean {
}
