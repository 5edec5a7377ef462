/*
 * Generic result envelope of status code, message and typed payload. A new instance has code -1
 * and a failure message, so isSucceed, which is true only for 200, stays false until a code is
 * set.
 */
package cn.rongcloud.im.model.fish.i;

public abstract class IFishResult<T> {

    private int Type = -1;
    private String Content = "数据获取失败";
    private T Data;

    public int getType() {
        return Type;
    }

    public String getContent() {
        return Content;
    }

    public T getData() {
        return Data;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setData(T data) {
        Data = data;
    }

    public boolean isSucceed() {
        return Type == 200;
    }

}
