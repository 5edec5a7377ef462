/*
 * Robolectric tests that drive wallet, complaint, help, pay, news, shop, web and recording screens
 * by clicks, then check what each shows, what lands in ScreenApi or FishState, and which screen
 * starts next. Outside input is staged before the click that reads it: picture() writes a JPEG
 * with optional OCR JSON, and camera() and pick() store paths in shared preferences. answer() runs
 * the activity started for a result and returns its result, and started() waits for a plain start.
 * waitFor, settle and idle let replies and layout finish before asserting. Most tests log in
 * first, and drain runs after each.
 */
package cn.rongcloud.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.velnetor.rylib.ui.PayTypeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import cn.rongcloud.im.ui.activity.MainActivity;
import cn.rongcloud.im.ui.activity.WebViewActivity;
import cn.rongcloud.im.ui.activity.wallet.AddCardActivity;
import cn.rongcloud.im.ui.activity.wallet.BankCardActivity;
import cn.rongcloud.im.ui.activity.wallet.FixPassActivity;
import cn.rongcloud.im.ui.activity.wallet.ForgetPasActivity;
import cn.rongcloud.im.ui.activity.wallet.TixianActivity;
import cn.rongcloud.im.ui.activity.wallet.ViRenzhengActivity;
import cn.rongcloud.im.ui.activity.wallet.fuck.FuckActivity;
import cn.rongcloud.im.ui.activity.wallet.help.HelpMeActivity;
import cn.rongcloud.im.ui.activity.wallet.help.LocalWebViewActivity;
import cn.rongcloud.im.ui.activity.wallet.pay.BeiBeiPayActivity;
import cn.rongcloud.im.ui.adapter.wallet.FileUploadAdapter;
import cn.rongcloud.im.ui.fragment.news.NewsFragment;
import cn.rongcloud.im.ui.fragment.shop.MainDiscoveryFragment;
import cn.rongcloud.im.ui.fragment.shop.ShopDiscoveryFragment;
import cn.rongcloud.im.ui.view.SettingItemView;
import io.rong.callkit.util.SPUtils;
import io.rong.imlib.model.Conversation;
import server.FishState;
import server.ScreenApi;

