/*
 * Shows one questionnaire result as a web page and, for one scale title, lets the user change its
 * score. loadData builds the page URL from the category and visit_id extras plus the user token,
 * and a progress bar placed inside the WebView tracks loading. The page can call question.onClick;
 * a Handler passes that message to the main thread, which shows it as a toast and closes the
 * screen. getTitleText also sets up the edit button and the score picker. A changed score is
 * posted through submitResult, after which the screen finishes with result code 10.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.patients.dialog.PatientDialogs;
import com.soltebex.wxgeriatric_doctor.questionnaire.api.QuestionnaireApi;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.QuestionnaireSurvey;

import java.util.HashMap;
import java.util.Map;

public class QuestionnaireDetailActivity extends mBaseTxTitleActivity {

    private WebView webView;
    private ProgressBar progressBar;

    private PatientDialogs scorePicker;
    private ImageView editButton;
    private QuestionnaireApi api;

    @Override
    protected String getTitleText() {
        String selectionName = getIntent().getStringExtra("title");
        if (TextUtils.equals(selectionName, "简易智能评估量表")) {
            // The click listener reads scorePicker only when tapped, and by then initScorePicker
            // below has created it.
            editButton = getRightImageOne();
            editButton.setVisibility(View.VISIBLE);
            editButton.setImageResource(R.mipmap.swipemenu_edit);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String rawScore = getIntent().getStringExtra("result");
                    scorePicker.setSelectedAnswer(scoreToCode(rawScore));
                    scorePicker.showQuestionDialog(QuestionnaireDetailActivity.this, PatientDialogs.CODE_SPARE, "");
                }
            });
            initScorePicker();
        }

        return "问卷详情";
    }

    /**
     * Maps the three result labels to codes 0, 1 and 3. Any other text, including null, gives -1,
     * which the picker callback treats as no choice.
     */
    private String scoreToCode(String raw) {
        if (TextUtils.equals(raw, "痴呆")) {
            return "0";
        } else if (TextUtils.equals(raw, "认知功能缺损")) {
            return "1";
        } else if (TextUtils.equals(raw, "认知功能正常")) {
            return "3";
        } else {
            return "-1";
        }
    }

    private void initScorePicker() {
        scorePicker = new PatientDialogs();
        scorePicker.setCallback(new PatientDialogs.Callback() {
            @Override
            public void onResult(int code, String result) {
                // For the score question: no choice keeps the dialog open with a hint, an
                // unchanged score keeps it open with a toast, and only a new score closes it and
                // submits. For example, a current result of 认知功能缺损 maps to 1, so picking 3 is
                // submitted. Any other code just closes the dialog.
                if (code == PatientDialogs.CODE_SPARE) {
                    if (!result.equals("-1")) {
                        if (result.equals(scoreToCode(getIntent().getStringExtra("result")))) {
                            ToastUtil.showToast("评分结果没有改变");
                        } else {
                            scorePicker.dismissDialog();
                            submitScore(result);
                        }
                    } else {
                        ToastUtil.showToast("请先选择评分结果");
                    }
                } else {
                    scorePicker.dismissDialog();
                }
            }
        });
    }

    private void submitScore(String code) {
        // The API is created lazily because initViews does not create it.
        if (api == null) {
            api = ApiFactory.create(QuestionnaireApi.class);
        }
        final Map<String, String> params = new HashMap<>();

        // A missing visit_id is sent as the text "null" because of the concatenation.
        params.put("visit_id", "" + getIntent().getStringExtra("visit_id"));
        params.put("score", code);  //评分结果 0-痴呆 1-认知功能缺损 3-认知功能正常
        api.submitResult(params).enqueue(new HttpCallback<QuestionnaireSurvey>(QuestionnaireDetailActivity.this) {
            @Override
            public void onResponse(QuestionnaireSurvey response) {
                // Result code 10 makes QuestionnaireActivity reload its list.
                setResult(10);
                QuestionnaireDetailActivity.this.finish();
            }

            @Override
            public void onFailure(TxException e) {

            }
        });
    }

    @Override
    public void initViews() {
        // The bar is horizontal and 9 pixels high, and it is added as a child of the WebView so it
        // sits over the page.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 9));
        webView = (WebView) findViewById(R.id.webView);
        webView.addView(progressBar);
        // JavaScript is needed both for the page and for the question bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new UrlWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());

        webView.addJavascriptInterface(new JsInterface(), "question");
    }

    @Override
    public void loadData() {
        String category = getIntent().getStringExtra("category");
        String id = getIntent().getStringExtra("visit_id");
        // Only pageUrl is logged, so the token in the appended parameters stays out of the log.
        String appendix = "&hospital=1104&app_type=section&token=" + UserManager.getInstance().getToken(this);
        String pageUrl = "https://wechat.survey.example/module/survey/pages/survey/show_question.jsp?category="
                + category + "&id=" + id;
        String url = pageUrl + appendix;
        Logger.debug(pageUrl);
        webView.loadUrl(url);
    }

    boolean ended = false;

    //网页回传的消息以Toast显示后关闭页面
    private Handler handler = new Handler() {
        // This runs on the main thread that created the Handler, because WebView calls bridge
        // methods on a background thread, while toasts and finish belong on the main thread.
        @Override
        public void handleMessage(Message msg) {
            ended = true;
            String message = msg.obj.toString();
            Toast.makeText(QuestionnaireDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            QuestionnaireDetailActivity.this.finish();
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying and dropping the WebView releases its page and bridge when the screen
            // goes away.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_questionnaire_details;
    }


    private final class JsInterface {

        JsInterface() {
        }

        @JavascriptInterface
        public void onClick(String msg) {
            Message m = Message.obtain();
            m.obj = msg;
            handler.sendMessage(m);
        }
    }

    private class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens inside this WebView; returning true tells WebView the navigation
            // was handled here.
            view.loadUrl(url);
            return true;
        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // The bar hides at 100 and reappears with the current value when a new load reports
            // lower progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
