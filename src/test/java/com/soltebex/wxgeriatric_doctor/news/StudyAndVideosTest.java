/*
 * Robolectric tests of the study-materials list and the video community, driven through the main
 * page against a stub server. For the study list they cover attachment download after a
 * storage-permission grant, opening by file type, paging on scroll, and a cached list on
 * reopening. For the community they cover header/grid/footer counts, the second page,
 * pull-to-refresh, recovery after a failed first load, and a reply arriving after the screen is
 * destroyed. Some tests alter server.data() in place, and the running screens see those changes on
 * their next request.
 */
package com.soltebex.wxgeriatric_doctor.news;

import static com.soltebex.wxgeriatric_doctor.AppTestSupport.click;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.logIn;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.next;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.root;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.texts;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitFor;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForText;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltebex.stub.StubServer;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.view.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_doctor.news.activity.StudyActivity;
import com.soltebex.wxgeriatric_doctor.video.activity.CommunityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Study materials and the video community.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyAndVideosTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // External storage is reported as mounted so the download path sees storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView rows(StudyActivity study) {
        return ((LoadSwipeRefreshLayout) study.findViewById(R.id.srl_study)).getRecyclerView();
    }

    @Test
    public void anAttachmentIsDownloadedThenOpenedWithTheViewerOfItsKind() throws Exception {
        click(logIn(), R.id.ll_main_fm_communion);
        StudyActivity study = next(StudyActivity.class);
        waitForText(root(study), "居家医疗服务规范.txt");
        // The first page holds 20 rows.
        assertEquals(20, rows(study).getAdapter().getItemCount());

        // Without the storage permissions, tapping an attachment only shows the permission-denied
        // toast.
        rows(study).getChildAt(1).performClick();
        assertEquals("应用权限不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The result is delivered directly with request code 100, as if the user had granted both
        // permissions.
        study.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Empties the started-activity queue so the later check reads the viewer intent and not
        // anything started earlier.
        while (shadowOf(study).getNextStartedActivity() != null) {
            // the system's permission screen
        }
        // The first tap after the grant downloads the file. The next tap opens it with an
        // ACTION_VIEW intent whose MIME type follows the extension, text/plain for .txt.
        rows(study).getChildAt(1).performClick();
        waitForToast(study.getString(R.string.activity_study_download_seccess));
        rows(study).getChildAt(1).performClick();
        Intent view = shadowOf(study).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        // With checkActivities on, an intent that no installed activity resolves throws
        // ActivityNotFoundException, so the app shows its failure toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rows(study).getChildAt(1).performClick();
        assertEquals("文件打开失败，请安装查看工具", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListIsCachedAndPagedOnScrolling() throws Exception {
        click(logIn(), R.id.ll_main_fm_communion);
        StudyActivity study = next(StudyActivity.class);
        waitForText(root(study), "居家医疗服务规范.txt");
        rows(study).scrollToPosition(19);
        rows(study).scrollBy(0, 400);
        // Scrolling past the last of the 20 rows asks for the next page. The wait ends on either
        // the new title or a count above 21, and the page adds 2 rows, giving 22.
        waitFor(() -> texts(rows(study)).contains("老年人疫苗接种.pdf") || rows(study).getAdapter().getItemCount() > 21);
        assertEquals(22, rows(study).getAdapter().getItemCount());

        // A new screen already holds at least 20 rows right after setup, before any reply, so the
        // list is served from a cache.
        StudyActivity again = org.robolectric.Robolectric.buildActivity(StudyActivity.class).setup().get();
        assertTrue(rows(again).getAdapter().getItemCount() >= 20);
    }

    private static RecyclerView grid(CommunityActivity videos) {
        return (RecyclerView) videos.findViewById(R.id.rcv_fm_community);
    }

    @Test
    public void videosShowABannerAGridAndASecondPageAndRefreshAfterTheLast() throws Exception {
        click(logIn(), R.id.bt_main_fm_reminder);
        CommunityActivity videos = next(CommunityActivity.class);
        // The adapter counts one banner row, 17 videos and one footer row.
        waitFor(() -> grid(videos).getAdapter().getItemCount() == 1 + 17 + 1);
        assertTrue(texts(grid(videos).getChildAt(0)).contains("呼吸训练（第3讲）"));
        grid(videos).scrollToPosition(18);
        waitForText(grid(videos), "加载更多");

        // The footer's more button loads the second page, taking the videos to 22. The footer text
        // then changes once nothing more is left.
        click(videos, R.id.more);
        waitFor(() -> grid(videos).getAdapter().getItemCount() == 1 + 22 + 1);
        grid(videos).scrollToPosition(23);
        waitForText(grid(videos), "没有更多了");
        grid(videos).scrollToPosition(0);

        JsonObject added = new JsonParser().parse("{\"news_id\":300,\"category\":6,\"title\":\"新上传的视频\",\"time\":\"今天\",\"json\":{\"thumb\":\"\"}}").getAsJsonObject();
        // Adds a video to the server's own data so the refresh returns it.
        server.data().getAsJsonArray("news").add(added);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) videos.findViewById(R.id.srl);
        // Pull-to-refresh is not simulated as a gesture, so the private listener is fetched by
        // reflection and invoked directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> texts(grid(videos).getChildAt(0)).contains("新上传的视频"));
        // The count is back to one page, so a refresh replaces the loaded pages rather than
        // appending to them.
        assertEquals(1 + 17 + 1, grid(videos).getAdapter().getItemCount());
    }

    @Test
    public void afterAFailedFirstLoadTheFooterLoadsTheFirstPage() throws Exception {
        com.soltebex.wxgeriatric_doctor.main.activity.MainActivity main = logIn();
        com.google.gson.JsonElement news = server.data().remove("news");
        // A string in place of the news array makes the first load fail.
        server.data().addProperty("news", "unreadable");
        click(main, R.id.bt_main_fm_reminder);
        CommunityActivity videos = next(CommunityActivity.class);
        // Waits until the HTTP client has no running calls, then runs the main-thread work those
        // calls posted, so the failure has been handled.
        waitFor(() -> com.soltebex.txutils.TxSdk.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        server.data().add("news", news);
        // With the data restored, the footer button fetches the first page, not the second.
        click(videos, R.id.more);
        waitFor(() -> grid(videos).getAdapter().getItemCount() == 1 + 17 + 1);
    }

    @Test
    public void aFirstPageArrivingAfterTheVideosAreLeftIsDropped() throws Exception {
        logIn();
        // the stand-in answers once the screen is gone
        synchronized (server) {
            org.robolectric.Robolectric.buildActivity(CommunityActivity.class).setup().pause().stop().destroy();
        }
        // Once the screen is destroyed, the pending call finishes and its posted work runs. The
        // test passes if delivering the late page throws nothing.
        waitFor(() -> com.soltebex.txutils.TxSdk.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
