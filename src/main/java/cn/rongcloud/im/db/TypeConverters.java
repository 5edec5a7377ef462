/*
 * Room applies these both ways for every Date field, such as friend.updateAt, which is stored as
 * epoch milliseconds in an INTEGER column.
 */
package cn.rongcloud.im.db;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Room 类型转换：Date 与毫秒时间戳互转，null 对应 null。
 */
public class TypeConverters {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
