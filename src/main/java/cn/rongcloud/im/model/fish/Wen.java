/*
 * Standalone Serializable response made of code, msg and a list of entries with id, bt, uptime,
 * paixu, content and time fields; it is not built on the shared result envelope.
 */
package cn.rongcloud.im.model.fish;

import java.io.Serializable;
import java.util.List;

public class Wen implements Serializable{
    public int code;
    public String msg;
    public List<ListBean> list;
    public static class ListBean implements Serializable{
        public int id;
        public String bt;
        public String uptime;
        public int paixu;
        public String content;
        public String time;

    }
}
