/*
 * Hosts the community question list: it adds a CommunityTab fragment to its container and puts
 * compose and search icons in the title bar. Compose starts PublishActivity for a result, and a
 * result of 100 makes the tab reload.
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.question.fragment.CommunityTab;

public class QuestionListActivity extends mBaseTxTitleActivity {
    private CommunityTab communityTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_list;
    }

    @Override
    protected String getTitleText() {
        // Besides returning the title, this sets up the right-hand icons, so the title bar setup
        // depends on it being called.
        ImageView ivRight = getRightImageView();
        ivRight.setImageResource(R.mipmap.swipemenu_edit);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get a toast instead. Logged-in users open the publish screen with "key_1"
                // set to 2 and request code 100, which onActivityResult checks.
                if (UserManager.isLoggedIn()) {
                    Intent intent = new Intent(QuestionListActivity.this, PublishActivity.class);
                    intent.putExtra("key_1", 2);

                    startActivityForResult(intent, 100);
                } else {
                    ToastUtil.show("请先登录");
                }
            }
        });
        ImageView ivSearch = getSecondRightImageView();
        ivSearch.setImageResource(R.mipmap.ic_search);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(QuestionListActivity.this, SearchQuesActivity.class));
            }
        });
        return getString(R.string.fm_main_patient_question);
    }

    @Override
    public void initFragment() {
        communityTab = new CommunityTab();
        // The fragment is kept in communityTab so that onActivityResult can reach it later.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_act_question_list, communityTab).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tab reloads only when both the request code and the result code are 100, and only
        // after initFragment has created it. Example: a cancelled publish usually returns a
        // different code, so the list is left unchanged.
        if (requestCode == 100 && resultCode == 100 && communityTab != null) {
            communityTab.loadData(true);
        }
    }

    @Override
    public void initData() {}

}
