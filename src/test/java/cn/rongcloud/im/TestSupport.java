package cn.rongcloud.im;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.rongcloud.im.net.HttpClientManager;
import server.FishServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the replacement server, the session an account would have after login, waiting. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * (Re)starts the back-end replacement from its data file and stores the session of account
     * userId (token "token-" + id, IM token "im-token-" + id) as login would have, then starts SealApp
     * again, as a launch with that session would.
     */
    public static void login(String userId) throws Exception {
        FishServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String token = "token-" + userId;
        app.getSharedPreferences("net", Context.MODE_PRIVATE).edit().putString("header_auth", token).commit();
        app.getSharedPreferences("fish_token", Context.MODE_PRIVATE).edit().putString("fish_token", token).commit();
        app.getSharedPreferences("user_task", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).putString("im_token", "im-token-" + userId).commit();
        HttpClientManager.resertInstance();
        app.onCreate();
        idle();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends a test only once every request it started has been answered and the reply run on the main
     * thread, what that reply starts included, so that no reply reaches the next test.
     */
    public static void drain() throws InterruptedException {
        long taken;
        do {
            taken = FishServer.taken.get();
            waitFor(() -> FishServer.open.get() == 0);
            Thread.sleep(200);
        } while (taken != FishServer.taken.get() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main thread until the condition holds (replies from the servers arrive there); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) return;
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
