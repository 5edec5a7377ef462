/*
 * Runs an identity-verification screen. onCreate builds the views, then asks the server for any
 * existing certification: status 100 shows the verified data, status 0 shows the pending data, and
 * anything else falls through to showVerifyForm. Card photos come from the OCR camera: each is
 * read by recIDCard to prefill name and ID number, then uploaded by requestConfig. A portrait
 * chosen in a bottom dialog is compressed and uploaded the same way. Upload callbacks fill three
 * URL fields that submitIdCardVerify reads later. So a submit passes checkMaps only after the
 * portrait upload's response has stored its URL.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.rongcloud.im.R;
import cn.rongcloud.im.SealApp;
import cn.rongcloud.im.db.model.UserInfo;
import cn.rongcloud.im.model.fish.Certification;
import cn.rongcloud.im.model.fish.FishResultListMap;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.net.RetrofitUtil;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.dialog.SelectPictureBottomDialog;
import cn.rongcloud.im.ui.view.SettingItemView;
import cn.rongcloud.im.ui.widget.ClearWriteEditText;
import cn.rongcloud.im.utils.ToastUtils;
import cn.rongcloud.im.utils.log.SLog;
import cn.rongcloud.im.viewmodel.UserInfoViewModel;

import com.baidu.ocr.demo.FileUtil;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.utils.ImageUtil;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.rong.imkit.plugin.image.PictureSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RealNameActivity extends TitleBaseActivity implements View.OnClickListener {
    private static final String TAG = "RealNameActivity";
    /**
     * currentType picks certificationType "0" or "1" in setGender; it starts as GENDER_MAN and
     * nothing in this class reassigns it.
     */
    private final int GENDER_MAN = 13380;
    private final int GENDER_FEMALE = 13381;
    private int currentType = GENDER_MAN;
    /**
     * The three upload URLs start empty and are written only by requestConfig's response callback,
     * with "0" for the front, "1" for the back and "2" for the portrait. checkMaps demands only
     * the portrait URL, so the card URLs can be submitted empty.
     */
    private String currentUploadUrl = "";
    private String currentUploadUrlBack = "";
    private String currentUploadUrlZiPai = "";
    /**
     * Stays "-1" until OCR of a front side reads a gender, then becomes "2" for 男 and "3" for any
     * other reading.
     */
    private String gender = "-1";
    private ImageView card;
    private View card_tip;
    private ImageView cardback;
    private View cardback_tip;
    private ImageView zipai;
    private TextView zipai_tip;
    private SettingItemView profile_siv_real_name;
    private SettingItemView profile_siv_person_card;

    private SettingItemView profile_siv_all_group_member;
    private SettingItemView profile_siv_bank_card;

    private UserInfoViewModel userInfoViewModel;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);

        initView();

        // The request is made once per creation, after initView, so its callback can override the
        // title button and rows that initView set up.
        HttpManager.request实名认证(
                new OnCommomDataCallBack<Certification>() {
                    @Override
                    public void onData(Certification data) {
                        if (data == null || data.getData() == null) {
                            showVerifyForm();
                        } else {
                            // Status 100 and status 0 both hide the photo area through autoHider.
                            // Any other status, or a missing body, leaves the form untouched.
                            if (data.getData().getStatus() == 100) {
                                showVerified(data.getData());
                                autoHider();
                            } else if (data.getData().getStatus() == 0) {
                                autoHider();
                                showPendingReview(data.getData());
                            } else {
                                showVerifyForm();
                            }
                        }
                    }
                });
    }

    /**
     * Walks only the direct children of the content layout and hides each one that is not a
     * SettingItemView. Only the info rows stay visible, while photo areas, tips and other views
     * collapse with GONE.
     */
    private void autoHider() {
        LinearLayout content = findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (!(child instanceof SettingItemView)) {
                child.setVisibility(View.GONE);
            }
        }
    }

    private void showSelectPortraitDialog() {
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        // The chosen uri goes to 显示图片, which previews, compresses and uploads it as the portrait.
        builder.setOnSelectPictureListener(uri -> {
            SLog.d(TAG, "select picture, uri:" + uri);
            显示图片(uri.toString());
        });
        SelectPictureBottomDialog dialog = builder
                .build();
        dialog.setType(6002);
        dialog.setHidenAulb(true);
        dialog.show(getSupportFragmentManager(), null);
    }


    /**
     * Fills the three rows, then shows a dialog that cannot be cancelled and whose only button
     * closes the activity, so a user with a pending review cannot stay on the form.
     */
    private void showPendingReview(Certification.CertificationInner data) {
        setValueById(R.id.profile_siv_all_group_member, data.getPhoneNumber());
        setValueById(R.id.profile_siv_real_name, data.getRealName());
        setValueById(R.id.profile_siv_person_card, data.getIdentityCard());
        new AlertDialog.Builder(mActivity)
                .setTitle("请耐心等待审核通过")
                .setMessage(data.getStatusName())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    private void showVerified(Certification.CertificationInner data) {
        // Replaces the "完成" submit action installed by initView with one that just closes the
        // screen. This works because the server callback arrives after initView has run.
        getTitleBar().setOnBtnRightClickListener("已完成实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setValueById(R.id.profile_siv_all_group_member, data.getPhoneNumber());
        setValueById(R.id.profile_siv_real_name, data.getRealName());
        setValueById(R.id.profile_siv_person_card, data.getIdentityCard());


    }

    private void showVerifyForm() {
    }


    @Override
    public void setValueById(int resId, String value) {
        ((SettingItemView) findViewById(resId)).setValue(value);
    }

    public void setShakeById(int resId) {
        findViewById(resId).startAnimation(ClearWriteEditText.shakeAnimation(3));
    }

    @Override
    public String getValueById(int resId) {
        SettingItemView viewById = ((SettingItemView) findViewById(resId));
        String value = viewById.getValue();
        if (TextUtils.isEmpty(value)) {
            value = viewById.getEtValue();
        }
        return value;
    }

    /**
     * The "完成" button starts submitIdCardVerify; showVerified may later swap this action out.
     */
    private void initView() {
        getTitleBar().setTitle("实名认证");
        getTitleBar().setOnBtnRightClickListener("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitIdCardVerify();
            }
        });

        zipai = findViewById(R.id.zipai);
        zipai_tip = findViewById(R.id.zipai_tip);
        card = findViewById(R.id.card);
        card_tip = findViewById(R.id.card_tip);
        cardback = findViewById(R.id.cardback);
        cardback_tip = findViewById(R.id.cardback_tip);
        cardback.setOnClickListener(this);
        card.setOnClickListener(this);
        zipai.setOnClickListener(this);
        zipai_tip.setOnClickListener(this);

        profile_siv_all_group_member = findViewById(R.id.profile_siv_all_group_member);
        profile_siv_real_name = findViewById(R.id.profile_siv_real_name);

        profile_siv_bank_card = findViewById(R.id.profile_siv_bank_card);
        profile_siv_person_card = findViewById(R.id.profile_siv_person_card);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card:
            case R.id.card_tip:
                takeFrontPhoto();
                break;
            case R.id.cardback:
            case R.id.cardback_tip:
                takeBackPhoto();
                break;
            case R.id.zipai:
            case R.id.zipai_tip:
                showSelectPortraitDialog();
                break;

        }
    }

    private void takeSelfiePhoto() {
        Intent intent = new Intent(RealNameActivity.this, PictureSelectorActivity.class);
        startActivityForResult(intent, 666);
    }

    /**
     * Front and back captures share request code 102 and the same output file. onActivityResult
     * tells them apart by the contentType extra it reads from the result.
     */
    private void takeFrontPhoto() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, 102);
    }

    private void takeBackPhoto() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "IDCardBack");
        startActivityForResult(intent, 102);
    }

    private void setGender() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("certificationType", currentType == GENDER_MAN ? "0" : "1");
        maps.put("Gender", gender);
        maps.put("phoneNumber", profile_siv_all_group_member.getEtValue());
        maps.put("identityCard", profile_siv_person_card.getEtValue());
        maps.put("frontOfCard", currentUploadUrl);
        maps.put("backOfCard", currentUploadUrlBack);
        maps.put("bankCardNo", profile_siv_bank_card.getEtValue());
        maps.put("realName", profile_siv_real_name.getEtValue());

        if (!checkParams(profile_siv_all_group_member.getEtValue(), "手机号不能为空") &&
                !checkParams(profile_siv_person_card.getEtValue(), "身份证号不能为空") &&
                !checkParams(profile_siv_real_name.getEtValue(), "姓名不能为空")) {
            return;
        }

        //延迟1秒关闭加载弹窗
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissLoadingDialog();
            }
        }, 1000);
    }

    private boolean checkParams(String value, String msg) {
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showToast(msg);
            return true;
        }
        return false;
    }


    /**
     * Stores the first returned FileUrl in the field chosen by tag: "0" front, "1" back, "2" face
     * photo. Any other tag uploads but stores nothing. A missing body or empty list is caught and
     * shown as a toast. On a network failure the user is told, and the stored URL keeps its
     * previous value.
     */
    public void requestConfig(File file, final String tag) {
        if (file == null) {
            file = new File("/storage/emulated/0/DCIM/Camera/1602490289169.jpg");
        }
        // The upload is asynchronous, so the URL fields change only when the response arrives,
        // after this method has returned. Retrofit delivers the callback on the main thread on
        // Android, so toasts can be shown directly.
        HttpClientManager.getFishService().UploadAuthImg(RetrofitUtil.createMulityPartRequest(file))
                .enqueue(new Callback<FishResultListMap>() {
                    @Override
                    public void onResponse(Call<FishResultListMap> call, Response<FishResultListMap> response) {
                        try {
                            if (tag.equals("0")) {
                                // The assignment inside println stores the first item's FileUrl
                                // and logs it in one expression.
                                System.out.println(currentUploadUrl = response.body().getData().get(0).get("FileUrl"));
                            } else if (tag.equals("1")) {
                                System.out.println(currentUploadUrlBack = response.body().getData().get(0).get("FileUrl"));
                            } else if (tag.equals("2")) {
                                System.out.println(currentUploadUrlZiPai = response.body().getData().get(0).get("FileUrl"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showToast("报错了" + Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFailure(Call<FishResultListMap> call, Throwable t) {
                        System.out.println(call);
                        ToastUtils.showToast("图片上传失败，请重新选择");
                    }
                });
    }


    public void 显示图片(String uriString) {
        // The new caption tells the user a face was captured and can be tapped to retake it.
        zipai.setVisibility(View.GONE);
        zipai_tip.setText("人脸信息已采集(点我重新采集)");
        zipai_tip.setTextColor(Color.RED);
        String androidPath = uriString.replace("file://", "");
        Glide.with(SealApp.getApplication()).load(androidPath).into(zipai);
//        实现压缩图片----------------
        File f = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
        ImageUtil.resize(androidPath, f.getAbsolutePath(), 1080, 1920, 50);
        Glide.with(SealApp.getApplication()).load(f).into(zipai);
        // Only the compressed copy is uploaded, with tag "2", which stores the result in
        // currentUploadUrlZiPai.
        requestConfig(f, "2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //自拍
        if (requestCode == 666 && resultCode == RESULT_OK) {
            String imageUri = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
            Map<String, String> jsonMap = new Gson().fromJson(imageUri, Map.class);

            Glide.with(SealApp.getApplication()).load(jsonMap.keySet().iterator().next()).into(zipai);
//        实现压缩图片----------------
            File f = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
            ImageUtil.resize(("" + jsonMap.keySet().iterator().next()).replace("file://", ""), f.getAbsolutePath(), 1280, 1280, 50);
            Glide.with(SealApp.getApplication()).load(f).into(zipai);
            requestConfig(f, "2");
        }
        //正面
        if (requestCode == 201 && resultCode == RESULT_OK) {
            String realPath = "";
            Uri front = data.getData();
            realPath = getRealPathFromURI(front);
            List<String> uploadList = new ArrayList<>();
            uploadList.add(realPath);
            Glide.with(SealApp.getApplication()).load(realPath).into(card);
            recIDCard("front", realPath);
        }
        //反面
        if (requestCode == 202 && resultCode == RESULT_OK) {
            String realPath = "";
            Uri back = data.getData();
            realPath = getRealPathFromURI(back);
            recIDCard("back", realPath);
            List<String> uploadList = new ArrayList<>();
            uploadList.add(realPath);
            Glide.with(SealApp.getApplication()).load(realPath).into(cardback);
        }

        // The camera wrote the capture to FileUtil.getSaveFile. OCR is started on that path first,
        // then "pic.jpg" in the same directory is renamed to "<millis>pic.jpg". The renamed file
        // is what gets previewed and uploaded, with tag "0" for the front or "1" for the back.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                String realPath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                List<String> uploadList = new ArrayList<>();
                uploadList.add(realPath);
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", realPath);
                        String filename = System.currentTimeMillis() + "pic.jpg";
                        // Renaming frees the fixed save name, so the next capture does not
                        // overwrite the file this branch is about to upload.
                        renameFile(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), "pic.jpg", filename);
                        Glide.with(SealApp.getApplication()).load(FileUtil.getSaveFile(getApplicationContext()).getParentFile().getAbsolutePath() + "/" + filename).into(card);
                        //上传
                        requestConfig(new File(FileUtil.getSaveFile(getApplicationContext()).getParentFile().getAbsolutePath() + "/" + filename), "0");
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", realPath);
                        String filename = System.currentTimeMillis() + "pic.jpg";
                        renameFile(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                                "pic.jpg", filename);
                        Glide.with(SealApp.getApplication()).load(FileUtil.getSaveFile(getApplicationContext()).getParentFile().getAbsolutePath() + "/" + filename).into(cardback);

                        requestConfig(new File(FileUtil.getSaveFile(getApplicationContext()).getParentFile().getAbsolutePath() + "/" + filename), "1");
                    }
                }

            }
        }
    }

    /**
     * Sends the image to Baidu OCR with the given side, direction detection on and quality 20.
     * Only a front result is read: non-empty name and ID number go into the edit fields, and a
     * gender reading sets gender. Other results are only logged.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // Any exception while reading the recognised words, such as a field missing
                    // from the result, shows a toast asking for manual entry instead of crashing.
                    try {
                        if (result.getIdCardSide().equals("front")) {
                            if (!TextUtils.isEmpty(result.getName().getWords())) {
                                profile_siv_real_name.setEtValue(result.getName().getWords());
                            }
                            if (!TextUtils.isEmpty(result.getIdNumber().getWords())) {
                                profile_siv_person_card.setEtValue(result.getIdNumber().getWords());
                            }
                            if (!TextUtils.isEmpty(result.getGender().getWords())) {
                                profile_siv_person_card.setEtValue(result.getIdNumber().getWords());
                                gender = result.getGender().getWords().equals("男") ? "2" : "3";
                            }
                        }
                    } catch (Exception ex) {
                        ToastUtils.showToast("识别失败，请手工输入");
                    }
                    Log.i(TAG, "onResult: " + result.toString());
                }
            }

            @Override
            public void onError(OCRError error) {
                // The error toast is posted through runOnUiThread because this listener is not
                // assumed to run on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.showToast(error.getMessage());
                    }
                });

            }
        });
    }


    /**
     * 通过uri获取文件的绝对路径
     */
    private String getRealPathFromURI(Uri uri) {
        String res = "";
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (null == cursor) {
            res = uri.getPath();
        } else {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res = cursor.getString(columnIndex);
            cursor.close();
        }
        return res;
    }


    /**
     * 将文件名字修改，filePath为该目录下某个文件的路径，oldname,newName为要修改的文件名字
     */
    public boolean renameFile(String filePath, String oldname, String newName) {
        // filePath only supplies the directory, everything up to its last '/'. For example,
        // "/a/b/pic.jpg" with oldname "pic.jpg" and newName "9pic.jpg" renames "/a/b/pic.jpg" to
        // "/a/b/9pic.jpg" and returns renameTo's result.
        boolean flag = false;
        if (!oldname.equals(newName)) {//新的文件名和以前文件名不同时,才有必要进行重命名
            File oldfile = new File(filePath.substring(0, filePath.lastIndexOf("/")) + "/" + oldname);
            File newfile = new File(filePath.substring(0, filePath.lastIndexOf("/")) + "/" + newName);
            if (!oldfile.exists()) {
                return flag;//重命名文件不存在
            }
            flag = oldfile.renameTo(newfile);
        }
        return flag;
    }

    //上传
    private void submitIdCardVerify() {
        // Rows are read with getValueById, so values filled by the server or by OCR count the same
        // as typed ones. certificatType is always "0", and the three URLs are whatever the upload
        // callbacks have stored so far.
        Map<String, Object> maps = new HashMap<>();
        maps.put("frontOfCard", currentUploadUrl);
        maps.put("phoneNumber", getValueById(R.id.profile_siv_all_group_member));
        maps.put("realName", getValueById(R.id.profile_siv_real_name));
        maps.put("certificatType", "0");
        maps.put("videoUrl", currentUploadUrlZiPai);
        maps.put("backOfCard", currentUploadUrlBack);
        maps.put("identityCard", getValueById(R.id.profile_siv_person_card));
        // On a failed check, the tip text shakes as well as the field checkMaps shook.
        if (!checkMaps(maps)) {
            setShakeById(R.id.tip);
            return;
        }
        HttpManager.request实名认证提交(
                maps,
                new OnCommomDataCallBack<FishResultMap>() {
                    @Override
                    public void onData(FishResultMap data) {
                        // The server's content message is shown in a dialog that cannot be
                        // cancelled, and its button closes the screen.
                        new AlertDialog.Builder(mActivity)
                                .setTitle("提示")
                                .setMessage(data.getContent())
                                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .create().show();
                    }
                }, this);
    }

    /**
     * Shows the tip first, then checks phone, name, ID number and portrait URL in that order. The
     * first empty one sets its message, shakes its field and returns false. The tip is hidden
     * again only when every check passes.
     */
    private boolean checkMaps(Map<String, Object> maps) {
        TextView view = findViewById(R.id.tip);
        view.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(maps.get("phoneNumber") + "")) {
            view.setText("请填写手机号码");
            setShakeById(R.id.profile_siv_all_group_member);
            return false;
        }
        if (TextUtils.isEmpty(maps.get("realName") + "")) {
            view.setText("请填写真实姓名");
            setShakeById(R.id.profile_siv_real_name);
            return false;
        }
        if (TextUtils.isEmpty(maps.get("identityCard") + "")) {
            view.setText("请填写身份证号");
            setShakeById(R.id.profile_siv_person_card);
            return false;
        }
        if (TextUtils.isEmpty(maps.get("videoUrl") + "")) {
            view.setText("人脸照片未上传");
            setShakeById(R.id.zipai_tip);
            return false;
        }
        view.setVisibility(View.GONE);
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the phone row is refilled after returning from the camera or
        // picture screens. Because it uses setValue, getValueById returns this number ahead of
        // anything typed.
        HttpManager.获取当前手机号(this, new OnCommomDataCallBack<UserInfo>() {
            @Override
            public void onData(UserInfo data) {
                setValueById(R.id.profile_siv_all_group_member, data.getPhoneNumber());
            }
        });
    }
}
