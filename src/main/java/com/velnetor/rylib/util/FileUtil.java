/*
 * Filesystem helpers that check, create, size, delete and read files, plus a byte-count formatter.
 * Each method except the two-argument createFile is static, and the methods share no state beyond
 * the read buffer size. The deletion methods recurse into subdirectories and empty each one before
 * removing it, because File.delete fails on a non-empty directory. They log or swallow failures
 * instead of throwing.
 */
package com.velnetor.rylib.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 关于File文件的操作
 *
 */
public class FileUtil {
    /**
     * Chunk size in bytes for each read in readBytes.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Public so callers can make an instance, which the non-static two-argument createFile needs.
     */
    public FileUtil() {
    }

    /**
     * 查看文件是否存在
     *
     * @param dir 文件路径
     * @return 文件是否存在
     */
    public static boolean exists(String dir) {
        File file = new File(dir);

        if (file.exists())
            return true;
        else
            return false;
    }

    /**
     * 创建文件的路径名
     *
     * @param fileName 文件名
     * @return 文件的路径名
     */
    public static File createFile(String fileName) {
        // Only missing parent directories are made; the file itself is not created, so the
        // returned File may not exist yet. A bare name such as "a.txt" has no parent and skips
        // mkdirs.
        File file = new File(fileName);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * 创建文件
     *
     * @param path     文件路径
     * @param fileName 文件名
     * @return 文件
     */
    public File createFile(String path, String fileName) {
        File dir = new File(path);

        // 判断文件夹是否存在，如果不存在则创建文件夹
        if (!dir.exists()) {
            // The mkdirs result is ignored; if it fails, createNewFile throws because the parent
            // is missing, and the method returns null.
            dir.mkdirs();
        }
        File file = new File(dir, fileName);

        try {
            // An existing regular file skips this block and is returned as is. If the path names
            // an existing directory, isFile is false, createNewFile returns false, and the result
            // is null.
            if (!file.isFile() || !file.exists()) {
                if (file.createNewFile()) {
                    return file;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            // Any failure gives null, so callers must check for null instead of catching.
            return null;
        }
        return file;
    }

    /**
     * 返回文件大小
     *
     * @param f file
     * @return long
     */
    public static long getFileSize(File f) {
        long size = 0;
        // listFiles returns null for a regular file or an unreadable path, so passing a file gives
        // 0, not its length. For a directory, file lengths are summed through every nested level.
        File flist[] = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    /**
     * 获取根路径，SD卡可用时返回SD卡路径，否则返回应用文件目录
     */
    public static String getRootPath(final Context context) {
        // External storage is used only when it is both mounted and its directory exists;
        // otherwise the app's private files directory from the context is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
            Environment.getExternalStorageDirectory().exists()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return context.getFilesDir().getAbsolutePath();
        }
    }

    /**
     * 动态显示文件大小
     *
     * @param value 字节数
     */
    public static String prettyBytes(long value) {
        StringBuilder unitValue = new StringBuilder();
        final int GB = 1024 * 1024 * 1024;
        final int MB = 1024 * 1024;
        final int KB = 1024;

        String[] unitArr = {"", "", "", "", ""};
        int unitArrIndex = 0;

        // The branch is picked by the largest unit below the value: 2048 is not under KB=1024 but
        // is under MB, so it is divided by KB to 2.0 with unit index 1.
        if (value < KB) {
            unitValue.append(String.valueOf(value));
            unitArrIndex = 0;
        } else if (value < MB) {
            unitValue.append(String.format("", ((double) value) / KB));
            unitArrIndex = 1;
        } else if (value < GB) {
            unitValue.append(String.format("", ((double) value) / MB));
            unitArrIndex = 2;
        } else if (value < (long) GB * 1024) {
            unitValue.append(String.format("", ((double) value) / GB));
            unitArrIndex = 3;
        } else {
            unitValue.append(String.format("", ((double) value / GB) / 1024));
            unitArrIndex = 4;
        }

        return unitValue.append(' ').append(unitArr[unitArrIndex]).toString();
    }

    /**
     * 根据路径递归删除文件
     *
     * @param s_path 文件路径
     * @param isSelf 是否删除自身
     */
    public static boolean delDir(File s_path, boolean isSelf) {
        // Null, missing and regular-file paths return false and nothing is deleted, so only
        // directories are handled.
        if (s_path == null || !s_path.exists() || s_path.isFile())
            return false;

        File files[] = s_path.listFiles();

        for (File file : files) {
            if (file.isFile()) {
                if (!file.delete()) {
                    LogUtil.i("FileUtil-->delDir", "delete file error, file name is " + file.getName());
                }
            } else if (file.isDirectory()) {
                // Subdirectories recurse with isSelf true, so each is emptied and then removed; a
                // false result is logged and the loop goes on.
                if (!delDir(file, true)) {
                    LogUtil.i("FileUtil-->delDir", "delete file error, file name is " + file.getName());
                }
            }
        }
        // The directory is removed last, after its contents, because File.delete fails on a
        // non-empty directory. Its result is ignored, and true is returned even if some deletes
        // failed.
        if (isSelf) {
            s_path.delete();
        }
        return true;
    }

    /**
     * 删除文件目录下面所有文件
     *
     * @param delpath 目录路径
     */
    public static void delFilesByDir(String delpath) {

        try {
            File file = new File(delpath);
            // Missing paths and regular files fall through and nothing happens.
            if (file.isDirectory()) {
                if (file.listFiles() != null) {
                    int len = file.listFiles().length;
                    // An already-empty directory is itself deleted and the method stops; a
                    // non-empty one keeps its own entry and loses only its contents.
                    if (len == 0) {
                        file.delete();
                        return;
                    }
                }

                String[] filelist = file.list();
                int len = file.listFiles().length;

                for (int i = 0; i < len; i++) {
                    File delfile = new File(delpath + File.separator + filelist[i]);
                    if (delfile.isDirectory()) {
                        // The recursive call clears the subdirectory's contents, so the delete
                        // below can then remove the now-empty directory.
                        delFilesByDir(delfile.getAbsolutePath());
                    }
                    try {
                        delfile.delete();
                    } catch (Exception ex) {
                        Log.e("mumayi", "FileUtil: " + ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 写本地文件
     *
     * @param src file src
     * @param dst file dst
     */
    public static void writeTextFile(String src, String dst) {

    }


    /**
     * 读取文本文件
     *
     * @param src file src
     * @return String
     */
    public static String readTextFile(String src) {
        return null;
    }

    public static void writeByteFile(String src, byte[] byteArray) {

    }

    public static String readStream(InputStream is) {
        return null;
    }

    public static byte[] readBytes(InputStream is) {
        BufferedInputStream in = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int n;
        byte[] buf = new byte[BUFFER_SIZE];
        try {
            // read returns -1 at the end of the stream, and only the n bytes actually read are
            // copied, because the last chunk may be shorter than the buffer.
            while ((n = in.read(buf)) != -1) {
                baos.write(buf, 0, n);
            }
        } catch (IOException e) {
            // After an IOException the loop stops, and the caller still gets the bytes read so
            // far, with no error passed back.
            LogUtil.e("FileUtil-->readBytes", e);
        } finally {
            try {
                // Closing the buffered wrapper also closes the stream passed in, so the caller
                // cannot read from it afterwards.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

    public static void serialize(String fileName, Object o){

    }

    public static Object deserialize(String filename){
       return null;
    }
}
