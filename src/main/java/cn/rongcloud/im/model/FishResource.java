/*
 * Wraps a value with a Status, a numeric code and a message. The factory methods pick the status:
 * success and loading use ErrorCode.NONE_ERROR's code, and error takes the caller's code. The
 * three-argument constructor derives msg by looking the code up in ErrorCode, while the
 * four-argument one keeps the msg it is given.
 */
package cn.rongcloud.im.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rongcloud.im.common.ErrorCode;

public class FishResource<T> {
    @NonNull
    public final Status status;
    @Nullable
    public final T data;
    public int code;
    @Nullable
    public String msg;

    public FishResource(@NonNull Status status, @Nullable T data, @Nullable int code) {
        this.status = status;
        this.data = data;
        this.code = code;
        // The message always comes from the code, e.g. success() stores NONE_ERROR's code and
        // whatever message ErrorCode maps to it.
        this.msg = ErrorCode.fromCode(code).getMessage();
    }

    public FishResource(@NonNull Status status, @Nullable T data, @Nullable int code,String msg) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.msg = msg;
    }

    public static <T> FishResource<T> success(@Nullable T data) {
        return new FishResource<>(Status.SUCCESS, data, ErrorCode.NONE_ERROR.getCode());
    }

    public static <T> FishResource<T> error(int code, @Nullable T data) {
        return new FishResource<>(Status.ERROR, data, code);
    }

    public static <T> FishResource<T> error(int code, @Nullable T data,String msg) {
        return new FishResource<>(Status.ERROR, data, code,msg);
    }

    public static <T> FishResource<T> loading(@Nullable T data) {
        return new FishResource<>(Status.LOADING, data, ErrorCode.NONE_ERROR.getCode());
    }

    /**
     * Equality compares status, msg and data but not code, so two errors with different codes and
     * the same message are equal. hashCode uses the same three fields, which keeps the two methods
     * consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FishResource<?> resource = (FishResource<?>) o;

        if (status != resource.status) return false;
        if (msg != null ? !msg.equals(resource.msg) : resource.msg != null) return false;

        return data != null ? data.equals(resource.data) : resource.data == null;
    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{"
                + "status=" + status
                + ", msg='" + msg + '\''
                + ", data=" + data
                + '}';
    }

    /**
     * Enum compareTo returns zero only for the same constant, so this is true just for SUCCESS.
     */
    public boolean isSucceed() {
        return status.compareTo(Status.SUCCESS) == 0;
    }

}
