/*
 * Lists the user's bank cards: getBankList fetches them through ReqApi in a background task with a
 * progress dialog, and MyAdapter renders mDatas into the ListView. A footer button starts
 * AddCardActivity for a result with request code 10086. When a load fails, returns an unsuccessful
 * response or finds no cards, the refresh view is shown, and tapping it loads again.
 */
package com.velnetor.rylib.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.BankCardResult;

import com.velnetor.rylib.util.ImageLoadUtil;
import com.velnetor.rylib.util.ReqApi;
import com.velnetor.rylib.util.TaskUtil;
import com.velnetor.rylib.util.callback.INetCallbackImpl;
import com.velnetor.rylib.util.task.NetProcessTask;
import com.velnetor.rylib.widget.ActionBarView;
import com.velnetor.rylib.widget.CommonProgressDialog;

import java.util.List;

/**
 * Desc: 银行卡列表页面
 */

public class BankCardListActivity extends BaseActivity {

    public ListView listView;
    public TextView refresh;
    /**
     * Replaced only by a load that returns at least one card; the adapter reads it for the count
     * and for each row.
     */
    public List<BankCardResult.BankCardResultInner> mDatas;
    public MyAdapter adapter;
    private ActionBarView actionbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_bank_card_list);
        actionbar = (ActionBarView) findViewById(R.id.actionbar);
        refresh = (TextView) findViewById(R.id.refresh);
        // Hidden until a load fails or comes back empty.
        refresh.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.lv_listView);
        // The add-card button is a list footer, so it sits after the last card row.
        Button footView = new Button(this);
        footView.setText("+添加银行卡");
        footView.setBackgroundColor(Color.WHITE);
        footView.setTextColor(getResources().getColor(R.color.colorPrimary));
        footView.setOnClickListener(createAddBankCardListener());
        listView.addFooterView(footView);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBankList();
            }
        });

        // Loads the list as soon as the screen is created.
        getBankList();
    }

    private View.OnClickListener createAddBankCardListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BankCardListActivity.this, AddCardActivity.class), 10086);
            }
        };
    }

    public void getBankList(){
        TaskUtil.excuteAsyncTask(new NetProcessTask(this, new INetCallbackImpl() {
            @Override
            public Object doInBackground(int taskId, Object... params) {
                return ReqApi.getBankList();
            }

            @Override
            public void onPostExecute(int taskId, Object result) {
                if (result != null && result instanceof BankCardResult){
                    BankCardResult resp = (BankCardResult) result;

                    // An unsuccessful response counts as a failed load and shows the refresh view.
                    if(!resp.isSucceed()){
                        refresh.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A non-empty list replaces mDatas and gets a fresh adapter; an empty one
                    // keeps whatever list was shown before and shows the refresh view.
                    if(resp.getData() != null && resp.getData().size() > 0) {
                        refresh.setVisibility(View.GONE);

                        mDatas = resp.getData();
                        adapter = new MyAdapter();
                        listView.setAdapter(adapter);

                    }else{
                        refresh.setVisibility(View.VISIBLE);
                    }

                }else{
                    refresh.setVisibility(View.VISIBLE);
                }

            }
        }, new CommonProgressDialog(this)));
    }

    public class MyAdapter extends BaseAdapter{

        MyAdapter() {
        }

        @Override
        public int getCount() {
            // Returns 0 before the first successful load, while mDatas is still null.
            if (mDatas == null){
                return 0;
            }
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, as rows carry no other id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to reuse, and keeps its two views in a
            // MyHolder tag so reused rows skip the view lookups.
            MyHolder holder = null;
            if(convertView == null){
                holder = new MyHolder();
                convertView = LayoutInflater.from(BankCardListActivity.this)
                        .inflate(R.layout._adapter_banklist_item,null);
                holder.iv_bank_icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
                holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(holder);
            }else{
                holder = (MyHolder) convertView.getTag();
            }
            // Shows BankTypeName and BankCode joined with no separator; every row loads the same
            // fixed icon image.
            holder.tv_bank_name.setText(mDatas.get(position).BankTypeName+mDatas.get(position).BankCode);
            ImageLoadUtil.getInstance().loadImage(holder.iv_bank_icon,"https://img.example/1607478551000.png");
            return convertView;
        }
    }
    /**
     * Holds a row's icon and name views.
     */
    class MyHolder{
        ImageView iv_bank_icon;
        TextView tv_bank_name;
    }
}
