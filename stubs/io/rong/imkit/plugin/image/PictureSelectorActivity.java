// Stand-in for the IM kit's picture selector: returns the pictures set with setPaths, no picking UI.
package io.rong.imkit.plugin.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finishes at once: RESULT_OK with Intent.EXTRA_RETURN_RESULT holding a JSON object whose keys are the
 * set pictures in order (a plain path becomes "file://" + path; the values are their indexes), or
 * RESULT_CANCELED without data when none is set.
 */
public class PictureSelectorActivity extends Activity {
    private static final List<String> paths = new ArrayList<>();

    /** The pictures every following selection returns. */
    public static void setPaths(String... pictures) {
        paths.clear();
        paths.addAll(Arrays.asList(pictures));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            JSONObject result = new JSONObject();
            try {
                for (int i = 0; i < paths.size(); i++) {
                    result.put(paths.get(i).contains("://") ? paths.get(i) : "file://" + paths.get(i), i);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, result.toString()));
        }
        finish();
    }
}