import static cn.rongcloud.im.TestSupport.idle;
import static cn.rongcloud.im.TestSupport.login;
import static cn.rongcloud.im.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other app screens: scanning, complaint, help, BeiBei pay, news, shop, web page, video. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** No reply to this test's requests may reach the next test. */
    @After
    public void drain() throws Exception {
        TestSupport.drain();
    }

    // ---- helpers shared with RealNameTest ----

    /** A JPEG in the cache dir; with fields, the OCR reading placed beside it as name.json. */
    static String picture(String name, String fields) throws Exception {
        // The file goes in the app's cache directory as name.jpg, so a later call with the same
        // name overwrites it; the returned path is what camera() or pick() store.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank 64x40 bitmap compressed as JPEG at quality 90 gives a real, non-empty image
            // file, unlike the zero-byte picture the failing-upload test creates by hand.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With null fields no JSON is written, as in the complaint tests; otherwise name.json sits
        // in the same directory as the picture.
        if (fields != null) Files.write(new File(file.getParent(), name + ".json").toPath(), fields.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** The picture the camera stand-in takes next. */
    static void camera(String picture) {
        // commit() writes synchronously, so the path is stored before the click that makes the
        // screen take a picture.
        RuntimeEnvironment.getApplication().getSharedPreferences("camera", Context.MODE_PRIVATE).edit().putString("picture", picture).commit();
    }

    /** Runs the activity the screen started for a result, and hands the result back as the system would. */
    static void answer(ActivityController<? extends Activity> screen) throws Exception {
        // Takes the latest activity the screen started for a result, so this must follow the click
        // that starts it.
        ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The screen is paused first, as the system does when the caller leaves the foreground
        // while the other activity runs.
        screen.pause();
        // The class is loaded from the intent's component name and set up with that same intent,
        // so it sees the extras the screen passed.
        ActivityController<? extends Activity> other = Robolectric.buildActivity(
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup();
        other.pause();
        // The result code and intent the other activity set are delivered to the screen together
        // with the original request intent.
        shadowOf(screen.get()).receiveResult(started.intent, shadowOf(other.get()).getResultCode(), shadowOf(other.get()).getResultIntent());
        screen.resume();
        // The other activity is torn down only after its result has been read and delivered.
        other.stop().destroy();
        // idle() runs whatever the screen posted while handling the result.
        idle();
    }

    /** Waits until an activity of that class is started, and returns its intent. */
    static Intent started(Class<?> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            // Each pass peeks at the next recorded start, and the update clause pops intents of
            // other classes, so those are discarded while waiting; a match returns true and is
            // left at the head.
            for (Intent next; (next = shadowOf(app).peekNextStartedActivity()) != null; shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return true;
            }
            return false;
        });
        // Pops and returns the matching intent that the loop left in place.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The id must belong to a SettingItemView, or the assignment at the caller fails with
     * ClassCastException.
     */
    static SettingItemView row(Activity screen, int id) {
        return screen.findViewById(id);
    }

    static String title(Activity screen) {
        // Reads the shared title bar, so the screen's layout must contain
        // R.id.seal_title_bar_title.
        return ((TextView) screen.findViewById(R.id.seal_title_bar_title)).getText().toString();
    }

    /** Lets the main thread run its frames (layout) for a while. */
    static void settle() {
        // Advances the main looper clock by 200 ms, running posted tasks and frames due in that
        // time, so list and grid children exist before tests read them by position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches top-level fragments and one level of their children, in manager order; the
        // first instance of the type wins, and deeper nesting is not searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return (T) child;
        }
        // No match fails the test at once instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    // ---- one test per job ----

    @Test
    public void bankCardScanFillsTheCardNumber() throws Exception {
        login("10001");
        // setup() runs create through resume, so the scan row is clickable.
        ActivityController<BankCardActivity> screen = Robolectric.buildActivity(BankCardActivity.class).setup();
        // The JSON beside the picture is the OCR reading; only bank_card_number is asserted, and
        // it must reach the card-number row.
        camera(picture("bankcard", "{\"bank_card_number\":\"6222020200112233445\",\"valid_date\":\"12/30\","
                + "\"bank_card_type\":\"1\",\"bank_name\":\"工商银行\"}"));
        // This click must come after camera(), because it starts the activity that takes the
        // stored picture.
        screen.get().findViewById(R.id.siv_sao).performClick();
        answer(screen);
        // Polls, because filling the siv_card_num row may finish after answer() returns.
        waitFor(() -> "6222020200112233445".equals(row(screen.get(), R.id.siv_card_num).getEtValue()));
    }

    @Test
    public void complaintUploadsEachImageThenSendsOneComplaint() throws Exception {
        login("10001");
        // Calling the real start() from a throwaway activity checks that its intent alone rebuilds
        // the screen; started() fetches that intent for buildActivity.
        FuckActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Conversation.ConversationType.PRIVATE, "10002");
        ActivityController<FuckActivity> screen = Robolectric.buildActivity(FuckActivity.class, started(FuckActivity.class)).setup();
        FuckActivity fuck = screen.get();
        // A PRIVATE conversation with target 10002 gives the personal-complaint title.
        assertEquals("投诉页[个人投诉]", title(fuck));
        ((EditText) fuck.findViewById(R.id.content)).setText("他一直发广告");
        ((Spinner) fuck.findViewById(R.id.mSpinner)).setSelection(3);
        // pick() stores both paths joined by a comma before the add-picture click reads them.
        pick(picture("proof1", null) + "," + picture("proof2", null));
        fuck.findViewById(R.id.addPic).performClick();
        answer(screen);
        GridView grid = fuck.findViewById(R.id.profile_gv_group_member);
        assertEquals(3, grid.getAdapter().getCount()); // two images and the add button

        // Submitting uploads each picture before the complaint is sent; the test waits for the
        // alert that follows, then settle() lets the remaining work finish.
        fuck.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        settle();
        // Two pictures but a single complaint: each picture is uploaded on its own, and the
        // complaint is sent once.
        assertEquals(1, ScreenApi.complaints.size());
        Map<String, String> complaint = ScreenApi.complaints.get(0);
        // TipImg is two upload URLs, each followed by a comma, so the value ends with a comma; the
        // number in each file name varies, hence \d+.
        assertTrue(complaint.get("TipImg"), complaint.get("TipImg").matches("(http://im\\.example:5558/upload\\?name=10001-\\d+\\.jpg,){2}"));
        // Expected fields: reporter 10001, TipUserType 0 for this private complaint, target 10002,
        // TipType 3 from spinner position 3, and the typed content.
        assertEquals("10001/0/10002/3/他一直发广告", complaint.get("UserId") + "/" + complaint.get("TipUserType") + "/"
                + complaint.get("BeTipUserId") + "/" + complaint.get("TipType") + "/" + complaint.get("TipContent"));
        for (int i = 0; i < 2; i++) {
            // getView with a null convertView builds a fresh cell, so its text reflects the
            // adapter's state for that index.
            TextView state = grid.getAdapter().getView(i, null, grid).findViewById(R.id.profile_iv_grid_tv_username);
            assertEquals("上传成功", state.getText().toString());
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("投诉已提交，我们会尽快核实处理", shadowOf(alert).getMessage().toString());
        // Pressing the positive button on the alert finishes the screen; idle() lets the finish
        // run.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(fuck.isFinishing());
    }

    @Test
    public void helpCentreOpensADocumentWithItsHtml() throws Exception {
        login("10002");
        HelpMeActivity help = Robolectric.buildActivity(HelpMeActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.mRecyclerView);
        // Waits for the three help entries before reading rows.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // settle() lays out the list so getChildAt(0) is a real row.
        settle();
        TextView first = list.getChildAt(0).findViewById(R.id.mTv1);
        assertEquals("如何充值", first.getText().toString());
        // Tapping the first entry starts LocalWebViewActivity; started() waits for it, and its
        // intent builds the page.
        list.getChildAt(0).performClick();
        LocalWebViewActivity page = Robolectric.buildActivity(LocalWebViewActivity.class, started(LocalWebViewActivity.class)).setup().get();
        assertEquals("帮助中心", title(page));
        WebView web = page.findViewById(R.id.vb_webview);
        // The page loads the entry's HTML as data rather than as a URL, beginning with the entry
        // title in an h3.
        assertTrue(shadowOf(web).getLastLoadData().data.startsWith("<h3>如何充值</h3>"));
        assertTrue(shadowOf(web).getWebViewClient() instanceof LocalWebViewActivity.MyWebViewClient);
    }

    /**
     * Order A1001 for 9.90, with a percent-encoded item description and return URL plus t and
     * sign; the tests expect both decoded in the rows and in the started page.
     */
    static final String LINK = "beibeipay://orderno=A1001&Amount=9.90&itemdesc=%E7%BB%BF%E8%8C%B6&returnurl=http%3A%2F%2Fshop.example%2Fdone&t=1&sign=x";

    /**
     * Set by each pay() call so tests can read what the password screen shows; it holds only the
     * latest one.
     */
    static PayTypeActivity payType;

    /** Opens BeiBeiPayActivity on the link, waits for the balance, taps 确认付款 and types the password into PayTypeActivity. */
    static BeiBeiPayActivity pay(String link, String password) throws Exception {
        ActivityController<BeiBeiPayActivity> screen = Robolectric.buildActivity(BeiBeiPayActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // The private field blance reads 未获取 until the balance arrives, so the submit click waits
        // for it.
        waitFor(() -> !"未获取".equals(ReflectionHelpers.getField(screen.get(), "blance")));
        screen.get().findViewById(R.id.submit).performClick();
        // Submitting starts PayTypeActivity for a result; its intent is taken here instead of
        // through answer(), and no result is handed back.
        Intent intent = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // Paused, as the system would do while the password screen is up.
        screen.pause();
        payType = Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
        ((EditText) payType.findViewById(R.id.et_pay_pswd)).setText(password);
        // Resumed after the password is typed; callers then check the outcome through the toast,
        // the started page or FishState.
        screen.resume();
        return screen.get();
    }

    @Test
    public void beiBeiPayPaysTheOrderAndOpensTheReturnPage() throws Exception {
        login("10001");
        BeiBeiPayActivity screen = pay(LINK, "123456");
        // Before paying, the password screen shows the amount 9.90 and the balance 500.00.
        assertEquals("¥9.90 余额：¥500.00", ((TextView) payType.findViewById(R.id.tv_redenvelope_amount)).getText() + " "
                + ((TextView) payType.findViewById(R.id.tv_paytype_balance)).getText());
        assertEquals("A1001/绿茶/9.90元", row(screen, R.id.pay_1).getValue() + "/" + row(screen, R.id.pay_2).getValue()
                + "/" + row(screen, R.id.pay_3).getValue());
        // The page opened after paying is the return URL decoded from the link.
        Intent page = started(WebViewActivity.class);
        assertEquals("http://shop.example/done", page.getStringExtra("url"));
        assertEquals("支付成功,正在为您跳转", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        FishState.Account account = FishState.accounts.get("10001");
        // 500.00 minus 9.90 leaves 490.10.
        assertEquals("490.10", FishState.money(account.balance));
        // The first ledger entry has change type 7, amount 9.90 and the order number as ToKey.
        assertEquals("7/9.90/A1001", account.ledger.get(0).get("ChangeType") + "/" + account.ledger.get(0).get("ChangeAmount")
                + "/" + account.ledger.get(0).get("ToKey"));
    }

    @Test
    public void newsTabsListPagesAndOpenTheLink() throws Exception {
        login("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout channels = main.findViewById(R.id.mTabLayout);
        // Waits for both channels to load before reading them.
        waitFor(() -> channels.getTabCount() == 2);
        assertEquals("头条", channels.getTabAt(0).getText());
        assertEquals("科技", channels.getTabAt(1).getText());
        // fragment() finds NewsFragment even when it sits inside another fragment's child manager.
        NewsFragment news = fragment(main, NewsFragment.class);
        RecyclerView list = news.getView().findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 20 items.
        waitFor(() -> adapter.getData().size() == 20);
        list.scrollToPosition(adapter.getItemCount() - 1); // the load-more row asks for page 1
        // The second page adds 3, so the list reaches 23.
        waitFor(() -> adapter.getData().size() == 23);
        settle();
        // Adapter position 20 is the 21st item, the first one from the second page.
        RecyclerView.ViewHolder appended = list.findViewHolderForAdapterPosition(20);
        assertEquals("头条新闻第21条", ((TextView) appended.itemView.findViewById(R.id.title)).getText().toString());
        list.scrollToPosition(22);
        settle();
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(22);
        assertEquals("头条新闻第23条", ((TextView) last.itemView.findViewById(R.id.title)).getText().toString());
        // The description is one non-blank word, exactly four spaces, then the age in days.
        assertTrue(((TextView) last.itemView.findViewById(R.id.desc)).getText().toString().matches("\\S+ {4}\\d+天前"));
        last.itemView.performClick();
        Intent page = started(WebViewActivity.class);
        // The tapped item's link and title travel as the url and title extras.
        assertEquals("http://im.example:5558/news/1-23.html", page.getStringExtra("url"));
        assertEquals("头条新闻第23条", page.getStringExtra("title"));
    }

    @Test
    public void newsTabsComeBackWhenTheDiscoveryViewIsRecreated() throws Exception {
        login("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((TabLayout) main.findViewById(R.id.mTabLayout)).getTabCount() == 2);
        MainDiscoveryFragment discovery = fragment(main, MainDiscoveryFragment.class);
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view
        // synchronously, so the tab layout and pager read below are new instances.
        main.getSupportFragmentManager().beginTransaction().detach(discovery).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(discovery).commitNow();
        TabLayout channels = discovery.getView().findViewById(R.id.mTabLayout);
        ViewPager pages = discovery.getView().findViewById(R.id.mViewPager);
        waitFor(() -> pages.getChildCount() > 0); // the news lists show in the new pager
        // Both channels come back on the new pager and tabs.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, channels.getTabCount());
    }

    @Test
    public void shopLoadsTheMallWithCookiesAndHandsPayLinksToBeiBeiPay() throws Exception {
        login("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopDiscoveryFragment shop = fragment(main, ShopDiscoveryFragment.class);
        WebView web = shop.getView().findViewById(R.id.rongWebview);
        // Waits until the mall page is the last URL loaded.
        waitFor(() -> "http://shop.example/index.html".equals(shadowOf(web).getLastLoadedUrl()));
        String cookies = CookieManager.getInstance().getCookie("http://shop.example/index.html");
        // The logged-in session reaches the shop domain as the cookies bbtoken and bbuid.
        assertTrue(cookies, cookies.contains("bbtoken=token-10001") && cookies.contains("bbuid=10001"));
        // The shop, news and order URLs are cached under these keys; the pay flow falls back to
        // the same MyOrderUrl.
        assertEquals("http://shop.example/index.html", SPUtils.get(main, "shop", ""));
        assertEquals("http://shop.example/news.html", SPUtils.get(main, "NewsUrl", ""));
        assertEquals("http://shop.example/orders.html", SPUtils.get(main, "MyOrderUrl", ""));

        // Feeds the pay link to the page's own WebViewClient as a main-frame GET with a gesture.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(LINK));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(LINK, link.getDataString());
        // Resolving the intent through the package manager checks which activity the system would
        // open for the link.
        assertEquals(BeiBeiPayActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    /**
     * A fixed request for the given URL: main frame, not a redirect, with a gesture, GET, and null
     * headers.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void webViewActivityShowsTheTitleAndLoadsTheUrl() throws Exception {
        // start() builds the intent with the url and title; started() catches it for
        // buildActivity.
        WebViewActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "http://shop.example/orders.html", "我的订单");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
        assertEquals("我的订单", title(page));
        assertEquals("http://shop.example/orders.html", shadowOf((WebView) page.findViewById(R.id.vb_webview)).getLastLoadedUrl());
    }

    @Test
    public void titleOnlyScreensShowTheirTitles() {
        // Each screen is set up on its own, without login, and only its title is checked.
        assertEquals("绑定银行卡", title(Robolectric.buildActivity(AddCardActivity.class).setup().get()));
        assertEquals("提现", title(Robolectric.buildActivity(TixianActivity.class).setup().get()));
        assertEquals("修改支付密码", title(Robolectric.buildActivity(FixPassActivity.class).setup().get()));
        assertEquals("忘记支付密码", title(Robolectric.buildActivity(ForgetPasActivity.class).setup().get()));
    }

    @Test
    public void startButtonStartsAndStopsRecording() throws Exception {
        ActivityController<ViRenzhengActivity> controller = Robolectric.buildActivity(ViRenzhengActivity.class).setup();
        ViRenzhengActivity screen = controller.get();
        TextView start = screen.findViewById(R.id.start);
        assertEquals("开始", start.getText().toString());
        // The first click creates a recorder and starts it; the test reads it through the private
        // field mediaRecorder.
        start.performClick();
        MediaRecorder first = ReflectionHelpers.getField(screen, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(first).getState());
        // The second click stops and releases that same recorder.
        start.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        // A few milliseconds pass before the next start, and the test then requires a new output
        // path.
        Thread.sleep(5);
        // The third click makes a new recorder that records to a different .mp4 file.
        start.performClick();
        MediaRecorder second = ReflectionHelpers.getField(screen, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(second).getState());
        assertTrue(shadowOf(second).getOutputPath().endsWith(".mp4"));
        assertNotEquals(shadowOf(first).getOutputPath(), shadowOf(second).getOutputPath());
        // leaving the screen while recording releases the recorder
        controller.pause().stop().destroy();
        // Destroying the screen while it records releases the second recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(second).getState());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void beiBeiLinkParsingAndPayRefusals() throws Exception {
        login("10002");
        // The cached MyOrderUrl is the return page when a link carries none.
        SPUtils.put(RuntimeEnvironment.getApplication(), "MyOrderUrl", "http://shop.example/orders.html");
        // the returnurl key in any case; without one the cached MyOrderUrl
        pay("beibeipay://orderno=B1&Amount=1.00&itemdesc=a&ReturnURL=http%3A%2F%2Fshop.example%2Fb1", "654321");
        // A ReturnURL key in mixed case is still read.
        assertEquals("http://shop.example/b1", started(WebViewActivity.class).getStringExtra("url"));
        pay("beibeipay://orderno=B2&Amount=2.00&itemdesc=b", "654321");
        // B2 has no return URL, so the cached order page opens.
        assertEquals("http://shop.example/orders.html", started(WebViewActivity.class).getStringExtra("url"));
        // refused: a wrong password, a balance too low, an order already paid; nothing moves
        for (String[] refused : new String[][]{{"B3", "100.00", "123456", "支付密码错误"}, {"B3", "300.00", "654321", "余额不足"},
                {"B1", "1.00", "654321", "订单已支付"}}) {
            // The three refusals: a wrong password, 123456 instead of 654321; 300.00 against the
            // remaining 197.00; and B1, already paid above.
            BeiBeiPayActivity screen = pay("beibeipay://orderno=" + refused[0] + "&Amount=" + refused[1] + "&itemdesc=c", refused[2]);
            waitFor(() -> refused[3].equals(ShadowToast.getTextOfLatestToast()));
            // A refused payment leaves the screen open.
            assertTrue(!screen.isFinishing());
        }
        // Only B1 and B2 were charged, 1.00 and 2.00, so 197.00 remains and the ledger holds two
        // entries.
        assertEquals("197.00", FishState.money(FishState.accounts.get("10002").balance));
        assertEquals(2, FishState.accounts.get("10002").ledger.size());
    }

    @Test
    public void simplyToRelativeTime() {
        NewsFragment news = new NewsFragment();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = new Date().getTime();
        // 20 s ago reads as 20 or 21 秒前; the second value covers the clock ticking before the
        // call.
        String seconds = news.simplyToRelativeTime(format.format(new Date(now - 20_000)));
        assertTrue(seconds, seconds.matches("2[01]秒前"));
        // 150 s gives whole minutes: 2.
        assertEquals("2分钟前", news.simplyToRelativeTime(format.format(new Date(now - 150_000))));
        // 3 h 10 s gives 3小时前.
        assertEquals("3小时前", news.simplyToRelativeTime(format.format(new Date(now - 3 * 3600_000 - 10_000))));
        // The input still parses with a T in place of the space; 2 days 10 s gives 2天前.
        assertEquals("2天前", news.simplyToRelativeTime(format.format(new Date(now - 2 * 86400_000 - 10_000)).replace(" ", "T")));
        // A value already in 昨天 form comes back with its T turned into a space.
        assertEquals("昨天 12:00", news.simplyToRelativeTime("昨天T12:00"));
    }

    @Test
    public void complaintNeedsContentAndCategoryAndStopsWhenAnUploadFails() throws Exception {
        login("10001");
        // The extras are set by hand to GROUP and group001, which gives the group title.
        ActivityController<FuckActivity> screen = Robolectric.buildActivity(FuckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FuckActivity.class)
                        .putExtra("conversationType", Conversation.ConversationType.GROUP).putExtra("targetId", "group001")).setup();
        FuckActivity fuck = screen.get();
        assertEquals("投诉页[群组投诉]", title(fuck));
        // Checks run in order, and empty content is refused first.
        fuck.findViewById(R.id.submit).performClick();
        assertEquals("投诉内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) fuck.findViewById(R.id.content)).setText("群里有人骗钱");
        fuck.findViewById(R.id.submit).performClick();
        // Once content is typed, the missing category is refused next.
        assertEquals("请选择投诉分类", ShadowToast.getTextOfLatestToast());
        ((Spinner) fuck.findViewById(R.id.mSpinner)).setSelection(6);
        // A zero-byte file; createNewFile must return true, so the file did not exist before.
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
        assertTrue(empty.createNewFile());
        pick(picture("proof1", null) + "," + empty); // the server refuses the empty picture
        fuck.findViewById(R.id.addPic).performClick();
        answer(screen);
        // Submitting starts the uploads, and the second one fails.
        fuck.findViewById(R.id.submit).performClick();
        GridView grid = fuck.findViewById(R.id.profile_gv_group_member);
        waitFor(() -> "上传失败".equals(((TextView) grid.getAdapter().getView(1, null, grid)
                .findViewById(R.id.profile_iv_grid_tv_username)).getText().toString()));
        // the cell of the uploaded picture, reused for the failed one, drops its check
        View uploaded = grid.getAdapter().getView(0, null, grid);
        // Passing cell 0's view as convertView for index 1 must clear imageView2's drawable.
        assertNull(((ImageView) grid.getAdapter().getView(1, uploaded, grid).findViewById(R.id.imageView2)).getDrawable());
        settle();
        // The failed upload stops the send, so no complaint is recorded.
        assertEquals(0, ScreenApi.complaints.size());
        // the failed picture deleted, 提交 again uploads from the first picture and sends it
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.profile_iv_grid_member_avatar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Submitting again uploads proof1, now the only picture.
        fuck.findViewById(R.id.submit).performClick();
        waitFor(() -> ScreenApi.complaints.size() == 1);
        String pictures = ScreenApi.complaints.get(0).get("TipImg");
        // A single URL followed by a comma.
        assertTrue(pictures, pictures.matches("http://im\\.example:5558/upload\\?name=10001-\\d+\\.jpg,"));
    }

    @Test
    public void uploadGridTakesFilesAfterANullListAndItsButtonCellShowsNoFileIcon() {
        // A grid limited to 9 files.
        FileUploadAdapter adapter = new FileUploadAdapter(RuntimeEnvironment.getApplication(), 9);
        // After updateListView(null) the adapter must still accept addListView.
        adapter.updateListView(null);
        // One file already marked as uploaded.
        adapter.addListView(Arrays.asList(new FileUploadAdapter.FileUpBean(FileUploadAdapter.上传成功, "a.jpg", "a.jpg")));
        adapter.setAllowDeleteMember(true);
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        View uploaded = adapter.getView(0, null, grid);
        // With one file, position 1 is the add-button cell; reusing the file cell's view for it
        // must leave imageView2 without a drawable.
        assertNull(((ImageView) adapter.getView(1, uploaded, grid).findViewById(R.id.imageView2)).getDrawable());
    }

    /** The pictures the gallery stand-in returns next. */
    private static void pick(String paths) {
        // The value is comma-separated paths, written with commit() before the add-picture click
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("picture_selector", Context.MODE_PRIVATE).edit().putString("paths", paths).commit();
    }
}
