/*
 * Shows a full-screen pager of images with a 1-based "current/total" counter. The caller passes
 * the picture list as "key_1" and the starting index as "key_2", which defaults to 0. The counter
 * is set once for the start page and again on each page selection; for example, index 2 of five
 * pictures shows "3/5".
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.question.adapter.ImagePagerAdapter;
import com.soltebex.wxgeriatric_doctor.question.view.PhotoViewPager;

import java.util.ArrayList;

/**
 * 浏览大图
 */

public class BrowseImgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_img);
        initPager();
    }

    protected void initPager() {
        PhotoViewPager viewPager = (PhotoViewPager) findViewById(R.id.vp_image);
        final TextView pageText = (TextView) findViewById(R.id.tv_page);
        // The list must be present, because its size is read for the counter.
        final ArrayList<String> pictures = getIntent().getStringArrayListExtra("key_1");
        int position = getIntent().getIntExtra("key_2", 0);
        viewPager.setAdapter(new ImagePagerAdapter(this, pictures));

        pageText.setText(position + 1 + "/" + pictures.size());
        viewPager.setCurrentItem(position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageText.setText(position + 1 + "/" + pictures.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
