package cn.rongcloud.im.ui.activity.wallet;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

import java.io.IOException;

/**
 * Records camera video with microphone audio into an MP4 file, previewed on the SurfaceView.
 */
public class ViRenzhengActivity extends TitleBaseActivity implements View.OnClickListener {
    private SurfaceView sv_mediarecorder_surface;
    private MediaRecorder mediaRecorder;
    private boolean isStartAndStop = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vodie_renzheng);
        initview();
        sv_mediarecorder_surface = findViewById(R.id.sv_mediarecorder_surf);
        mediaRecorder = new MediaRecorder();
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClicked();
            }
        });
    }

    private void onStartClicked() {
        startMediaCorder(null);
    }

    private void initview() {
        getTitleBar().setTitle("视频认证");
    }

    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isStartAndStop) {
            // stops and releases the recording under way
            startMediaCorder(null);
        } else if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Toggle: one call sets up and starts recording, the next stops it, releases the recorder and
     * nulls it. A start that fails to prepare leaves the state as it was.
     * MediaRecorder needs its setters in this order: sources, then output format, then encoders
     * and frame rate, all before prepare().
     */
    public void startMediaCorder(View view){
        // 第一次点击，开始录制
        if (!isStartAndStop){

            // The stop branch nulls the recorder, so every restart builds a new one here.
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
            }

            //重置
            mediaRecorder.reset();
            //设置视频图像的录入源
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // 设置音频录入源
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置录入媒体的输出格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // 设置视频的编码格式
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
            // 设置音频的编码格式
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            //设置视频录制的显示帧速率
            mediaRecorder.setVideoFrameRate(3);

            // 获得sd卡路径
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The millisecond timestamp gives each recording its own file name, so a new take
            // never overwrites an earlier one.
            mediaRecorder.setOutputFile(path+"/taoge"+System.currentTimeMillis()+".mp4");
            // 使用SurfaceView预览
            mediaRecorder.setPreviewDisplay(sv_mediarecorder_surface.getHolder().getSurface());
            try {
                // 准备、开始
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                // not recording, so the next click tries to start again
                return;
            }
        }else {
            // 第二次点击，停止录制
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // thrown when no data was recorded yet; the file is then of no use
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // 每点击一次，状态取反一次
        isStartAndStop = !isStartAndStop;
    }
}
