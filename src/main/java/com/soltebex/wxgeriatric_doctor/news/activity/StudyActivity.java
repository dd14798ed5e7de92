/*
 * Shows a two-column, paged list of news items from category "40" and opens the first attachment
 * of a tapped item. initData seeds newsList from CacheManager and fetches only when the cache is
 * empty. loadNews(true) replaces the list and re-caches it, while loadNews(false) appends a page
 * requested with the last item's news_id as max_id; a page of 20 means more may follow. A tap
 * needs storage read/write permission; openAttachment then opens a local copy by an
 * extension-chosen intent, or calls downloadFile, which shows the shared progressDialog and opens
 * the file when it arrives. onDestroy cancels the list call and any running OkHttp call tagged
 * with the last download URL.
 */
package com.soltebex.wxgeriatric_doctor.news.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.FileUploader;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.callback.DownloadListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.CacheManager;
import com.soltebex.wxgeriatric_doctor.common.util.FileUtils;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter.HeaderFooterAdapter;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.view.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_doctor.news.adapter.StudyAdapter;
import com.soltebex.wxgeriatric_doctor.news.api.NewsApi;
import com.soltebex.wxgeriatric_doctor.news.model.Study;
import com.soltebex.wxgeriatric_doctor.news.util.FileIntents;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class StudyActivity extends mBaseTxTitleActivity implements EasyPermissions.PermissionCallbacks{
    @BindView(R.id.srl_study)
    LoadSwipeRefreshLayout loadSwipeRefreshLayout;

    private StudyAdapter studyAdapter;
    private NewsApi studyService;
    /**
     * Latest list request, kept so onDestroy can cancel it.
     */
    private AsyncCall<Study> studyCall;
    /**
     * URL of the most recent download; onDestroy matches it against request tags.
     */
    private String downloadUrl;
    private Activity activity;

    /**
     * Created once in showProgress during initView; showLoading and hideLoading dereference it, so
     * they must not run before initView.
     */
    private ProgressDialog progressDialog = null;


    /**
     * The list handed to the adapter in initView; the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<Study.NewsBean> newsList = new ArrayList<>();

    //动态申请权限
    private String[] storagePermissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected String getTitleText() {
        return getString(R.string.fm_main_patient_communion);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study;
    }

    @Override
    public void initView() {
        // Kept for use inside the anonymous listeners below.
        activity = this;
        // showProgress creates the dialog and hides it at once, so it exists before any download
        // needs it.
        showProgress();

        loadSwipeRefreshLayout.setGridNumb(2);
        loadSwipeRefreshLayout.setOnLoadRefreshListener(new LoadSwipeRefreshLayout.OnLoadRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews(true);
            }

            @Override
            public void onLoadMore() {
                loadNews(false);
            }
        });

        loadSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        studyAdapter = new StudyAdapter(R.layout.item_fragment_study, newsList);
        loadSwipeRefreshLayout.setAdapter(studyAdapter);

        studyAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Permission is checked on every tap. When missing, a request with code 100 is
                // made; onPermissionsGranted does nothing, so the user taps again to open the
                // item.
                if (EasyPermissions.hasPermissions(activity, storagePermissions)) {
                    // position indexes newsList directly.
                    openAttachment(newsList.get(position));
                } else {
                    ToastUtil.show("应用权限不足");
                    EasyPermissions.requestPermissions(activity,"附件操作需要文件读写权限，请允许",100,storagePermissions);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Cleared first so calling initData again does not duplicate the cached items.
        newsList.clear();

        List<Study.NewsBean> list = CacheManager.getInstance(this).getStudyList();
        newsList.addAll(list);

        // An empty cache triggers a refresh and shows the spinner. Otherwise load-more is enabled
        // only for a full cached page: 20 items enables it, 13 does not.
        if (newsList.size() == 0) {
            loadNews(true);
            loadSwipeRefreshLayout.setRefreshing(true);
        } else {
            loadSwipeRefreshLayout.setCanLoadMore(newsList.size() == 20);
            studyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * refresh selects between replacing the list with the first page and appending the next page.
     */
    private void loadNews(final boolean refresh) {
        if (studyService == null) {
            studyService = ApiFactory.create(NewsApi.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("category", "40");
        if (!refresh) {
            // newsList must be non-empty here; load-more is enabled only after a page of 20 items.
            params.put("max_id", "" + newsList.get(newsList.size() - 1).getNews_id());
        }
        studyCall = studyService.getNewsList(params);
        studyCall.enqueue(new HttpCallback<Study>() {
            @Override
            public void onSuccess(Study result) {
                // A null or empty page stops load-more and leaves the list untouched, even on
                // refresh, so the old items stay on screen.
                if (result.getNews() == null || result.getNews().size() == 0) {
                    loadSwipeRefreshLayout.setCanLoadMore(false);
                } else {
                    if (refresh) {
                        newsList.clear();
                    }
                    newsList.addAll(result.getNews());
                    // Only a refresh is cached, so the cache holds the first page alone.
                    if (refresh && newsList.size() != 0) {
                        CacheManager.getInstance(StudyActivity.this).saveStudyList(newsList);
                    }
                }
                // A page of exactly 20 keeps load-more on; 7 items or a null list turns it off.
                loadSwipeRefreshLayout.setCanLoadMore(result.getNews() != null && result.getNews().size() == 20);
            }

            @Override
            public void onError(TxException e) {}

            @Override
            public void onFinish() {
                super.onFinish();
                // Both the refresh and the load-more indicators are stopped whichever one started
                // the call, then the list is redrawn.
                loadSwipeRefreshLayout.setRefreshing(false);
                loadSwipeRefreshLayout.setLoading(false);
                studyAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Only the first attachment is used; a null json, a null or empty list, or a null first entry
     * returns without any message.
     */
    private void openAttachment(Study.NewsBean newsBean) {
        Study.NewsBean.JsonBean json = newsBean.getJson();
        if (json == null) {
            return;
        }
        List<Study.NewsBean.JsonBean.AttachsBean> attachments = json.getAttachs();
        if (attachments == null) {
            return;
        }
        if (attachments.size() < 1) {
            return;
        }

        Study.NewsBean.JsonBean.AttachsBean attachsBean = attachments.get(0);
        if (attachsBean == null) {
            return;
        }

        String filePath = attachsBean.getHref();
        String localPath = FileUtils.getDocumentDir(StudyActivity.this).getPath();
        // The local name is the last path segment of the href, so two hrefs ending in the same
        // name share one local file.
        File localFile = new File(localPath, getFileName(filePath));

        // 直接打开文件
        if (localFile.exists()) {
            // An existing copy is opened without downloading again; if startActivity throws, for
            // example when no app handles the intent, a toast is shown and the error is logged.
            try {
                openFile(localFile);
            } catch (Exception e) {
                ToastUtil.show("文件打开失败，请安装查看工具");
                Logger.error("openFile", e);
            }
            return;
        }

        // 下载文件
        downloadFile(filePath, localFile.getParent(), localFile.getName());
    }

    private void downloadFile(String url, String path, final String name) {
        if (!FileUtils.isStorageAvailable()) {
            ToastUtil.show(this, "SD卡不可用");
            return;
        }
        showLoading();
        // Stored so onDestroy can find and cancel this download by its tag.
        downloadUrl = url;
        FileUploader.downloadFile(url, path, name, new DownloadListener() {
            @Override
            public void onSuccess(File file) {
                // hideLoading runs before opening so the dialog is closed when the viewer starts.
                hideLoading();
                ToastUtil.show(getString(R.string.activity_study_download_seccess));
                // The downloaded attachment is opened at once, as a stored one is
                try {
                    openFile(file);
                } catch (Exception e) {
                    ToastUtil.show("文件打开失败，请安装查看工具");
                    Logger.error("openFile", e);
                }
            }

            @Override
            public void onError(TxException e) {
                hideLoading();
                ToastUtil.show(getString(R.string.activity_study_download_error));
            }

            @Override
            public void onProgress(int progress, long networkSpeed) {}
        });
    }

    /**
     * Returns the text after the last "/": "files/2/a.pdf" gives "a.pdf", null gives "". split
     * drops trailing empty parts, so "docs/" gives "docs" and "/" alone gives an empty array and
     * "".
     */
    public String getFileName(String fileName){
        String result = "";
        if (fileName != null){
            String[] str = fileName.split("/");
            if (str.length > 0){
                result = str[str.length - 1];
            }
        }
        return result;
    }

    /**
     * Plain, case-sensitive suffix test; true on the first matching ending, false for an empty
     * array.
     */
    private boolean endsWithAny(String string, String[] endings) {
        for (String ending : endings) {
            if (string.endsWith(ending))
                return true;
        }
        return false;
    }

    /**
     * 打开文件
     *
     * @param file
     */
    public void openFile(File file) {
        if (file == null || !file.isFile()) {
            ToastUtil.show("对不起，这不是文件！");
            return;
        }

        // The full path is tested, but only its ending matters.
        String fileName = file.toString();

        // The groups are tried in this order and the first match wins, so an ending listed in two
        // arrays opens with the earlier intent.
        if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingImage))) {
            startActivity(FileIntents.getImageFileIntent(file));
            return;
        }
        if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingWebText))) {
            startActivity(FileIntents.getHtmlFileIntent(file));
            return;
        }
        if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingPackage))) {
            startActivity(FileIntents.getApkFileIntent(file));
            return;
        }
        if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingAudio))) {
            startActivity(FileIntents.getAudioFileIntent(file));
            return;
        }
        if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingVideo))) {
            startActivity(FileIntents.getVideoFileIntent(file));
            return;
        }
        if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingText))) {
            startActivity(FileIntents.getTextFileIntent(file));
            return;
        }
        if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingPdf))) {
            startActivity(FileIntents.getPdfFileIntent(file));
            return;
        }
        if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingWord))) {
            startActivity(FileIntents.getWordFileIntent(file));
            return;
        }
        if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingExcel))) {
            startActivity(FileIntents.getExcelFileIntent(file));
            return;
        }
        if (endsWithAny(fileName, getResources().getStringArray(R.array.fileEndingPPT))) {
            startActivity(FileIntents.getPptFileIntent(file));
            return;
        } else {
            ToastUtil.show("无法打开，请安装相应的软件！");
        }
    }

    /**
     * Builds the cancelable, indeterminate dialog once; later calls only hide it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(StudyActivity.this, "提示", "正在下载...", true, true);
        }
        hideLoading();
    }

    /**
     * 显示loading框
     */
    public void showLoading() {
        // Reuses the one dialog built in showProgress.
        progressDialog.show();
    }

    /**
     * 隐藏loading框
     */
    public void hideLoading() {
        progressDialog.dismiss();
    }

    /**
     * Cancels the pending list request and a running download so their callbacks do not touch
     * views after the activity is gone, and closes the download dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the list callback from touching views after the activity is gone.
        if (studyCall != null) {
            studyCall.cancel();
        }
        // Only calls OkHttp is already running are checked; a request whose tag equals downloadUrl
        // is cancelled.
        for (okhttp3.Call call : com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCalls()) {
            if (call.request().tag() != null && call.request().tag().equals(downloadUrl)) call.cancel();
        }
        // Dismissing avoids leaving the dialog's window attached to a destroyed activity.
        hideLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 把结果转发到EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //权限给予回调
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the user has chosen not to be asked again, only the system settings screen can
        // grant the permission.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from the settings screen opened by AppSettingsDialog.
        switch (requestCode) {
            case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
                Toast.makeText(StudyActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
