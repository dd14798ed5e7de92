/*
 * Profile screen that shows the stored user's avatar, name, title, phone and gender, and logs out
 * after a confirmation dialog. Avatar changes go through AvatarPicker, which starts the camera
 * (request 1), album (request 2) or crop (request 3) activity. onActivityResult routes each result
 * back to the picker, so a picked or captured image is cropped and the cropped bitmap is saved and
 * uploaded. The picker is created in initView; onClick, onActivityResult and onDestroy all rely on
 * it.
 */
package com.soltebex.wxgeriatric_doctor.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_doctor.CustomApplication;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.FileUtils;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.main.model.User;
import com.soltebex.wxgeriatric_doctor.user.avatar.AvatarPicker;

public class PersonalInfoActivity extends mBaseTxTitleActivity {

    private AvatarPicker avatarPicker;
    private User user;

    @BindView(R.id.iv_personalinfo_avatar)
    ImageView ivPersonalinfoAvatar;
    @BindView(R.id.tv_personalinfo_name)
    TextView tvPersonalinfoName;
    @BindView(R.id.tv_personalinfo_workid)
    TextView tvPersonalinfoWorkid;
    @BindView(R.id.tv_personalinfo_post)
    TextView tvPersonalinfoPost;
    @BindView(R.id.tv_personalinfo_phone)
    TextView tvPersonalinfoPhone;
    @BindView(R.id.tv_personalinfo_sex)
    TextView tvPersonalinfoSex;
    @BindView(R.id.tv_personalinfo_age)
    TextView tvPersonalinfoAge;
    @BindView(R.id.bt_personalinfo_logout)
    Button btPersonalinfoLogout;

    @Override
    protected String getTitleText() {
        return getString(R.string.title_activity_personal_info);
    }

    @Override
    public void initView() {
        TextSizeManager.getInstance().applyCurrentSize(tvPersonalinfoName);
        TextSizeManager.getInstance().applyCurrentSize(tvPersonalinfoWorkid);
        TextSizeManager.getInstance().applyCurrentSize(tvPersonalinfoPost);
        TextSizeManager.getInstance().applyCurrentSize(tvPersonalinfoPhone);
        TextSizeManager.getInstance().applyCurrentSize(tvPersonalinfoSex);
        TextSizeManager.getInstance().applyCurrentSize(tvPersonalinfoAge);
        TextSizeManager.getInstance().applyCurrentSize(btPersonalinfoLogout);
        // Label views without bound fields are looked up by id and resized the same way as the
        // bound ones.
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_avatar));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.textView2));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_job_number));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_position));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_phone));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_sex));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_age));

        avatarPicker = new AvatarPicker(this, ivPersonalinfoAvatar);
    }

    @Override
    public void initData() {
        // The loaded user is used directly, so a stored user is expected when the screen opens.
        user = UserManager.getInstance().loadUser(User.class);
        ImageLoader.getInstance().loadAvatar(this, ivPersonalinfoAvatar, user.getAvatar());
        tvPersonalinfoName.setText(user.getName());
        // Work id and age are always shown blank; the user object is not consulted for them.
        tvPersonalinfoWorkid.setText("");
        tvPersonalinfoPost.setText(TextUtils.isEmpty(user.getTitle()) ? "" : user.getTitle());
        tvPersonalinfoPhone.setText(TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone());
        // Gender maps to text as follows: empty gives blank, "0" gives 女 (female), and any other
        // non-empty value gives 男 (male). For example, "1" shows 男.
        tvPersonalinfoSex.setText(TextUtils.isEmpty(user.getGender()) ? "" : TextUtils.equals(user.getGender() + "", "0") ? "女" : "男");
        tvPersonalinfoAge.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @OnClick({R.id.rl_personalinfo_avatar, R.id.bt_personalinfo_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_personalinfo_avatar:
                avatarPicker.show();
                break;
            case R.id.bt_personalinfo_logout:
                // Logout asks first: cancel just closes the dialog, and confirm calls the
                // application's logout with this activity and false.
                new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.tip)
                        .setMessage("确认要退出当前账号吗？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CustomApplication.getInstance().logout(PersonalInfoActivity.this, false);
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled camera, album or crop leaves the
        // avatar unchanged.
        if (resultCode == RESULT_OK) {
            // Request 2 is the album pick, and the chosen image's Uri goes straight to cropping.
            if (requestCode == 2) {
                if (data != null) {
                    final Uri uri = data.getData();
                    avatarPicker.cropImage(uri);
                }
            } else if (requestCode == 3) {
                // Request 3 is the crop result. The bitmap arrives in the "data" extra because the
                // crop intent asks for return-data.
                if (data != null) {
                    // 保存并上传裁剪后的照片
                    Bitmap photo = data.getParcelableExtra("data");
                    if (photo != null) {
                        avatarPicker.saveCropAndUpload(photo);
                    }

                }
            } else if (requestCode == 1) {
                // Request 1 is the camera, and the picture is in photoFile rather than in data.
                // Processing stops only when data or photoFile is null and no photo file exists,
                // so a null intent is still accepted once the file was written.
                if ((data == null || avatarPicker.getPhotoFile() == null) && !avatarPicker.hasPhoto()) return;
                final Uri uri = FileUtils.getUriForFile(this, avatarPicker.getPhotoFile());
                avatarPicker.cropImage(uri);
                // With photoFile cleared, a later camera result without a new capture stops at the
                // check above.
                avatarPicker.setPhotoFile(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the avatar directory with its cached captures and crops when the screen closes.
        avatarPicker.clearCache();
    }
}
