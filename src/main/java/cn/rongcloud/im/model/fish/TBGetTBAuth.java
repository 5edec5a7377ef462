/*
 * Envelope whose payload is a list of request descriptions, each with a URL, body, method, headers
 * and numeric type fields; ReqMethod starts as GET and Headers as an empty map, so both hold a
 * usable value when not set.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBGetTBAuth extends IFishResult<List<TBGetTBAuth.TBGetTBAuthInner>> implements Serializable{
    public static class TBGetTBAuthInner implements Serializable{
        public String Url;
        public String ReqBody;
        public String ReqMethod = "GET";
        public Map<String, String> Headers = new HashMap<>();
        public int DataType;
        public String ExcuteType;
        public int UrlId;
        public String Description;

    }
}
