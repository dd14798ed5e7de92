/*
 * Runs the screen for replying to a question: it shows the question passed in the "question"
 * extra, lets the user attach up to three photos and posts a reply of at least three characters.
 * Submitting goes onSubmit, then uploadImages when photos are attached, then onUploadSuccess and
 * submitComment. Without photos it goes straight to submitComment. imagePaths holds the local
 * picks and backs the preview grid, while uploadFiles holds the names returned by the upload, and
 * submitComment sends those names. A successful reply is broadcast on EventBus as a RepliesHolder
 * and closes the screen without the unsaved-text prompt that finish otherwise shows.
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.CryptoUtils;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.question.adapter.PictureGridAdapter;
import com.soltebex.wxgeriatric_doctor.question.adapter.SelectedPictureAdapter;
import com.soltebex.wxgeriatric_doctor.question.api.QuestApi;
import com.soltebex.wxgeriatric_doctor.question.holder.RepliesHolder;
import com.soltebex.wxgeriatric_doctor.question.model.QuestsList;
import com.soltebex.wxgeriatric_doctor.question.model.Reply;
import com.soltebex.wxgeriatric_doctor.question.util.TimeUtils;
import com.soltebex.wxgeriatric_doctor.question.view.MyGridView;

import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论类
 */

public class CommentActivity extends BasePhotoActivity {

