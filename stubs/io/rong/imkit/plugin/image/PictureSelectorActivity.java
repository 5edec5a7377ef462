// Stand-in for the IM kit's picture selector (the gallery is the device's): returns the pictures that the
// setting SharedPreferences "picture_selector" key "paths" names (comma-separated), no picking UI.
package io.rong.imkit.plugin.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finishes at once: RESULT_OK with Intent.EXTRA_RETURN_RESULT holding a JSON object whose keys are the
 * set pictures in order (a plain path becomes "file://" + path; the values are their indexes), or
 * RESULT_CANCELED without data when none is set.
 */
public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String paths = getSharedPreferences("picture_selector", MODE_PRIVATE).getString("paths", "");
        if (TextUtils.isEmpty(paths)) {
            setResult(RESULT_CANCELED);
        } else {
            JSONObject result = new JSONObject();
            try {
                String[] pictures = paths.split(",");
                for (int i = 0; i < pictures.length; i++) {
                    result.put(pictures[i].contains("://") ? pictures[i] : "file://" + pictures[i], i);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, result.toString()));
        }
        finish();
    }
}
