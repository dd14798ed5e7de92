/*
 * Keeps small app state in the private preferences file APP_CACHE: the question history and study
 * lists as JSON, a per-user pending patient string, and the text size. The first call to
 * getInstance fixes the application context and the preferences, and every call returns one shared
 * object. The first-start flag lives in a separate file, so clear wipes everything else at logout
 * but keeps that flag.
 */
package com.soltebex.wxgeriatric_doctor.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.wxgeriatric_doctor.main.model.User;
import com.soltebex.wxgeriatric_doctor.news.model.Study;
import com.soltebex.wxgeriatric_doctor.question.model.QuesHistory;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    private static CacheManager instance;
    private static SharedPreferences preferences;
    private static Context context;


    /**
     * Stores the application context rather than the caller's, so the static field does not hold
     * on to an activity. Contexts passed on later calls are ignored.
     */
    public static CacheManager getInstance(Context context) {
        if (CacheManager.context == null) {
            CacheManager.context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new CacheManager();
        }
        if (preferences == null) {
            preferences = CacheManager.context.getSharedPreferences("APP_CACHE", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public void clear() {
        preferences.edit().clear().commit();
    }


    /**
     * Prefixing keys with the logged-in user's uid keeps one user's value apart from another's.
     * When no one is logged in, the prefix is empty.
     */
    private String getUserKey() {
        if (UserManager.getInstance().isLoggedIn()) {
            return "" + UserManager.getInstance().loadUser(User.class).getUid();
        } else {
            return "";
        }
    }

    public void saveQuesHistory(List<QuesHistory> quesHistories) {
        SharedPreferences.Editor editor = preferences.edit();
        // Null or empty input stores an empty string, which getQuesHistory reads back as a new
        // empty list.
        if (quesHistories == null || quesHistories.size() == 0) {
            editor.putString("news_list", "");
        } else {
            editor.putString("news_list", JsonUtils.toJson(quesHistories));
        }
        editor.commit();
    }

    public List<QuesHistory> getQuesHistory() {
        String string = preferences.getString("news_list", "");
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<>();
        } else {
            return JsonUtils.fromJson(string, new TypeToken<List<QuesHistory>>() {
            });
        }
    }

    public void saveStudyList(List<Study.NewsBean> studyList) {
        // Unlike the question history, null or empty input here leaves the stored list unchanged.
        if (studyList == null || studyList.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("StudyList", JsonUtils.toJson(studyList));
        editor.commit();
    }

    public List<Study.NewsBean> getStudyList() {
        String string = preferences.getString("StudyList", "");
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<>();
        } else {
            return JsonUtils.fromJson(string, new TypeToken<List<Study.NewsBean>>() {
            });
        }
    }

    public void saveTemporaryPatient(String tempPatient) {
        if (TextUtils.isEmpty(tempPatient)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The key is the uid followed by "temporaryPatient", so uid 42 gives "42temporaryPatient".
        // Empty input is ignored.
        editor.putString(getUserKey() + "temporaryPatient", tempPatient);
        editor.commit();
    }

    public String getTemporaryPatient() {
        return preferences.getString(getUserKey() + "temporaryPatient", "");
    }

    public void saveTextSize(int type) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TextSize", type);
        editor.commit();
    }

    public int getTextSize() {
        // Returns 16 until saveTextSize has stored a value.
        return preferences.getInt("TextSize", 16);
    }




    public void saveFirstStart(boolean isFirstStart) {
        // Written to APP_CACHE__, outside the file that clear empties.
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_CACHE__", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstStart", isFirstStart);
        editor.commit();
    }

    public boolean isFirstStart() {
        // Returns true until saveFirstStart stores otherwise.
        return context.getSharedPreferences("APP_CACHE__", Context.MODE_PRIVATE)
                .getBoolean("isFirstStart", true);
    }
}
