package cn.rongcloud.im;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cn.rongcloud.im.ui.activity.MainActivity;
import server.FishServer;
import server.VendorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the replacement servers, runs an activity of the app under Robolectric, prints the texts on
 * screen and writes target/screen.png. Not part of the test run.
 * -Dactivity=class name (default MainActivity); the session to use, stored as login would have:
 * -Dtoken=back-end token, -Duser=user id, -Dimtoken=IM token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static class App extends SealApp {
        @Override
        public void onCreate() {
            store("net", "header_auth", System.getProperty("token"));
            store("fish_token", "fish_token", System.getProperty("token"));
            store("user_task", "user_id", System.getProperty("user"));
            store("user_task", "im_token", System.getProperty("imtoken"));
            super.onCreate();
        }

        private void store(String file, String key, String value) {
            if (value != null && !value.isEmpty()) {
                getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        FishServer.start();
        VendorServer.start();
        // the native graphics set up on this thread, before any image loads on another one
        new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                System.getProperty("activity", MainActivity.class.getName()));
        Activity activity = Robolectric.buildActivity(type).setup().get();
        for (int i = 0; i < 30; i++) { // let replies from the servers arrive
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
