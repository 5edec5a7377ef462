// Stand-in for the OCR SDK's OCR client (the OCR cloud service is not rebuilt): the recognised
// fields of an image come from the JSON file placed beside it, same name with ".json"
// (e.g. pic.jpg -> pic.json). ID card keys: "name", "id_number", "gender" ("男"/"女").
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    /** Answers on the main thread: onResult with the fields of the image's .json, onError when there is none. */
    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            JSONObject fields = readFields(params.getImageFile().getAbsolutePath());
            final IDCardResult result = new IDCardResult(params.getIdCardSide(), word(fields, "name"),
                    word(fields, "id_number"), word(fields, "gender"));
            main.post(() -> listener.onResult(result));
        } catch (Exception e) {
            final OCRError error = new OCRError("识别失败: " + e.getMessage());
            main.post(() -> listener.onError(error));
        }
    }

    private static Word word(JSONObject fields, String key) {
        return fields.has(key) ? new Word(fields.optString(key)) : null;
    }

    /** Reads the JSON object beside the image: same path with the extension replaced by ".json". */
    public static JSONObject readFields(String imagePath) throws Exception {
        int dot = imagePath.lastIndexOf('.');
        File json = new File((dot > imagePath.lastIndexOf('/') ? imagePath.substring(0, dot) : imagePath) + ".json");
        if (!json.isFile()) {
            throw new Exception("没有识别结果 " + json.getName());
        }
        try (InputStream in = new FileInputStream(json)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        }
    }
}
