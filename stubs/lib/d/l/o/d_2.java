// Stand-in for the downloader library (d.l): one persisted download record.
package d.l.o;

public class d_2 {
    public int id, duration;
    public long bytes, total;
    public String videoId, formatId, dir, name, url, cover, channelId, channelName, title;

    public String a() { return channelId; }
    public String b() { return channelName; }
    public String c() { return title; }
    public String d() { return dir; }
    public long e() { return bytes; }
    public String f() { return cover; }
    public String g() { return name; }
    public String h() { return formatId; }
    public int i() { return id; }
    public long l() { return total; }
    public String m() { return url; }
    public String n() { return videoId; }
    public int o() { return duration; }
}
