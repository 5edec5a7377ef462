/*
 * Lists the user's bound bank cards, reloading them on every resume and on pull-to-refresh, with a
 * title button that opens BankCardActivity to add one. It also serves as a picker. start with a
 * callback stores that callback in a static field, and tapping a card hands the card to it, clears
 * it and closes the list. When no callback is set, taps do nothing. A long press on a card opens a
 * one-option popup.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.BankCardResult;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.rong.imkit.utilities.OptionsPopupDialog;

public class BankCardListActivity extends TitleBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter baseQuickAdapter;

    /**
     * Static, so the callback is in place before this activity instance exists. An item click or
     * leaving the list clears it; plain start() leaves it as it was, possibly null.
     */
    private static OnCommomDataCallBack<BankCardResult.BankCardResultInner> onCommomDataCallBack;

    /**
     * Replaces any callback stored earlier, since only one can be held at a time.
     */
    public static void setOnCommomDataCallBack(OnCommomDataCallBack<BankCardResult.BankCardResultInner> onCommomDataCallBack) {
        BankCardListActivity.onCommomDataCallBack = onCommomDataCallBack;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);

        initView();


    }

    private void initView() {
        getTitleBar().setTitle("银行卡列表");
        getTitleBar().setOnBtnRightClickListener("新增", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardActivity.start(BankCardListActivity.this);
            }
        });
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        baseQuickAdapter = new BaseQuickAdapter<BankCardResult.BankCardResultInner, BaseViewHolder>(R.layout.item_bank_card) {
            @Override
            protected void convert(BaseViewHolder helper, BankCardResult.BankCardResultInner item) {

                doConvert(BankCardListActivity.this, helper, item);
            }
        };
        // Shown in place of the list whenever the adapter holds no items.
        baseQuickAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty, null));
        mRecyclerView.setAdapter(baseQuickAdapter);
    }

    /**
     * Fills each row with the card number, holder name and bank name, and attaches its long-press
     * and tap handlers.
     */
    private void doConvert(final Context mContext, final BaseViewHolder holder, final BankCardResult.BankCardResultInner item) {
        holder.setText(R.id.kahao, String.format("卡号：%s", item.BankCode))
                .setText(R.id.fakahang, String.format("持卡人姓名：%s", item.BankUserName))
                .setText(R.id.chikaren, String.format("发卡行：%s",item.BankType.getBankName()))
                .itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                OptionsPopupDialog.newInstance(mContext, new String[]{"删除银行卡"}).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                    }
                }).show();
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is cleared before finish(), so one pick answers exactly one caller.
                if (onCommomDataCallBack!=null) {
                    onCommomDataCallBack.onData(item);
                    onCommomDataCallBack=null;
                    finish();
                }
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BankCardListActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, OnCommomDataCallBack<BankCardResult.BankCardResultInner> onCommomDataCallBack) {
        Intent intent = new Intent(context, BankCardListActivity.class);
        // Set before startActivity so that the new instance's taps already see the callback.
        setOnCommomDataCallBack(onCommomDataCallBack);
        context.startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // Stops the refresh spinner at once rather than when data arrives. The reply later
        // replaces the adapter's whole list through setNewInstance.
        mSwipeRefreshLayout.setRefreshing(false);
        HttpManager.request银行卡列表(new OnCommomDataCallBack<BankCardResult>() {
            @Override
            public void onData(BankCardResult bankCardResult) {
                baseQuickAdapter.setNewInstance(bankCardResult.getData());
            }
        });
    }

    private void setRecycleAdapt(BankCardResult bankCardResult) {
        // Clears the current rows and then appends the new list, keeping the same adapter data
        // list.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.addData(bankCardResult.getData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes a card added in BankCardActivity appear as soon as the user comes
        // back.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a picker left without a choice must not answer a later list
        if (isFinishing()) {
            onCommomDataCallBack = null;
        }
    }
}
