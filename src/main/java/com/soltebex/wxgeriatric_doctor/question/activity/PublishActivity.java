/*
 * Runs the form for asking a new question: a title and content, each at least three characters
 * after trimming, plus up to three photos added from an action sheet. On submit the send button is
 * disabled. Photos, if any, are uploaded first, and onUploadSuccess then calls submitQuestion,
 * which posts the question. Success sets result code 100 and closes the screen, and onError turns
 * the send button back on. Back navigation with text typed in the title or content is stopped by a
 * confirm dialog.
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aihook.alertview.library.AlertView;
import com.aihook.alertview.library.OnItemClickListener;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.CryptoUtils;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.question.adapter.SelectedPictureAdapter;
import com.soltebex.wxgeriatric_doctor.question.api.QuestApi;
import com.soltebex.wxgeriatric_doctor.question.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishActivity extends BasePhotoActivity implements View.OnClickListener, OnItemClickListener {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.ll_choose_category)
    LinearLayout llChooseCategory;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gv_picture)
    MyGridView gvPicture;
    @BindView(R.id.iv_add_pic)
    ImageView ivAddPic;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.gv_expert)
    MyGridView gvExpert;

    private QuestApi api;


    /**
     * Local photo paths, shared by reference with the preview adapter and passed to
     * BrowseImgActivity when a preview is tapped.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Names returned by the upload; empty when the question is sent without photos.
     */
    private List<String> uploadFiles = new ArrayList<>();

    private SelectedPictureAdapter imageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_question;
    }


    @Override
    public void initView() {
        // Binding has to come first, because every annotated view field is null until it runs.
        ButterKnife.bind(this);
        titleView.setText(R.string.ask_question);
        rightTextView.setText(R.string.publish);
        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PublishActivity.this, BrowseImgActivity.class);
                intent.putStringArrayListExtra("key_1", imagePaths);
                intent.putExtra("key_2", position);
                startActivity(intent);
            }
        });
        gvExpert.setVisibility(View.GONE);
        imageAdapter = new SelectedPictureAdapter(this, imagePaths);
        gvPicture.setAdapter(imageAdapter);
        //字体大小
        TextSizeManager.getInstance().shrinkText(etTitle);
        //字体大小
        TextSizeManager.getInstance().shrinkText(etContent);
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_choose_category_nr));
    }

    @Override
    protected void onBackClick() {
        // confirmLeave returns true when it has shown the dialog; in that case leaving waits for
        // the user's choice.
        boolean isConfirm = confirmLeave();
        if (!isConfirm) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        boolean isConfirm = confirmLeave();
        if (!isConfirm) {
            super.onBackPressed();
        }
    }

    /**
     * 有未保存的输入时弹出确认框，返回是否已弹出
     */
    private boolean confirmLeave() {
        // With both title and content empty there is nothing to lose, so the caller goes ahead and
        // leaves.
        if (TextUtils.isEmpty(getInputText(etTitle))
                && TextUtils.isEmpty(getInputText(etContent))) {
            return false;
        }

        hideKeyboard();
        new AlertView("提示", "是否离开编辑界面", "取消", new String[]{"离开"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                // Only position 0 closes the screen; any other choice just dismisses the dialog.
                if (position == 0) {
                    finish();
                }
            }
        })
                .show();

        return true;
    }

    @Override
    protected void onSubmit() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Checks run in order and stop at the first failure: title missing, title shorter than 3
        // characters, content missing, content shorter than 3 characters.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(this, "请输入标题");
        } else if (title.length() < 3) {
            ToastUtil.show(this, "输入标题至少3个字");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请输入内容");
        } else if (content.length() < 3) {
            ToastUtil.show(this, "请输入内容至少3个字");
        } else {
            hideKeyboard();
            // Disabled to block repeat sends while the request is in flight; only onError
            // re-enables it.
            rightTextView.setEnabled(false);
            if (imagePaths.size() > 0) {
                uploadImages(imagePaths);
            } else {
                submitQuestion();
            }
        }
    }

    /**
     * Unlike onSubmit, this does no validation; it rereads both fields at send time and sends the
     * names in uploadFiles.
     */
    private void submitQuestion() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (api == null) {
            api = ApiFactory.create(QuestApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("imgs", CryptoUtils.encode(JsonUtils.toJson(uploadFiles)));
        api.createQuest(map).enqueue(new HttpCallback<HttpResult>(this) {
            @Override
            public void onSuccess(HttpResult data) {
                ToastUtil.show(PublishActivity.this, "发表成功");
                // Result code 100 tells the calling screen that a question was published.
                PublishActivity.this.setResult(100);
                PublishActivity.this.finish();
            }

            @Override
            public void onError(TxException e) {
                rightTextView.setEnabled(true);
            }
        });
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The positions follow the action sheet's option order built in onClick: 0 is "拍照"
        // (camera) and 1 is "从相册中选择" (album).
        if (position == 0) {
            takePhoto();
        } else if (position == 1) {
            pickFromAlbum();
        }
    }

    @Override
    protected void onUploadSuccess(List<String> names) {
        // A null list leaves uploadFiles unchanged, and the question is still sent.
        if (names != null) {
            uploadFiles.clear();
            uploadFiles.addAll(names);
        }
        submitQuestion();
    }

    @Override
    protected void onImageSelected(String path) {
        imagePaths.add(path);
        imageAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_add_pic, R.id.tv_tip})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_pic:
                // At three photos the sheet is not opened at all, so neither the camera nor the
                // album can be reached.
                if (imagePaths.size() >= 3) {
                    ToastUtil.show(this, "最多只能上传3张图片");
                } else {
                    hideKeyboard();
                    new AlertView("添加图片", null, "取消", null,
                            new String[]{"拍照", "从相册中选择"}, this, AlertView.Style.ActionSheet, this)
                            .show();
                }
                break;

            case R.id.tv_tip:
                // This closes the screen directly, without going through confirmLeave.
                finish();
                break;
        }
    }
}
