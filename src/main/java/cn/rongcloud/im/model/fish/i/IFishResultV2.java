/*
 * Variant envelope backed by code, message and result fields. It overrides every public method of
 * the base, so the inherited Type, Content and Data are never read or written through it. The
 * defaults and the rule that only 200 means success match the base.
 */
package cn.rongcloud.im.model.fish.i;

public class IFishResultV2<T> extends IFishResult<T> {

    private int code = -1;
    private String message = "数据获取失败";
    private T result;

    @Override
    public int getType() {
        return code;
    }

    @Override
    public String getContent() {
        return message;
    }

    @Override
    public T getData() {
        return result;
    }

    @Override
    public void setType(int type) {
        this.code = type;
    }

    @Override
    public void setContent(String content) {
        message = content;
    }

    @Override
    public void setData(T data) {
        result = data;
    }

    @Override
    public boolean isSucceed() {
        return code == 200;
    }

}