    private EditText etContent;
    /**
     * Local paths of the chosen photos; the same list object is handed to the grid adapter and to
     * BrowseImgActivity, so adding to it and notifying the adapter is enough to refresh the
     * preview.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Names reported by the upload step; stays empty when no photos were attached, and is then
     * sent as an empty JSON array.
     */
    private List<String> uploadFiles = new ArrayList<>();
    private SelectedPictureAdapter imageAdapter;
    /**
     * Created on the first submit and reused for later attempts.
     */
    private QuestApi api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView() {
        titleView.setText(R.string.publish_comment);
        rightTextView.setText(R.string.button_send);
        etContent = (EditText) findViewById(R.id.et_content);
        MyGridView gvImage = (MyGridView) findViewById(R.id.gv_picture_);
        // The adapter shares imagePaths by reference rather than holding a copy.
        imageAdapter = new SelectedPictureAdapter(this, imagePaths);
        gvImage.setAdapter(imageAdapter);
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommentActivity.this, BrowseImgActivity.class);
                // The browser receives the whole list plus the tapped index, so it can open on the
                // tapped photo.
                intent.putStringArrayListExtra("key_1", imagePaths);
                intent.putExtra("key_2", position);
                startActivity(intent);
            }
        });
        //字体大小
        TextSizeManager.getInstance().applyCurrentSize(etContent);
        bindQuestion();
    }

    @Override
    protected void onSubmit() {
        String content = etContent.getText().toString().trim();
        // Checks run on the trimmed text: "  ab " trims to "ab", length 2, and is rejected, while
        // "abc" passes.
        if (content.equals("")) {
            ToastUtil.show(this, "请输入内容！");
        } else if (content.length() < 3) {
            ToastUtil.show(this, "输入内容至少3个字");
        } else {
            hideKeyboard();
            // With photos, the reply is sent later from onUploadSuccess instead of here.
            if (imagePaths.size() > 0) {
                uploadImages(imagePaths);
            } else {
                submitComment();
            }
        }
    }

    @Override
    protected void onUploadSuccess(List<String> names) {
        // A null result leaves any earlier names in place, and the reply is still submitted.
        if (names != null) {
            uploadFiles.clear();
            uploadFiles.addAll(names);
        }
        submitComment();
    }

        /**
     * 发表评论
     */

    private void submitComment() {
        // The text is read again here because this runs after the upload as well, so whatever the
        // field holds at that moment is what gets sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请输入内容");
        } else if (content.length() < 3) {
            ToastUtil.show(this, "输入内容至少3个字");
        } else {
            if (api == null) {
                api = ApiFactory.create(QuestApi.class);
            }
            Map<String, String> map = new HashMap<>();
            // The question id comes from the "key_1" extra; when it is absent the default 0 is
            // sent as the string "0".
            map.put("quest_id", getIntent().getLongExtra("key_1", 0) + "");
            map.put("content", content);
            // The uploaded names are serialized to JSON and then passed through CryptoUtils.encode
            // before going into the form map.
            map.put("imgs", CryptoUtils.encode(JsonUtils.toJson(uploadFiles)));
            api.createReply(map).enqueue(new HttpCallback<Reply>(this) {
                @Override
                public void onError(TxException e) {

                }

                @Override
                public void onSuccess(Reply data) {
                    ToastUtil.show(CommentActivity.this, "评论成功");
                    // The returned replies are copied into a fresh ArrayList before being wrapped
                    // in the event posted to subscribers.
                    ArrayList<Reply.RepliesBean> replies = new ArrayList<>();
                    replies.addAll(data.getReplies());
                    EventBus.getDefault().post(new RepliesHolder(replies));
                    // This calls the base finish directly so the overridden finish does not ask
                    // about the text still in the field.
                    CommentActivity.super.finish();
                }

                @Override
                public void onFailure(Throwable e) {
                    // The two checks are independent toasts; in both cases handling continues in
                    // the base callback.
                    if (e instanceof ConnectException) {
                        ToastUtil.show(getString(R.string.please_check_network));
                    }
                    if (e instanceof SocketTimeoutException) {
                        ToastUtil.show("连接超时");
                    }
                    super.onFailure(e);
                }
            });
        }
    }

    /**
     * 相机拍照
     */
    public void openCamera(View view) {
        // The limit counts photos already picked, so a fourth one is refused before the camera
        // opens.
        if (imagePaths.size() >= 3) {
            ToastUtil.show(this, "最多可上传三张图片");
        } else {
            takePhoto();
        }
    }

    /**
     * 相册选择
     */
    public void openAlbum(View view) {
        if (imagePaths.size() >= 3) {
            ToastUtil.show(this, "最多可上传三张图片");
        } else {
            pickFromAlbum();
        }
    }

    @Override
    protected void onImageSelected(String path) {
        // Each selected photo is appended, and the notify call makes the shared-list grid redraw.
        imagePaths.add(path);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定问题
     */
    private void bindQuestion() {
        // The question is read from the "question" extra and cast to QuestsBean; every field below
        // is taken from it.
        QuestsList.QuestsBean question = (QuestsList.QuestsBean) getIntent().getSerializableExtra("question");

        ImageView icon = (ImageView) findViewById(R.id.iv_image);
        TextView name = (TextView) findViewById(R.id.tv_name);
        TextView time = (TextView) findViewById(R.id.tv_time);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView content = (TextView) findViewById(R.id.tv_content);
        RadioGroup indicator = (RadioGroup) findViewById(R.id.rg_indicator);
        // The indicator is hidden, as this screen shows a single question.
        indicator.setVisibility(View.GONE);

        ImageLoader.getInstance().load(this, icon, question.getAvatar());
        name.setText(question.getName());
        time.setText(TimeUtils.formatRelativeTime(question.getCreate_time()));
        title.setText(question.getTitle());
        content.setText(question.getContent());
        List<String> pic = question.getImgs();
        if (pic != null && pic.size() > 0) {
            MyGridView gridView = (MyGridView) findViewById(R.id.gv_picture);
            gridView.setVisibility(View.VISIBLE);
            // A single image gets a two-column grid, so it takes half the width instead of a
            // third; two or more images use three columns.
            if (pic.size() == 1) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(3);
            }
            gridView.setAdapter(new PictureGridAdapter(this, question.getImgs()));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }

        //字体大小
        TextSizeManager.getInstance().applyCurrentSize(name);
        // The time label is shrunk further than the name, title and content labels, which take the
        // current size.
        TextSizeManager.getInstance().shrinkTextMore(time);
        TextSizeManager.getInstance().applyCurrentSize(title);
        TextSizeManager.getInstance().applyCurrentSize(content);
    }

    @Override
    public void finish() {
        // Any text in the field triggers the prompt, including whitespace only, because this check
        // does not trim.
        if (etContent != null && !TextUtils.isEmpty(etContent.getText().toString())) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_prompt)
                    .setMessage(R.string.dialog_sendvist_logout)
                    .setPositiveButton(R.string.dialog_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaving goes through the base finish; otherwise it would call this
                            // override again and reopen the prompt.
                            CommentActivity.super.finish();
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .show();
        } else {
            super.finish();
        }
    }
}
