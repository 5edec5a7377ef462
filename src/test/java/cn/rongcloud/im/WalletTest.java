/*
 * Runs the wallet's money jobs end to end, one per test: opening screens, recharge, withdrawal,
 * bills, bank cards, and setting, resetting and entering the pay password. Each test logs in
 * through TestSupport and builds activities with Robolectric. It follows started intents with
 * next() and waits with waitFor for replies from the back-end replacement. It then checks both
 * what the screens show and what FishState and WalletApi recorded. The static helpers here are
 * also used by WalletRulesTest.
 */
package cn.rongcloud.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.rongcloud.im.ui.activity.wallet.BankCardActivity;
import cn.rongcloud.im.ui.activity.wallet.BankCardListActivity;
import cn.rongcloud.im.ui.activity.wallet.BillListActivity;
import cn.rongcloud.im.ui.activity.wallet.InMoneyActivity;
import cn.rongcloud.im.ui.activity.wallet.OutMoneyActivity;
import cn.rongcloud.im.ui.activity.wallet.PayPwdManagerActivity;
import cn.rongcloud.im.ui.activity.wallet.RealNameActivity;
import cn.rongcloud.im.ui.activity.wallet.WalletActivity;
import cn.rongcloud.im.ui.activity.wallet.dialog.DialogManager;
import cn.rongcloud.im.ui.view.SettingItemView;
import com.velnetor.rylib.model.RedEnvelopeModel;
import com.velnetor.rylib.ui.EnBrowserV2Activity;
import com.velnetor.rylib.ui.PayTypeActivity;
import com.velnetor.rylib.ui.ResetPswdActivity;
import com.velnetor.rylib.ui.SettingPswdActivity;
import server.FishState;
import server.WalletApi;

