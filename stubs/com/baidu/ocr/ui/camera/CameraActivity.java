// Stand-in for the OCR SDK's camera screen (the camera is a device).
// Setting: SharedPreferences "camera", key "picture" = absolute path of the picture the "camera"
// takes. On start it copies that file to the "outputFilePath" extra and returns RESULT_OK with the
// "contentType" extra it was given; RESULT_CANCELED when the setting names no picture (or the copy
// fails). What OCR would read in the picture (the .json placed beside it, see OCR) goes along with it
// to the output's .json, so a picture without one leaves none there.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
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
        String output = getIntent().getStringExtra("outputFilePath");
        setResult(RESULT_CANCELED);
        if (!TextUtils.isEmpty(picture)) {
            try {
                copy(new File(picture), new File(output));
                File fields = sidecar(picture), outputFields = sidecar(output);
                if (fields.isFile()) {
                    copy(fields, outputFields);
                } else {
                    outputFields.delete();
                }
                setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /** The same path with the extension replaced by ".json". */
    private static File sidecar(String path) {
        int dot = path.lastIndexOf('.');
        return new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".json");
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
