/*
 * Immutable result wrapper whose message is always derived from its code through
 * ErrorCode.fromCode. Success and loading therefore carry the text for 200, and error(500, null)
 * carries the network-error text, since 500 has no constant of its own.
 */
package cn.rongcloud.im.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rongcloud.im.common.ErrorCode;

/**
 * 视图模型交给界面的结果：状态、数据、错误码和错误信息
 */
public class Resource<T> {
    @NonNull
    public final Status status;
    @Nullable
    public final T data;
    public final int code;
    @Nullable
    public final String message;

    public Resource(@NonNull Status status, @Nullable T data, int code) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = ErrorCode.fromCode(code).getMessage();
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, ErrorCode.NONE_ERROR.getCode());
    }

    public static <T> Resource<T> error(int code, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, code);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, ErrorCode.NONE_ERROR.getCode());
    }
}
