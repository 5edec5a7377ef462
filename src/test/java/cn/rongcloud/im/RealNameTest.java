/*
 * Drives RealNameActivity under Robolectric. Pictures are queued for the camera with ScreensTest's
 * helpers, the card and face buttons are tapped, the remaining rows are filled in, and the title
 * bar's right button submits. The tests then check the record WalletApi.certifications keeps for
 * the user, and reopen the screen to see it pending and then verified. A second test checks that
 * the required fields are demanded one at a time, in a fixed order, and that nothing is stored
 * while any is missing.
 */
package cn.rongcloud.im;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.rongcloud.im.ui.activity.wallet.RealNameActivity;
import cn.rongcloud.im.ui.dialog.SelectPictureBottomDialog;
import server.WalletApi;

import static cn.rongcloud.im.ScreensTest.answer;
import static cn.rongcloud.im.ScreensTest.camera;
import static cn.rongcloud.im.ScreensTest.fragment;
import static cn.rongcloud.im.ScreensTest.picture;
import static cn.rongcloud.im.ScreensTest.row;
import static cn.rongcloud.im.TestSupport.idle;
import static cn.rongcloud.im.TestSupport.login;
import static cn.rongcloud.im.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Real-name verification: the form, its checks, the pending and the verified record. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /** No reply to this test's requests may reach the next test. */
    @After
    public void drain() throws Exception {
        TestSupport.drain();
    }

    /**
     * The text of a platform AlertDialog's message view, as used by the submitted and pending
     * dialogs.
     */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The title bar's right view does two jobs: clicking it submits the form, and on a verified
     * record its text shows the verified label.
     */
    static String rightButton(RealNameActivity screen) {
        return ((TextView) screen.findViewById(R.id.seal_title_bar_right)).getText().toString();
    }

    @Test
    public void formIsSubmittedThenShownPendingAndOnceVerifiedReadOnly() throws Exception {
        login("10003");
        ActivityController<RealNameActivity> controller = Robolectric.buildActivity(RealNameActivity.class).setup();
        RealNameActivity screen = controller.get();
        // the ID card front: OCR fills name and number; the back has no OCR reading
        camera(picture("front", "{\"name\":\"王五\",\"id_number\":\"110101199001011234\",\"gender\":\"男\"}"));
        screen.findViewById(R.id.card).performClick();
        answer(controller);
        // Filling the rows from the OCR reading is asynchronous, so the test waits for the name
        // before reading the number.
        waitFor(() -> "王五".equals(row(screen, R.id.profile_siv_real_name).getEtValue()));
        assertEquals("110101199001011234", row(screen, R.id.profile_siv_person_card).getEtValue());
        // The back of the card is queued with no reading, so the screen reports a failed
        // recognition in a toast.
        camera(picture("back", null));
        screen.findViewById(R.id.cardback).performClick();
        answer(controller);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("识别失败"));
        // the face photo through the picture dialog's 拍照
        camera(picture("face", null));
        screen.findViewById(R.id.zipai).performClick();
        idle();
        ((ViewGroup) fragment(screen, SelectPictureBottomDialog.class).getView()).getChildAt(0).performClick();
        answer(controller);
        // The tip changes as soon as the answer is handled, before the upload finishes.
        assertEquals("人脸信息已采集(点我重新采集)", ((TextView) screen.findViewById(R.id.zipai_tip)).getText().toString());
        // The three uploads run in the background and each fills a private field, read here by
        // reflection; the form is submitted only after all three are non-empty.
        waitFor(() -> !"".equals(ReflectionHelpers.getField(screen, "currentUploadUrlZiPai"))
                && !"".equals(ReflectionHelpers.getField(screen, "currentUploadUrl"))
                && !"".equals(ReflectionHelpers.getField(screen, "currentUploadUrlBack")));

        // OCR does not supply the phone number, so the phone row is filled in by hand.
        row(screen, R.id.profile_siv_all_group_member).setEtValue("13800000003");
        screen.findViewById(R.id.seal_title_bar_right).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog submitted = ShadowDialog.getLatestDialog();
        assertEquals("实名认证已提交，请等待审核", message(submitted));
        // Records are keyed by user id.
        JsonObject record = WalletApi.certifications.get("10003");
        // Joining status, name, number and phone checks the whole record in one assertion; status
        // 0 is what a fresh submission stores.
        assertEquals("0/王五/110101199001011234/13800000003", record.get("Status").getAsInt() + "/" + record.get("RealName").getAsString()
                + "/" + record.get("IdentityCard").getAsString() + "/" + record.get("PhoneNumber").getAsString());
        for (String photo : new String[]{"FrontOfCard", "BackOfCard", "VideoUrl"}) {
            // Each photo field must hold an upload URL whose file name is the user id, a dash,
            // digits and .jpg.
            assertTrue(record.get(photo).getAsString().matches("http://im\\.example:5558/upload\\?name=10003-\\d+\\.jpg"));
        }
        ((AlertDialog) submitted).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button of the submitted dialog closes the screen.
        assertTrue(screen.isFinishing());

        // pending: the record is shown and the dialog closes the screen
        RealNameActivity pending = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        // The submitted dialog stays the latest until the new screen shows its own, so that dialog
        // is excluded.
        waitFor(() -> ShadowDialog.getLatestDialog() != submitted && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("审核中", message(ShadowDialog.getLatestDialog()));
        assertEquals("王五", row(pending, R.id.profile_siv_real_name).getValue());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(pending.isFinishing());

        // verified by the replacement: read-only, with 已完成实名认证
        record.addProperty("Status", 100);
        RealNameActivity verified = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        // Once verified, the rows are only read with getValue, and the photo buttons are gone.
        waitFor(() -> "已完成实名认证".equals(rightButton(verified)));
        assertEquals("110101199001011234", row(verified, R.id.profile_siv_person_card).getValue());
        assertEquals(View.GONE, verified.findViewById(R.id.zipai).getVisibility());
        assertEquals(View.GONE, verified.findViewById(R.id.card).getVisibility());
    }

    @Test
    public void phoneNameIdNumberAndFacePhotoAreRequiredInThatOrder() throws Exception {
        // 10002 has no record, so the form starts empty.
        login("10002");
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        TextView tip = screen.findViewById(R.id.tip);
        // The arrays run in parallel: the row that gets the shake animation, the tip shown and the
        // value then typed. Their order is the order the screen checks them.
        int[] rows = {R.id.profile_siv_all_group_member, R.id.profile_siv_real_name, R.id.profile_siv_person_card, R.id.zipai_tip};
        String[] tips = {"请填写手机号码", "请填写真实姓名", "请填写身份证号", "人脸照片未上传"};
        String[] values = {"13800000002", "李四", "110101199202022222"};
        // Each round submits with only the earlier rows filled, sees that round's tip and
        // animation, then fills that row. For example, round 0 shows the phone tip, then the phone
        // is typed and round 1 moves on to the name.
        for (int i = 0; i < rows.length; i++) {
            // No animation before the click proves the shake comes from this submit.
            assertNull(screen.findViewById(rows[i]).getAnimation());
            screen.findViewById(R.id.seal_title_bar_right).performClick();
            assertEquals(View.VISIBLE, tip.getVisibility());
            assertEquals(tips[i], tip.getText().toString());
            assertNotNull(screen.findViewById(rows[i]).getAnimation());
            // The face photo, the fourth requirement, cannot be typed, so only the first three
            // rows get values.
            if (i < values.length) row(screen, rows[i]).setEtValue(values[i]);
        }
        // After the queued work has run, no submission reached the server.
        idle();
        assertNull(WalletApi.certifications.get("10002"));
    }
}
