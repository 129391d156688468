/*
 * User profile parsed from the user call and stored as JSON by UserManager; field names match the
 * JSON keys, and YouHost is the object under you_host.
 */
package com.sd.huolient.beans;

public class UserInfoBean {
    private String user_id, nick_name, avatar;
    private int vip;
    private YouHost you_host;

    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getNick_name() { return nick_name; }
    public String getAvatar() { return avatar; }
    /**
     * UserManager.isVip counts only the value 1 as a member.
     */
    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
    public YouHost getYou_host() { return you_host; }
    public void setYou_host(YouHost you_host) { this.you_host = you_host; }

    public static class YouHost {
        private String play_host;

        public String getPlay_host() { return play_host; }
        public void setPlay_host(String play_host) { this.play_host = play_host; }
    }
}
