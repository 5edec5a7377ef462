package cn.rongcloud.im.model;

/**
 * 服务器返回格式 {code, message, result}，code 为 200 表示成功
 */
public class Result<T> {
    private int code;
    public String message;
    public T result;

    public int getCode() {
        return code;
    }
}