import static cn.rongcloud.im.TestSupport.login;
import static cn.rongcloud.im.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's money jobs, one test each, from the screens against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** No reply to this test's requests may reach the next test. */
    @After
    public void drain() throws Exception {
        TestSupport.drain();
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent when this returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The withdrawal screen, once its fee rule has arrived (100 shows 98.0元). */
    static OutMoneyActivity withdrawal() throws InterruptedException {
        // Typing "100" again on each pass makes the screen recompute the arrival with the rule it
        // holds at that moment. The wait ends once the 2.00 minimum fee shows as 98.0元.
        OutMoneyActivity screen = start(OutMoneyActivity.class);
        EditText amount = row(screen, R.id.out_money).getEtValueView();
        waitFor(() -> {
            amount.setText("100");
            return "98.0元".equals(row(screen, R.id.last_price).getValue());
        });
        return screen;
    }

    /** Starts the activity that `from` asked for, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees a new start or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new activity is built from the captured intent, so it gets the extras its caller put
        // in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static SettingItemView row(Activity activity, int id) {
        // Only valid for ids whose view is a SettingItemView; any other view fails with a
        // ClassCastException.
        return activity.findViewById(id);
    }

    static String toast() {
        // Returns the text of the most recent toast only, so a wait on it needs text that differs
        // from the previous toast.
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static FishState.Account account(String userId) {
        // A live account object from the replacement, so tests can both read it and change its
        // balance and ledger directly.
        return FishState.accounts.get(userId);
    }

    /** The laid-out rows of a list. */
    static List<View> rows(RecyclerView list) {
        // An exact 480 by 4000 measure and layout makes the RecyclerView bind its rows. Only rows
        // that fit in 4000 pixels are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals the given text,
     * or null if none matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void walletHomeShowsBalanceAndStatusAndOpensEachScreen() throws Exception {
        // Account 10002 starts with 200.00 and no certification, which the home screen must show
        // once its replies arrive.
        login("10002");
        WalletActivity wallet = start(WalletActivity.class);
        TextView amount = wallet.findViewById(R.id.amount);
        waitFor(() -> "￥200.00".equals(amount.getText().toString()) && "未实名".equals(row(wallet, R.id.real_name).getValue()));
        int[] ids = {R.id.in_money, R.id.bill_list, R.id.card_list, R.id.pay_pwd, R.id.real_name};
        Class<?>[] screens = {InMoneyActivity.class, BillListActivity.class, BankCardListActivity.class,
                PayPwdManagerActivity.class, RealNameActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Each of these clicks starts its screen at once, and the intent is taken before the
            // next click.
            wallet.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        }
        wallet.findViewById(R.id.out_money).performClick();
        Intent[] started = new Intent[1];
        // Withdrawal starts its screen only after an asynchronous step, so the test waits for the
        // intent. The array lets the lambda hand the intent out.
        waitFor(() -> (started[0] = shadowOf(wallet).getNextStartedActivity()) != null);
        assertEquals(OutMoneyActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void rechargeIsStoredUnpaidAndCreditsNothing() throws Exception {
        login("10001");
        InMoneyActivity screen = start(InMoneyActivity.class);
        screen.findViewById(R.id.zhifubao).performClick();
        type(screen, R.id.price, "50");
        screen.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the channel, the amount with two decimals, and the unpaid state.
        assertTrue(shadowOf(alert).getMessage().toString().contains("支付宝 ￥50.00，待支付"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Confirming the dialog closes the recharge screen. The stored order has channel "2",
        // while the balance and ledger are left unchanged.
        assertTrue(screen.isFinishing());
        assertEquals("2", WalletApi.recharges.get(0).get("ChannelType"));
        assertEquals("500.00", FishState.money(account("10001").balance));
        assertTrue(account("10001").ledger.isEmpty());

        // the top-up dialog sends the channel picked in its spinner
        DialogManager.showInMoneyDialog(start(InMoneyActivity.class));
        AlertDialog topUp = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) topUp.findViewById(R.id.mSpinner)).setSelection(1);
        ((EditText) topUp.findViewById(R.id.price)).setText("20");
        topUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> WalletApi.recharges.size() == 2);
        // Spinner position 1 must send the same channel, "2", as the button picked above.
        assertEquals("2", WalletApi.recharges.get(1).get("ChannelType"));
    }

    @Test
    public void withdrawPicksCardTakesPasswordAndMovesMoney() throws Exception {
        login("10001");
        OutMoneyActivity screen = withdrawal();
        EditText amount = row(screen, R.id.out_money).getEtValueView();
        // The note's click listener is only set once the note text has arrived, so the test waits
        // for it before clicking.
        waitFor(() -> screen.findViewById(R.id.tx_shuoming).hasOnClickListeners()); // once the note has arrived
        screen.findViewById(R.id.tx_shuoming).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("最低2元"));
        TextView balance = screen.findViewById(R.id.yuer);
        waitFor(() -> balance.getText().toString().contains("500.00"));
        // Clicking the balance fills in the whole 500.00, and the arrival becomes 497.0元 after a
        // fee of 0.6%, which is 3.00.
        balance.performClick();
        assertEquals("500.00", amount.getText().toString());
        assertEquals("497.0元", row(screen, R.id.last_price).getValue());

        // a picker left without a choice: a later plain list doesn't answer this screen
        screen.findViewById(R.id.bank_select).performClick();
        // A picker opened by the screen and closed with no choice is fully destroyed, so it can no
        // longer answer.
        ActivityController<BankCardListActivity> left =
                Robolectric.buildActivity(BankCardListActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        left.get().finish();
        left.pause().stop().destroy();
        BankCardListActivity plain = start(BankCardListActivity.class);
        RecyclerView plainList = plain.findViewById(R.id.mRecyclerView);
        waitFor(() -> list_size(plainList) == 1);
        // A card clicked in a list not opened by the screen neither closes that list nor fills the
        // screen's card row, as the next toast shows.
        rows(plainList).get(0).performClick();
        assertTrue(!plain.isFinishing());
        screen.findViewById(R.id.submit).performClick();
        assertEquals("未选择提现银行卡", toast());
        screen.findViewById(R.id.bank_select).performClick();
        BankCardListActivity picker = next(screen, BankCardListActivity.class);
        RecyclerView list = picker.findViewById(R.id.mRecyclerView);
        waitFor(() -> list_size(list) == 1);
        View card = rows(list).get(0);
        // The row lists the full card number, while the screen's row shows the bank with the last
        // four digits.
        assertTrue(withText(card, "卡号：6222020200001234567") != null);
        card.performClick();
        assertTrue(picker.isFinishing());
        assertEquals("中国工商银行(4567)", row(screen, R.id.bank_select).getValue());
        amount.setText("");
        screen.findViewById(R.id.submit).performClick();
        // Checked after the card is chosen, so the empty amount is the only reason left for the
        // refusal.
        assertEquals("请输入提现金额", toast());

        amount.setText("100");
        screen.findViewById(R.id.submit).performClick();
        PayTypeActivity pay = next(screen, PayTypeActivity.class);
        // Six digits submit without any button: the request goes out, the screen closes, and
        // 100.00 leaves the balance.
        type(pay, R.id.et_pay_pswd, "123456");
        waitFor(() -> "提现请求已发起".equals(toast()));
        assertTrue(screen.isFinishing());
        assertEquals("400.00", FishState.money(account("10001").balance));
        Map<String, String> row = account("10001").ledger.get(0);
        assertEquals("4", row.get("ChangeType"));
        assertEquals("100.00", row.get("ChangeAmount"));
        // The payout is 100 less the 2.00 minimum fee; the ledger row keeps the full amount under
        // type 4.
        assertEquals("98.00", WalletApi.withdrawals.get(0).get("Payout"));
    }

    @Test
    public void billsPageFilterAndOpenRedPackets() throws Exception {
        login("10001");
        FishState.Account account = account("10001");
        // Made first, so with newest-first order the red packet ends up as the 22nd row.
        account.move(new java.math.BigDecimal("8.88"), true, "6", "红包", "RP1");
        // Twenty-one moves plus the red packet give 22 rows: a first page of 20, then 2 more. Five
        // of them are type 4.
        for (int i = 0; i < 21; i++) account.move(java.math.BigDecimal.ONE, false, i < 5 ? "4" : "7", i < 5 ? "提现" : "购物", "K" + i);
        BillListActivity bills = start(BillListActivity.class);
        waitFor(() -> bills.getmBaseQuickAdapter().getData().size() == 20);
        RecyclerView list = bills.getmRecyclerView();
        bills.getmBaseQuickAdapter().getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> bills.getmBaseQuickAdapter().getData().size() == 22);
        // The view with id CreatedTime shows the signed amount with a trailing space, and the
        // incoming packet shows "+8.88 ".
        assertEquals("+8.88 ", ((TextView) rows(list).get(21).findViewById(R.id.CreatedTime)).getText().toString());

        bills.findViewById(R.id.seal_title_bar_right).performClick();
        PopupWindow filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        withText(filters.getContentView(), "提现").performClick();
        // Filtering by 提现 keeps the five type 4 rows from the first five moves.
        waitFor(() -> bills.getmBaseQuickAdapter().getData().size() == 5);
        bills.findViewById(R.id.seal_title_bar_right).performClick();
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "红包").performClick();
        waitFor(() -> bills.getmBaseQuickAdapter().getData().size() == 1);
        rows(list).get(0).performClick();
        Intent detail = shadowOf(bills).getNextStartedActivity();
        assertEquals(EnBrowserV2Activity.class.getName(), detail.getComponent().getClassName());
        // A red packet row opens the browser screen and passes its key, RP1, as RedPacketNo.
        assertEquals("RP1", detail.getStringExtra("RedPacketNo"));
    }

    @Test
    public void bankCardIsCheckedAddedAndListed() throws Exception {
        login("10001");
        // The controller is kept so that pause and resume can later trigger a reload of the list.
        ActivityController<BankCardListActivity> controller = Robolectric.buildActivity(BankCardListActivity.class).setup();
        BankCardListActivity list = controller.get();
        RecyclerView cards = list.findViewById(R.id.mRecyclerView);
        waitFor(() -> list_size(cards) == 1);
        list.findViewById(R.id.seal_title_bar_right).performClick();
        BankCardActivity form = next(list, BankCardActivity.class);
        Spinner types = form.findViewById(R.id.mSpinner);
        // Waits for the spinner's five entries, the first of which is a prompt, and for the
        // certified name to be filled in.
        waitFor(() -> types.getCount() == 5 && "张三".equals(row(form, R.id.card_real_name).getEtValue()));
        assertEquals("点我选择", types.getItemAtPosition(0));
        // The phone is cleared so that the checks after the card number reach the phone check. The
        // checks run in the order card number, phone, then type.
        row(form, R.id.siv_phone).setEtValue("");
        form.findViewById(R.id.submit).performClick();
        assertEquals("银行卡号未填写", toast());
        row(form, R.id.siv_card_num).setEtValue("6217000010002000300");
        form.findViewById(R.id.submit).performClick();
        assertEquals("手机号未填写", toast());
        row(form, R.id.siv_phone).setEtValue("13800000001");
        form.findViewById(R.id.submit).performClick();
        assertEquals("请选择银行卡类型", toast());
        // Position 2 skips the prompt, and it is shown below as 中国建设银行.
        types.setSelection(2);
        form.findViewById(R.id.submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("银行卡绑定成功", toast());
        controller.pause().resume();
        // Resuming reloads the list, and the new card comes after the existing one.
        waitFor(() -> list_size(cards) == 2);
        assertTrue(withText(rows(cards).get(1), "发卡行：中国建设银行") != null);
    }

    static int list_size(RecyclerView list) {
        // Counts the adapter's data rather than laid-out rows, and gives 0 until an adapter is
        // set.
        return list.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void payPasswordIsSetThenResetWithTheSmsCode() throws Exception {
        // Account 10003 has no pay password, so the manager's row offers to set one.
        login("10003");
        ActivityController<PayPwdManagerActivity> manager =
                Robolectric.buildActivity(PayPwdManagerActivity.class).setup();
        waitFor(() -> "未设置支付密码".equals(row(manager.get(), R.id.pay_pwd).getValue()));
        manager.get().findViewById(R.id.pay_pwd).performClick();
        SettingPswdActivity setting = next(manager.get(), SettingPswdActivity.class);
        type(setting, R.id.et_default, "135790");
        setting.btn_next.performClick();
        waitFor(setting::isFinishing);
        assertEquals("135790", account("10003").payPassword);
        // Resuming refreshes the row from the replacement, which now reports the password as set.
        manager.pause().resume();
        waitFor(() -> "已设置支付密码".equals(row(manager.get(), R.id.pay_pwd).getValue()));

        login("10001");
        ResetPswdActivity reset = start(ResetPswdActivity.class);
        type(reset, R.id.et_username, "张三");
        type(reset, R.id.et_identity, "110101199003070011");
        type(reset, R.id.et_userphone, "13800000001");
        reset.tv_send_code.performClick();
        waitFor(() -> reset.hasReqVerCode);
        // The code is the one the replacement sent to this phone. The name and ID number match the
        // certification, so the reset succeeds.
        type(reset, R.id.et_vcode, WalletApi.smsCodes.get("13800000001")[1]);
        type(reset, R.id.et_password, "246810");
        type(reset, R.id.et_confirm_pwd, "246810");
        reset.findViewById(R.id.btn_next).performClick();
        waitFor(reset::isFinishing);
        assertEquals("246810", account("10001").payPassword);
    }

    @Test
    public void payTypeWalletPathHandsOverSixDigits() throws Exception {
        login("10001");
        String[] paid = new String[1];
        // The listener is static and receives the password once it is complete.
        PayTypeActivity.setOnPayResult(password -> paid[0] = password);
        RedEnvelopeModel model = new RedEnvelopeModel();
        model.balance = "500.00";
        // The model's balance and the amount extra are shown as they are, each with a ¥ prefix.
        Intent intent = new Intent().putExtra("temp", model).putExtra("envelopestype", 1).putExtra("amount", "12.50")
                .putExtra("number", "1").putExtra("isVailPwd", true);
        PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
        assertEquals("¥12.50", ((TextView) pay.findViewById(R.id.tv_redenvelope_amount)).getText().toString());
        assertEquals("余额：¥500.00", ((TextView) pay.findViewById(R.id.tv_paytype_balance)).getText().toString());
        pay.findViewById(R.id.tv_forget_pswd).performClick();
        assertEquals(ResetPswdActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        type(pay, R.id.et_pay_pswd, "12345");
        // Five digits pass nothing to the listener; the sixth hands over all six and closes the
        // screen.
        assertNull(paid[0]);
        type(pay, R.id.et_pay_pswd, "123456");
        assertEquals("123456", paid[0]);
        assertTrue(pay.isFinishing());
        // Cleared so that the static listener set by this test does not stay in place for later
        // tests.
        PayTypeActivity.setOnPayResult(null);
    }
}
