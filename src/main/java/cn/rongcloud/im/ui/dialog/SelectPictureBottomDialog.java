/*
 * Bottom dialog with camera, gallery and cancel buttons built in code. The camera button starts
 * CameraActivity with an output path in the cache directory; the gallery button starts a
 * GET_CONTENT pick. onActivityResult copies a picked image into a cache file, hands a file Uri of
 * the picture to the listener and dismisses. pictureFile links a launch to its result, and the
 * listener must come from Builder before any result arrives.
 */
package cn.rongcloud.im.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 底部弹出的选图框: 拍照或从相册选择, 结果以 file:// Uri 交给 OnSelectPictureListener 后关闭。
 * type 是拍照的请求码(相册用 type + 1), setHidenAulb(true) 隐藏相册选项。
 */
public class SelectPictureBottomDialog extends DialogFragment {
    private OnSelectPictureListener onSelectPictureListener;
    /**
     * Request code of the camera; the gallery uses type + 1, so a caller's other request codes on
     * this fragment must avoid both.
     */
    private int type = 6001;
    private boolean hidenAulb;
    /**
     * Set when the camera is started or a gallery result is copied, and read in onActivityResult
     * to build the returned Uri.
     */
    private File pictureFile;

    public interface OnSelectPictureListener {
        void onSelectPicture(Uri uri);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHidenAulb(boolean hidenAulb) {
        this.hidenAulb = hidenAulb;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the dialog's title area so only the buttons show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        addButton(root, "拍照", v -> {
            // Named after the current time in milliseconds, so each picture gets its own file in
            // the cache directory.
            pictureFile = newPictureFile();
            Intent intent = new Intent(getContext(), CameraActivity.class);
            intent.putExtra("outputFilePath", pictureFile.getAbsolutePath());
            intent.putExtra("contentType", "general");
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, type);
        });
        // When hidden, the layout has only the camera and cancel buttons.
        if (!hidenAulb) {
            addButton(root, "从相册选择", v -> {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, type + 1);
            });
        }
        addButton(root, "取消", v -> dismiss());
        return root;
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(listener);
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Done in onStart because the dialog's window is ready by then; it pins the dialog to the
        // bottom at full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private File newPictureFile() {
        return new File(requireContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves the dialog open and the listener uncalled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == type + 1) {
            // 相册给的是 content:// Uri, 复制成文件
            pictureFile = newPictureFile();
            // Copies in 8192-byte chunks until read reports the end of the stream; both streams
            // are closed when the block ends, also on failure.
            try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(pictureFile)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                // On a copy failure the listener is not called and the dialog stays open.
                e.printStackTrace();
                return;
            }
        } else if (requestCode != type) {
            // Results with any request code other than type or type + 1 are ignored.
            return;
        }
        // For the camera the Uri points to the path handed to CameraActivity, a cache file named
        // after the start time in milliseconds.
        onSelectPictureListener.onSelectPicture(Uri.fromFile(pictureFile));
        dismiss();
    }

    /**
     * Builder only sets the listener; type and hidenAulb are set on the built dialog through its
     * own setters.
     */
    public static class Builder {
        private OnSelectPictureListener onSelectPictureListener;

        public Builder setOnSelectPictureListener(OnSelectPictureListener listener) {
            this.onSelectPictureListener = listener;
            return this;
        }

        public SelectPictureBottomDialog build() {
            SelectPictureBottomDialog dialog = new SelectPictureBottomDialog();
            dialog.onSelectPictureListener = onSelectPictureListener;
            return dialog;
        }
    }
}
