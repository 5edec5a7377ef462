// Stand-in for the OCR SDK demo's RecognizeService (the OCR cloud service is not rebuilt): the
// recognised fields of an image come from the JSON file placed beside it (same name, ".json").
package com.baidu.ocr.demo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.OCR;

import org.json.JSONObject;

public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * Answers on the main thread with {"result":{"bank_card_number","valid_date","bank_card_type",
     * "bank_name"}} taken from the image's .json (keys it lacks are left out), or with a plain error
     * text when there is no such file or it is not JSON.
     */
    public static void recBankCard(Context context, String filePath, final ServiceListener listener) {
        String answer;
        try {
            JSONObject fields = OCR.readFields(filePath);
            JSONObject result = new JSONObject();
            for (String key : new String[]{"bank_card_number", "valid_date", "bank_card_type", "bank_name"}) {
                if (fields.has(key)) {
                    result.put(key, fields.getString(key));
                }
            }
            answer = new JSONObject().put("result", result).toString();
        } catch (Exception e) {
            answer = "识别失败: " + e.getMessage();
        }
        final String text = answer;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(text));
    }
}
