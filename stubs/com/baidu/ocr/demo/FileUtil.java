// Stand-in for the OCR SDK demo's FileUtil: the one file the camera writes and OCR reads.
package com.baidu.ocr.demo;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /** Always filesDir/pic.jpg. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
