// Stand-in for the OCR SDK's camera screen (the camera is a device).
// Setting: SharedPreferences "camera", key "picture" = absolute path of the picture the "camera"
// takes. On start it copies that file to the "outputFilePath" extra and returns RESULT_OK with the
// "contentType" extra it was given; RESULT_CANCELED when the setting names no picture (or the copy
// fails).
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picture = getSharedPreferences("camera", MODE_PRIVATE).getString("picture", null);
        setResult(RESULT_CANCELED);
        if (!TextUtils.isEmpty(picture)) {
            try (InputStream in = new FileInputStream(picture);
                 OutputStream out = new FileOutputStream(getIntent().getStringExtra("outputFilePath"))) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
