/*
 * Checks the rules behind the wallet screens with Robolectric, against the back-end replacement
 * that TestSupport.login restarts for each account. Each test drives an activity, or DialogManager
 * directly, and reads the outcome from the latest toast, the list adapter's data or the
 * replacement's FishState accounts. The screen helpers come from WalletTest. The After hook waits
 * out outstanding replies so that none of them reaches the next test.
 */
package cn.rongcloud.im;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import cn.rongcloud.im.model.fish.BankCardResult;
import cn.rongcloud.im.ui.activity.wallet.BankCardActivity;
import cn.rongcloud.im.ui.activity.wallet.BillListActivity;
import cn.rongcloud.im.ui.activity.wallet.OutMoneyActivity;
import cn.rongcloud.im.ui.activity.wallet.RealNameActivity;
import cn.rongcloud.im.ui.activity.wallet.dialog.DialogManager;
import com.velnetor.rylib.ui.ResetPswdActivity;
import server.FishServer;
import server.FishState;
import server.WalletApi;

import static cn.rongcloud.im.TestSupport.login;
import static cn.rongcloud.im.TestSupport.waitFor;
import static cn.rongcloud.im.WalletTest.account;
import static cn.rongcloud.im.WalletTest.row;
import static cn.rongcloud.im.WalletTest.start;
import static cn.rongcloud.im.WalletTest.toast;
import static cn.rongcloud.im.WalletTest.type;
import static cn.rongcloud.im.WalletTest.withText;
import static cn.rongcloud.im.WalletTest.withdrawal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the wallet jobs: the fee shown, withdrawal refusals, ledger filter paging, the SMS code, certification first. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    /** No reply to this test's requests may reach the next test. */
    @After
    public void drain() throws Exception {
        TestSupport.drain();
    }

    @Test
    public void arrivalShownIsAmountLessTheFeeOrTheMinimum() throws Exception {
        login("10001");
        OutMoneyActivity screen = withdrawal();
        EditText amount = row(screen, R.id.out_money).getEtValueView();
        // The expected values fit a fee of 0.6% rounded to cents with a floor of 2.00: 333 gives
        // 1.998, which is under the floor, so 331.0; 334 gives 2.004, which rounds to 2.00, so
        // 332.0; 1234.56 gives 7.407, which rounds to 7.41, so 1227.15.
        String[][] cases = {{"333", "331.0元"}, {"1234.56", "1227.15元"}, {"334", "332.0元"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            // The typed amount is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], row(screen, R.id.last_price).getValue());
        }
    }

    @Test
    public void withdrawalRefusalsKeepTheMoneyAndTheScreen() throws Exception {
        login("10001");
        OutMoneyActivity screen = start(OutMoneyActivity.class);
        BankCardResult.BankCardResultInner card = new BankCardResult.BankCardResultInner();
        card.Id = "1";
        BankCardResult.BankCardResultInner unknown = new BankCardResult.BankCardResultInner();
        unknown.Id = "99";
        // Each case breaks one condition: 111111 is not the stored 123456, card 99 is not the
        // account's, 500.01 is above the 500.00 balance, and 2 cannot cover the 2.00 fee.
        Object[][] cases = {{card, "100", "111111", "支付密码错误"}, {unknown, "100", "123456", "银行卡不存在"},
                {card, "500.01", "123456", "余额不足"}, {card, "2", "123456", "提现金额不足以支付手续费 2.00 元"}};
        for (Object[] c : cases) {
            DialogManager.提现提现((BankCardResult.BankCardResultInner) c[0], (String) c[1], (String) c[2], screen);
            // toast() returns only the latest toast, so each expected text must differ from the
            // previous case's, or the wait could pass on a stale toast.
            waitFor(() -> c[3].equals(toast()));
        }
        // a non-2xx reply: its code's text is shown and the loading dialog closes
        FishServer.route("/api/Admin/ApiWallet/AddWithdrawal", c -> {
            throw new FishServer.HttpFailure(503);
        });
        DialogManager.提现提现(card, "100", "123456", screen);
        waitFor(() -> "服务器可能在重启中，请稍后".equals(toast()));
        // Read by reflection: after the failure the screen's loading dialog field must be cleared.
        assertNull(ReflectionHelpers.getField(screen, "loadingDialog"));
        assertFalse(screen.isFinishing());
        // None of the refusals may touch the money: the balance stays at its starting 500.00 and
        // no ledger row is written.
        assertEquals("500.00", FishState.money(account("10001").balance));
        assertTrue(account("10001").ledger.isEmpty());

        // Account 10003 has no pay password yet, so even an empty password is refused with the
        // request to set one first.
        login("10003");
        DialogManager.提现提现(card, "1", "", start(OutMoneyActivity.class));
        waitFor(() -> "请先设置支付密码".equals(toast()));
    }

    @Test
    public void filterHoldsForLaterPages() throws Exception {
        login("10001");
        FishState.Account account = account("10001");
        account.balance = new BigDecimal("1000");
        // Even moves get type 7 and odd ones type 4, which gives 25 rows of each.
        for (int i = 0; i < 50; i++) account.move(BigDecimal.ONE, false, i % 2 == 0 ? "7" : "4", "", "K" + i);
        BillListActivity bills = start(BillListActivity.class);
        waitFor(() -> bills.getmBaseQuickAdapter().getData().size() == 20);
        bills.findViewById(R.id.seal_title_bar_right).performClick();
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "购物").performClick();
        waitFor(() -> ((Map<?, ?>) bills.getmBaseQuickAdapter().getData().get(0)).get("ChangeType").equals("7"));
        bills.getmBaseQuickAdapter().getLoadMoreModule().loadMoreToLoading();
        // The first filtered page holds 20 rows and the second the other 5. An unfiltered second
        // page would bring mixed rows, and the loop below would fail.
        waitFor(() -> bills.getmBaseQuickAdapter().getData().size() == 25);
        for (Object row : (List<?>) bills.getmBaseQuickAdapter().getData()) assertEquals("7", ((Map<?, ?>) row).get("ChangeType"));
        // K0, the first move, is last, so rows come newest first and the last page ends with the
        // oldest.
        assertEquals("K0", ((Map<?, ?>) bills.getmBaseQuickAdapter().getData().get(24)).get("ToKey"));
    }

    @Test
    public void resetNeedsTheAccountsPhoneTheCodeAndTheCertifiedName() throws Exception {
        login("10001");
        ResetPswdActivity reset = start(ResetPswdActivity.class);
        type(reset, R.id.et_username, "张三");
        type(reset, R.id.et_identity, "11010119900307001");
        type(reset, R.id.et_userphone, "17300000002");
        reset.tv_send_code.performClick();
        // Asserted without waiting, so the 17-character ID number is refused on the form, before
        // any request.
        assertEquals("请输入正确的身份证号", toast());
        // an ID number whose check character is X and a 17x number pass the form
        type(reset, R.id.et_identity, "11010119900307001X");
        reset.tv_send_code.performClick();
        // The form accepts this number, and the server's reply refuses the phone because it
        // differs from the account's phone.
        waitFor(() -> "手机号与账号绑定的手机号不一致".equals(toast()));
        type(reset, R.id.et_identity, "110101199003070011");
        type(reset, R.id.et_userphone, "13800000001");
        reset.tv_send_code.performClick();
        waitFor(() -> reset.hasReqVerCode);
        // The replacement keeps the code it sent per phone number, at index 1 of the stored array.
        String code = WalletApi.smsCodes.get("13800000001")[1];
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Output is captured while the password is typed, to show that the typed password is never
        // printed.
        System.setOut(new PrintStream(log, true));
        type(reset, R.id.et_password, "246810");
        System.setOut(out);
        assertFalse(log.toString().contains("246810"));
        type(reset, R.id.et_confirm_pwd, "246810");
        // The wrong code is picked so that it differs from the real one, even if the real one is
        // 000000.
        type(reset, R.id.et_vcode, code.equals("000000") ? "000001" : "000000");
        reset.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        type(reset, R.id.et_vcode, code);
        type(reset, R.id.et_confirm_pwd, "246801");
        reset.findViewById(R.id.btn_next).performClick();
        // Answered at once, so the mismatch between the two passwords is caught on the form.
        assertEquals("两次输入的密码不一致", toast());
        type(reset, R.id.et_confirm_pwd, "246810");
        type(reset, R.id.et_username, "李四");
        reset.findViewById(R.id.btn_next).performClick();
        // 李四 differs from the certified name 张三, so the server refuses and the pay password stays
        // 123456.
        waitFor(() -> "姓名或身份证号与实名认证不符".equals(toast()));
        assertFalse(reset.isFinishing());
        assertEquals("123456", account("10001").payPassword);
    }

    @Test
    public void cardFormWithoutCertificationAsksToCertifyAndNeedsAName() throws Exception {
        // Account 10002 is not certified, so the card form opens with a dialog that asks for
        // certification.
        login("10002");
        BankCardActivity form = start(BankCardActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("请先进行实名认证"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Accepting the dialog opens RealNameActivity and leaves the form open.
        assertEquals(RealNameActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        form.findViewById(R.id.submit).performClick();
        // The form still checks its own fields: with the name empty, submitting is refused at
        // once.
        assertEquals("姓名未填写", toast());
    }
}
