/*
 * A complaint screen for a user or a group. The reporter picks a category, writes text, and
 * attaches pictures chosen in PictureSelectorActivity. On submit the input is checked, and then
 * the pictures are uploaded one at a time through FileUploadViewModel. The observer on its upload
 * LiveData appends each returned URL to upUrls and starts the next upload. When index passes the
 * last picture, recycleUpload throws, and the catch sends the complaint through HttpManager with
 * the fields from getMaps. Conversation type and target id come from the extras that start puts on
 * the Intent.
 */
package cn.rongcloud.im.ui.activity.wallet.fuck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.model.Status;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.activity.wallet.dialog.DialogManager;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.adapter.wallet.FileUploadAdapter;
import cn.rongcloud.im.ui.widget.WrapHeightGridView;
import cn.rongcloud.im.viewmodel.fish.FileUploadViewModel;

import com.google.gson.Gson;
import com.velnetor.rylib.extend.UserGet;

import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * index and upUrls are shared between onClick, the upload observer and onActivityResult; index is
 * the position of the picture currently uploading.
 */
public class FuckActivity extends TitleBaseActivity implements View.OnClickListener {
    private static final String TAG = "3.6.7-SNAPSHOT";
    private WrapHeightGridView pictureGrid;
    private FileUploadAdapter pictureAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuck);
        // initview must run before setSpinner, because it assigns mSpinner.
        initview();
        setSpinner();
        initViewModel();
    }

    private void initViewModel() {
        fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
        ImageView addPic = findViewById(R.id.addPic);
        ImageView addPic1 = findViewById(R.id.addPic1);
        ImageView addPic2 = findViewById(R.id.addPic2);
        ImageView addPic3 = findViewById(R.id.addPic3);
        ImageView addPic4 = findViewById(R.id.addPic4);
        ImageView addPic5 = findViewById(R.id.addPic5);
        ImageView addPic6 = findViewById(R.id.addPic6);
        ImageView addPic7 = findViewById(R.id.addPic7);
        ImageView addPic8 = findViewById(R.id.addPic8);
        ImageView[] group = {addPic, addPic1, addPic2, addPic3, addPic4, addPic5,addPic6, addPic7, addPic8};
        // Each emitted Resource is applied to the adapter item at the current index, so the
        // observer relies on one upload running at a time.
        fileUploadViewModel.getUploadImg().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                // Example with two pictures: index 0 succeeds, upUrls becomes "u0,", and index 1
                // uploads; that succeeds, upUrls becomes "u0,u1,", index becomes 2, list.get(2)
                // throws, and the complaint is sent with the trailing comma kept.
                if (stringResource.status== Status.SUCCESS){

                    Log.i(TAG, "onChanged: 上传成功");
                    Log.i(TAG, "onChanged: "+stringResource.data);
                    upUrls = upUrls + stringResource.data + ",";
                    try {
                        FileUploadAdapter.FileUpBean item= pictureAdapter.getItem(index);
                        item.upStatues=FileUploadAdapter.上传成功;
                        item.onlineUrl=stringResource.data;
                        pictureAdapter.noti(item,index);
                        index++;
                        recycleUpload(pictureAdapter.getListString());}catch (Exception e){
                        // no more images to upload: submit the complaint
                        index = 0;
                        HttpManager.request投诉(getMaps());
                    }
                }
                // On ERROR the index is not advanced and no further upload starts, so no complaint
                // is sent for that submission.
                if (stringResource.status==Status.LOADING){
                    FileUploadAdapter.FileUpBean item= pictureAdapter.getItem(index);
                    item.upStatues=FileUploadAdapter.上传中;
                    pictureAdapter.noti(item,index);
                    Log.i(TAG, "onChanged: 上传中");
                }else if (stringResource.status==Status.ERROR){
                    FileUploadAdapter.FileUpBean item= pictureAdapter.getItem(index);
                    item.upStatues=FileUploadAdapter.上传失败;
                    pictureAdapter.noti(item,index);
                    Log.i(TAG, "onChanged: 上传失败");
                }
            }
        });
    }

    private Spinner mSpinner;
    /**
     * Position 0 is a placeholder. ArrayAdapter item ids equal positions, so the tipType sent is
     * the index: "谣言" is sent as "5".
     */
    private static String[] tipTypes = {"请选择", "低俗色情", "骚扰信息", "垃圾广告", "政治敏感", "谣言", "违法", "其他理由"};

    private void setSpinner() {
        LayoutInflater.from(mActivity).inflate(R.layout.dialog_tixian, null);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_dropdown_item, tipTypes);
        mSpinner.setAdapter(adapter);
    }

    private void initview() {
        mSpinner = (Spinner) findViewById(R.id.mSpinner);
        pictureGrid = (WrapHeightGridView) findViewById(R.id.profile_gv_group_member);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.addPic).setOnClickListener(this);
        getTitleBar().setTitle("投诉页" + (isGroup()
                ? "[群组投诉]"
                : "[个人投诉]"));
        initGrid();
    }

    /**
     * Clicks on the add tile open the picture selector; clicks on a picture ask for confirmation
     * and then remove it from the adapter's list.
     */
    private void initGrid() {
        pictureAdapter = new FileUploadAdapter(this, 9);
        pictureAdapter.setAllowAddMember(true);
        pictureGrid.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemClickedListener(new FileUploadAdapter.OnItemClickedListener() {
            @Override
            public void onAddOrDeleteMemberClicked(boolean isDelete) {
                addPic();

            }

            @Override
            public void onMemberClicked(FileUploadAdapter.FileUpBean picture) {
                DialogManager.simpleAlert("删除提示", "确定删除本张图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pictureAdapter.getList().remove(picture);
                        pictureAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void updatePictureList(List<FileUploadAdapter.FileUpBean> pictures) {
        pictureAdapter.addListView(pictures);
    }

    /**
     * Reads upUrls at call time, so calling it after the uploads finish puts the comma-joined URLs
     * in tipImg.
     */
    public Map<String, String> getMaps() {
        String id = mSpinner.getSelectedItemId() + "";
        Map<String, String> maps = new HashMap<>();
        maps.put("tipContent", getTextById(R.id.content));
        maps.put("tipType", id);
        maps.put("TipUserType", isGroup() ? "1" : "0");
        maps.put("tipRY_UserId", UserGet.getUserId());
        maps.put("beTipRY_UserId", getTargetId());
        maps.put("tipImg", upUrls);
        return maps;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                String id = mSpinner.getSelectedItemId() + "";
                // This map is used only for the empty checks below; the request itself is built
                // again by getMaps once the uploads finish.
                Map<String, String> maps = new HashMap<>();
                maps.put("tipContent", getTextById(R.id.content));
                maps.put("tipType", id);
                maps.put("TipUserType", isGroup() ? "1" : "0");
                maps.put("tipRY_UserId", UserGet.getUserId());
                maps.put("beTipRY_UserId", getTargetId());
                maps.put("tipImg", upUrls);
                if (checkNullAndFake(maps.get("tipContent"), findViewById(R.id.content), "投诉内容不能为空")) {
                    return;
                }
                // A placeholder selection (id "0") is turned into "" so it fails the empty check,
                // like blank content does.
                if (checkNullAndFake(id.equals("0") ? "" : id, (View) mSpinner.getParent(), "请选择投诉分类")) {
                    return;
                }
                // Cleared so URLs from an earlier submission are not sent again, and every
                // submission uploads from the first image.
                upUrls = "";
                index = 0;

                // With no pictures, list.get(0) throws at once and the complaint is sent with an
                // empty tipImg.
                try {
                    recycleUpload(pictureAdapter.getListString());
                }catch (Exception e){
                    HttpManager.request投诉(getMaps());
                }




                break;


            case R.id.addPic:
                addPic();
                break;
        }
    }

    private void addPic() {
        // The request code is not checked in onActivityResult; any result that parses is taken as
        // a picture selection.
        startActivityForResult(new Intent(this, PictureSelectorActivity.class), 666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result extra is read as a JSON object whose keys are file paths; values are ignored.
        // A cancelled pick (null data) or bad JSON is swallowed, and the list is left unchanged.
        try {
            String result = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
            Gson gson = new Gson();
            Map map = gson.fromJson(result, Map.class);
            Set<String> paths = map.keySet();
            Iterator<String> iterator = paths.iterator();
            // The field list is rebuilt for each selection, and index restarts so a later upload
            // begins at the first picture.
            list.clear();
            index = 0;
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
            ArrayList<FileUploadAdapter.FileUpBean> items = new ArrayList<>();
            for (String path : list) {
                items.add(new FileUploadAdapter.FileUpBean(0, path, path));
            }
            updatePictureList(items);
        } catch (Exception e) {
        }

    }

    private ArrayList<String> list = new ArrayList<>();
    private int index;
    private String upUrls = "";
    FileUploadViewModel fileUploadViewModel;

    /**
     * Starts a single upload of list[index], whose outcome arrives in the observer. When index is
     * at or past the size, ArrayList.get throws IndexOutOfBoundsException, which both callers
     * treat as the end of the pictures.
     */
    public void recycleUpload(ArrayList<String> list) {
        fileUploadViewModel.requestUploadImg(list.get(index));
    }



    /**
     * The conversation type is stored as a Serializable extra and read back in
     * getConversationType.
     */
    public static void start(Context mActivity, Conversation.ConversationType conversationType, String targetId) {
        Intent intent = new Intent(mActivity, FuckActivity.class);
        intent.putExtra(KEY_CONVERSATIONTYPE, conversationType);
        intent.putExtra(KEY_TARGETID, targetId);
        mActivity.startActivity(intent);
    }

    /**
     * Without extras the screen is treated as a group complaint. If extras exist but lack the
     * type, null is returned and isGroup is false.
     */
    private Conversation.ConversationType getConversationType() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            return (Conversation.ConversationType) getIntent().getExtras().get(KEY_CONVERSATIONTYPE);
        }
        return Conversation.ConversationType.GROUP;
    }

    private boolean isGroup() {
        return getConversationType() == Conversation.ConversationType.GROUP;
    }

    private static final String KEY_CONVERSATIONTYPE = "conversationType";
    private static final String KEY_TARGETID = "targetId";

    /**
     * A missing target-id extra falls back to the fixed id below, which is then sent as
     * beTipRY_UserId.
     */
    private String getTargetId() {
        String targetId = getIntent().getStringExtra(KEY_TARGETID);
        if (targetId == null) {
            targetId = "4f68543f-5443-4871-aea1-90ba390ac339";
        }
        return targetId;
    }
}
