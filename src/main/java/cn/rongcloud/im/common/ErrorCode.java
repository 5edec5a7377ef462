/*
 * fromCode scans values() in declaration order and returns the first match. Any unlisted code,
 * such as 500, yields the text of -1, never null.
 */
package cn.rongcloud.im.common;

/**
 * 错误码与提示信息对照表，未知的错误码按 API_ERR_OTHER 处理
 */
public enum ErrorCode {
    NONE_ERROR(200, "成功"),
    API_ERR_OTHER(-1, "网络异常，请稍后重试");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return API_ERR_OTHER;
    }
}
