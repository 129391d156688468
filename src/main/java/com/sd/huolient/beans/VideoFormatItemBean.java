/*
 * One entry of a format list: its id, note and size, all as strings.
 */
package com.sd.huolient.beans;

public class VideoFormatItemBean {
    private String format_id, format_note, file_size;

    public String getFormat_id() { return format_id; }
    public String getFormat_note() { return format_note; }
    public String getFile_size() { return file_size; }
}
