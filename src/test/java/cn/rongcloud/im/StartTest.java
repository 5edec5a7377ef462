/*
 * Robolectric check that the app starts under SealApp, that MainActivity shows the 发现 and 商城 tabs
 * in that order, and that the title bar's right button opens WalletActivity.
 */
package cn.rongcloud.im;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.rongcloud.im.ui.activity.MainActivity;
import cn.rongcloud.im.ui.activity.wallet.WalletActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** No reply to this test's requests may reach the next test. */
    @After
    public void drain() throws Exception {
        TestSupport.drain();
    }

    @Test
    public void appStartsOnBothTabsAndOpensTheWallet() {
        // The runner builds the app's own application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SealApp);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("发现", tabs.getTabAt(0).getText());
        assertEquals("商城", tabs.getTabAt(1).getText());
        // The click only records the start; the next started activity is checked by class name and
        // is not launched.
        main.findViewById(R.id.seal_title_bar_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
    }
}
