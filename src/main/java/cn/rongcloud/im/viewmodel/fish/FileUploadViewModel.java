/*
 * Uploads one local image as multipart through FishService and reports the progress on a single
 * LiveData. requestUploadImg sets LOADING at once, then the Retrofit callback posts either the URL
 * from the server or an ERROR. The same LiveData is reused for every upload, so observers see each
 * request's states in order. It is not reset in between.
 */
package cn.rongcloud.im.viewmodel.fish;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.rongcloud.im.common.ErrorCode;
import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.model.fish.FishResultListMap;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.net.RetrofitUtil;
import cn.rongcloud.im.net.service.FishService;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 图片上传：每次上传先发出 LOADING，成功时发出服务器返回的 FileUrl，失败发出 ERROR
 */
public class FileUploadViewModel extends AndroidViewModel {
    /**
     * Shared by all uploads from this view model; getUploadImg returns it read-only.
     */
    private final MutableLiveData<Resource<String>> uploadImg = new MutableLiveData<>();

    public FileUploadViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<String>> getUploadImg() {
        return uploadImg;
    }

    public void requestUploadImg(String localPath) {
        // setValue requires the main thread, so requestUploadImg has to be called from it.
        uploadImg.setValue(Resource.loading(null));
        HttpClientManager.getInstance(getApplication()).getClient().createService(FishService.class)
                .UploadAuthImg(RetrofitUtil.createMulityPartRequest(new File(localPath.replace("file://", ""))))
                .enqueue(new Callback<FishResultListMap>() {
                    @Override
                    public void onResponse(Call<FishResultListMap> call, Response<FishResultListMap> response) {
                        try {
                            // The URL is the "FileUrl" entry of the first data element. A null
                            // body or empty data throws and is reported as ERROR by the catch
                            // below.
                            uploadImg.postValue(Resource.success(response.body().getData().get(0).get("FileUrl")));
                        } catch (Exception e) {
                            // postValue may be called from any thread, so it is used in both
                            // callbacks.
                            uploadImg.postValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
                        }
                    }

                    @Override
                    public void onFailure(Call<FishResultListMap> call, Throwable t) {
                        uploadImg.postValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
                    }
                });
    }
}
