/*
 * Drives avatar replacement from a bottom popup offering camera, album or cancel. Camera opens
 * with request code 1 and album with 2; the host activity passes results into cropImage, which
 * opens the system crop screen with code 3. saveCropAndUpload writes the cropped bitmap as JPEG
 * and uploads it, then sends the returned image address through FileUploadApi. Only when that
 * succeeds are the stored user, other screens (via RxBus) and the shown avatar updated. photoFile
 * is the state shared between the camera launch and its result.
 */
package com.soltebex.wxgeriatric_doctor.user.avatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.callback.ContextAwareCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.TxFile;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.util.FileUtils;
import com.soltebex.wxgeriatric_doctor.common.util.RxBus;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.main.fragment.MainFragment;
import com.soltebex.wxgeriatric_doctor.main.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 设置头像的弹窗
 */
public class AvatarPicker implements View.OnClickListener {
    /**
     * Set by openCamera to the file the camera writes into, then read and cleared by the host
     * after the camera result.
     */
    private File photoFile;
    private Activity activity;
    private ImageView avatarView;
    private PopupWindow popupWindow;
    /**
     * Created on the first address submission and reused afterwards.
     */
    private FileUploadApi uploadApi;

    /**
     * The popup is built once here, so show can be called repeatedly without re-inflating.
     */
    public AvatarPicker(Activity activity, ImageView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
        initPopup();
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    public void show() {
        // The activity window is dimmed to 0.7 while the popup shows; the dismiss listener
        // restores it to 1.
        setWindowAlpha(0.7f);
        popupWindow.showAtLocation(avatarView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPopup() {
        View popView = LayoutInflater.from(activity).inflate(
                R.layout.popupwindow_head, null);
        TextView takePhoto = (TextView) popView.findViewById(R.id.take_photo);
        TextView chooseImage = (TextView) popView
                .findViewById(R.id.choose_album);
        TextView chooseCancel = (TextView) popView.findViewById(R.id.cancel);

        takePhoto.setOnClickListener(this);
        chooseImage.setOnClickListener(this);
        chooseCancel.setOnClickListener(this);
        // The popup is focusable (last argument true), full width, and only as tall as its
        // content.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touching outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        //触摸弹窗内容时关闭
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    //设置窗口的透明度  1：不透明；0：透明。
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Every option closes the popup first; camera and album then launch their external
        // activity.
        switch (v.getId()) {
            case R.id.take_photo:
                popupWindow.dismiss();
                openCamera();
                break;
            case R.id.choose_album:
                popupWindow.dismiss();
                openAlbum();
                break;
            case R.id.cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public void openAlbum() {
        final Intent chooseIntent = new Intent(Intent.ACTION_PICK);
        chooseIntent.setType("image/*");
        // Request code 2 is what the host's onActivityResult treats as an album pick.
        activity.startActivityForResult(chooseIntent, 2);
    }

    public void openCamera() {
        // Without mounted external storage, no photo file is created and only a toast is shown.
        if (FileUtils.isExternalStorageMounted()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //用于保存调用相机拍照后所生成的文件
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            // The name comes from the current time to the second, so two captures within the same
            // second share one file name.
            photoFile = new File(FileUtils.getAvatarDir(activity), "avatar_" + timestamp + ".jpg");
            // The Uri is passed as EXTRA_OUTPUT, so the full image is written to this file instead
            // of being returned in the result intent.
            Uri imgUri = FileUtils.getUriForFile(activity, photoFile);
            //增加读取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            activity.startActivityForResult(intent, 1);
        } else {
            Toast.makeText(activity, "SD卡不可用！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转系统截图
     */
    public void cropImage(Uri uri) {
        // Asks for a 1:1 crop scaled to 250 by 250 pixels. Through return-data, the bitmap itself
        // comes back in the result, which the host reads from the "data" extra under request code
        // 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //增加读取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * 保存裁剪好的图片并上传到服务器
     */
    public void saveCropAndUpload(Bitmap bitmap) {
        // Each crop file gets a random UUID name, so repeated crops do not overwrite one another.
        File pictureFile = new File(FileUtils.getAvatarDir(activity), UUID.randomUUID().toString() + "_crop.jpg");
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            // A false return from compress becomes an IOException, so both failures share the same
            // toast and early return.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) throw new IOException("compress failed");
        } catch (IOException e) {
            // A file that could not be written is not uploaded
            e.printStackTrace();
            ToastUtil.show("头像保存失败");
            return;
        }
        // The saved file is uploaded first, and the image address it returns is what uploadAvatar
        // submits.
        UserManager.getInstance().uploadAvatar(Uri.fromFile(pictureFile), new ContextAwareCallback<TxFile>(activity) {
            @Override
            public void onSuccess(TxFile result) {
                uploadAvatar(result.getImg());
            }

            @Override
            public void onError(TxException e) {
                // Errors with result code 0 are silent; others show their detail message.
                if (e.getResultCode() != 0) {
                    ToastUtil.show(e.getDetailMessage());
                }
            }
        });
    }

    /**
     * 提交头像地址并更新本地用户信息
     */
    private void uploadAvatar(final String avatar) {
        if (uploadApi == null) {
            uploadApi = ApiFactory.create(FileUploadApi.class);
        }
        Map<String, String> params = new HashMap<>();
        // The address travels as the single "avatar" query parameter of the POST.
        params.put("avatar", avatar);
        uploadApi.upload(params).enqueue(new HttpCallback<HttpResult>(activity) {
            @Override
            public void onSuccess(HttpResult result) {
                //更新本地头像保存信息
                // The local user is updated only after the server accepts the address, keeping
                // local and server state in step.
                User user = UserManager.loadUser(User.class);
                user.setAvatar(avatar);
                UserManager.getInstance().saveUser(user);
                // Broadcasts the avatar change so other screens can refresh the avatar.
                RxBus.getInstance().post(MainFragment.AVATAR_CHANGED);
                // The shown avatar is reloaded from the new address only after the local save.
                ImageLoader.getInstance().loadAvatar(activity, avatarView, avatar);
            }

            // A failed submission changes nothing locally: the stored user, the broadcast and the
            // view all stay as they were.
            @Override
            public void onError(TxException e) {
            }
        });
    }

    /**
     * 删除缓存图片
     */
    public void clearCache() {
        // Deletes the contents of the avatar directory and then the directory itself, swallowing
        // any exception.
        File file = FileUtils.getAvatarDir(activity);
        Log.e("file", file.getPath());

        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    // Direct children are deleted before the directory, since File.delete removes
                    // only empty directories.
                    for (int i = 0; i < files.length; i++) {
                        Log.e("media", files[i].getPath());
                        files[i].delete();
                    }
                }
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否有拍好的照片
     */
    public boolean hasPhoto() {
        // True only when a capture file was assigned and exists on disk; a null photoFile gives
        // false.
        if (photoFile != null) {
            return photoFile.exists();
        }
        return false;
    }
}
