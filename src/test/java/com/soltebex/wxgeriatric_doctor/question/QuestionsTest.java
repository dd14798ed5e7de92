/*
 * Drives the question-community screens end to end under Robolectric, against a server that is
 * started before each test and stopped after it. The tests cover listing, liking, search history,
 * replying with pictures, publishing and browsing pictures. Each test enters through list(), which
 * logs in, opens the list and then lets the list's delayed second load and every HTTP call finish,
 * so rows no longer move when read. row() scrolls the RecyclerView to make a row's view exist
 * before reading it. A finished screen's result reaches its caller only when passed by hand with
 * receiveResult. The server's stored data is read to confirm what the app sent.
 */
package com.soltebex.wxgeriatric_doctor.question;

import static com.soltebex.wxgeriatric_doctor.AppTestSupport.chooseInDialog;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.click;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.logIn;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.next;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.pressDialogButton;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.root;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.text;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.texts;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.type;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitFor;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForText;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.soltebex.stub.StubServer;
import com.soltebex.txutils.TxSdk;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.view.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_doctor.question.activity.BrowseImgActivity;
import com.soltebex.wxgeriatric_doctor.question.activity.CommentActivity;
import com.soltebex.wxgeriatric_doctor.question.activity.PublishActivity;
import com.soltebex.wxgeriatric_doctor.question.activity.QuesDetActivity;
import com.soltebex.wxgeriatric_doctor.question.activity.QuestionListActivity;
import com.soltebex.wxgeriatric_doctor.question.activity.SearchQuesActivity;
import com.soltebex.wxgeriatric_doctor.question.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The question community, from the main page's question tile.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    /**
     * Assigned anew in setUp before every test and stopped in tearDown, so each test talks to its
     * own server instance.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The reply and publish tests build camera output files from
        // Environment.getExternalStorageDirectory(), so storage is marked mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // public folders such as Pictures lie in the storage root, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in and opens the list from the main page's question tile, then waits for a title known
     * to come from the server before settling the loads.
     */
    private QuestionListActivity list() throws Exception {
        click(logIn(), R.id.ll_main_fm_question);
        QuestionListActivity list = next(QuestionListActivity.class);
        waitForText(root(list), "记忆力下降是痴呆吗");
        // the list loads once more half a second after it starts; that load lands first, as on a device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Polls the TxSdk OkHttp dispatcher until no call is in flight, so the delayed reload's
        // request has been answered.
        waitFor(() -> TxSdk.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
        // Idling afterwards runs the response callbacks posted to the main thread, so the adapter
        // is updated before the caller reads any row.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * The RecyclerView sits inside a LoadSwipeRefreshLayout and is reached through its getter
     * rather than by its own id.
     */
    private static RecyclerView rows(Activity screen) {
        return ((LoadSwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh)).getRecyclerView();
    }

    /** The row showing this title, scrolled into view. */
    private static View row(Activity screen, String title) {
        RecyclerView rows = rows(screen);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // RecyclerView binds views only near the visible area, so each position is scrolled to
            // and the looper idled to lay it out before its holder is looked up.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            // A null holder means the position still has no view and is passed over. The first row
            // whose texts contain the title is returned. For example, with the title at position
            // 3, positions 0 to 2 are scrolled, checked and skipped, and the row is left scrolled
            // into view for the caller's click.
            if (holder != null && texts(holder.itemView).contains(title)) return holder.itemView;
        }
        // Reached only after every adapter position was tried without a match.
        throw new AssertionError("no row " + title);
    }

    private static QuesDetActivity open(Activity screen, String title) throws Exception {
        // The click starts QuesDetActivity. Waiting for the title in the detail makes sure its
        // content has loaded before the caller touches it.
        row(screen, title).performClick();
        QuesDetActivity detail = next(QuesDetActivity.class);
        waitForText(root(detail), title);
        return detail;
    }

    private static boolean rowLiked(Activity screen, String title) {
        // The row is looked up again on every call, so waitFor lambdas built on this see rows that
        // the adapter has rebound after an update.
        return ((CheckBox) row(screen, title).findViewById(R.id.cb_praise)).isChecked();
    }

    /** The like box of the detail's bottom bar. */
    private static boolean liked(QuesDetActivity detail) {
        // Reply rows in the detail carry their own cb_praise boxes, so the lookup goes through
        // ll_praise to get the bottom bar's box and not a reply's.
        return ((CheckBox) detail.findViewById(R.id.ll_praise).findViewById(R.id.cb_praise)).isChecked();
    }

    @Test
    public void questionsAreListedWithAuthorViewsAndLikesAndOpenTheirDetail() throws Exception {
        QuestionListActivity list = list();
        // The row must show the author's name and the view count text taken from the server data.
        assertTrue(texts(row(list, "降压药可以长期吃吗？")).containsAll(Arrays.asList("刘桂英", "浏览5次")));
        // a time in another form than the list's own is shown as it came
        assertEquals("2000-01-01 08:30", TimeUtils.formatRelativeTime("2000-01-01 08:30"));

        QuesDetActivity detail = open(list, "降压药可以长期吃吗？");
        assertTrue(texts(root(detail)).contains("一般可以长期服用，但要定期监测血压，请带上近期的血压记录来复诊。"));
        // Takes the like box inside the reply ListView's second child view.
        CheckBox replyLike = (CheckBox) ((ListView) detail.findViewById(R.id.lv_reply)).getChildAt(1).findViewById(R.id.cb_praise);
        replyLike.performClick();
        // A like grows the server's operations array from one entry to two. The wait also needs
        // the box enabled again, so the app's handling of the reply is done before the checked
        // state is read.
        waitFor(() -> server.data().getAsJsonArray("operations").size() == 2 && replyLike.isEnabled());
        // The operation just stored at index 1 must carry category 4.
        assertEquals(4, server.data().getAsJsonArray("operations").get(1).getAsJsonObject().get("category").getAsInt());
        assertTrue(replyLike.isChecked());
        // A second click removes that operation, so the array drops back to one entry and the box
        // ends up unchecked.
        replyLike.performClick();
        waitFor(() -> server.data().getAsJsonArray("operations").size() == 1 && replyLike.isEnabled());
        assertFalse(replyLike.isChecked());

        ((android.widget.RadioButton) detail.findViewById(R.id.rb_praise)).performClick();
        waitForText(root(detail), "李红");
    }

    @Test
    public void aLikeFromASearchedDetailIsKeptInStepWithItsOwnRowOnly() throws Exception {
        QuestionListActivity list = list();
        // The second title-bar image opens the search screen.
        click(list, R.id.title_right_imagetwo);
        SearchQuesActivity search = next(SearchQuesActivity.class);
        type(search, R.id.et_search, "血糖");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(root(search), "血糖早上偏高怎么办");

        QuesDetActivity detail = open(search, "血糖早上偏高怎么办");
        // The box is checked as soon as it is clicked, before the server answers. Waiting for two
        // operations then confirms that the like was stored.
        detail.findViewById(R.id.ll_praise).performClick();
        assertTrue(liked(detail));
        waitFor(() -> server.data().getAsJsonArray("operations").size() == 2);
        // Finishing the detail leaves the list alive underneath the search screen, and that list
        // has to pick up the like without being reloaded.
        detail.finish();
        // the list hears of the like once its reply is back, which may come after the server stored it
        waitFor(() -> rowLiked(list, "血糖早上偏高怎么办"));
        // Only the liked question's row changes. Another row in the same list stays unliked.
        assertFalse(rowLiked(list, "记忆力下降是痴呆吗"));

        // Reopening from the list must show the stored like. Clicking again unlikes it, which has
        // to empty the server entry and clear the list row.
        QuesDetActivity again = open(list, "血糖早上偏高怎么办");
        assertTrue(liked(again));
        again.findViewById(R.id.ll_praise).performClick();
        waitFor(() -> server.data().getAsJsonArray("operations").size() == 1 && !rowLiked(list, "血糖早上偏高怎么办"));
    }

    @Test
    public void searchRefusesAnEmptyQueryAndKeepsItsHistoryNewestFirstWithoutRepeats() throws Exception {
        click(list(), R.id.title_right_imagetwo);
        SearchQuesActivity search = next(SearchQuesActivity.class);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        // The search is attempted before anything is typed, so the empty-query toast is the first
        // toast shown.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // 血糖 is searched twice with 跌倒 between. The history must then hold each query once, with
        // the repeated query moved to the top.
        for (String query : new String[]{"血糖", "跌倒", "血糖"}) {
            type(search, R.id.et_search, query);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Idling after each search lets it be saved before the next query is typed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The history RecyclerView is read only after the search box has been emptied again.
        type(search, R.id.et_search, "");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView history = (RecyclerView) search.findViewById(R.id.lv_history);
        // Waits for at least two laid-out children before reading them by position.
        waitFor(() -> history.getChildCount() >= 2);
        assertEquals("血糖", text(history.getChildAt(0), R.id.tv_history));
        assertEquals("跌倒", text(history.getChildAt(1), R.id.tv_history));
        // The adapter counts three items for two distinct queries. The last child, clicked below,
        // empties the stored history.
        assertEquals(3, history.getAdapter().getItemCount());

        // Deleting the top entry moves 跌倒 up to position 0.
        history.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跌倒", text(history.getChildAt(0), R.id.tv_history));
        history.getChildAt(history.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The check goes to CacheManager's stored history, not only the view, so the clearing must
        // have been persisted.
        assertEquals(0, com.soltebex.wxgeriatric_doctor.common.util.CacheManager.getInstance(search).getQuesHistory().size());
    }

    private static File picture(Activity activity, String name) throws Exception {
        // Writes a 120 by 120 single-colour JPEG into the activity's own external files directory
        // and returns it. The gallery and camera flows then get a real, decodable file.
        File file = new File(activity.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF5588CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks a picture from the gallery of the screen's add-picture sheet. */
    private static void pickFromGallery(Activity screen, File file) {
        // Precondition: the screen's next started activity must be an ACTION_PICK.
        // getNextStartedActivity consumes it, and the answer carries a file Uri as if the user had
        // chosen that picture.
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aReplyWithAPictureIsUploadedAndShowsInTheDetail() throws Exception {
        QuesDetActivity detail = open(list(), "老人夜里总是醒");
        detail.findViewById(R.id.ll_comment).performClick();
        CommentActivity comment = next(CommentActivity.class);
        // Sending before any text is typed must be refused with a toast.
        click(comment, R.id.tv_right);
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

        // openAlbum is called directly with a null View. pickFromGallery then answers the pick
        // intent it started.
        comment.openAlbum(null);
        pickFromGallery(comment, picture(comment, "night.jpg"));
        comment.openCamera(null);
        Intent camera = shadowOf(comment).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The camera's EXTRA_OUTPUT path starts with /wxgeriatric. That prefix is cut off and the
        // rest is joined to the external storage root; for example, /wxgeriatric/a/b.jpg becomes
        // <root>/a/b.jpg.
        File shotFile = new File(Environment.getExternalStorageDirectory(), shot.getPath().substring("/wxgeriatric".length()));
        // Moving a real picture to that file plays the camera's part of writing the shot.
        assertTrue(picture(comment, "shot.jpg").renameTo(shotFile));
        // The camera result carries no data Intent, so the app has to find the shot through the
        // output Uri it chose itself.
        shadowOf(comment).receiveResult(camera, Activity.RESULT_OK, null);
        type(comment, R.id.et_content, "建议白天适当活动，晚上少喝水。");
        click(comment, R.id.tv_right);
        waitForToast("评论成功");
        waitForText(root(detail), "建议白天适当活动，晚上少喝水。");
        // Both file names appearing in the server's data shows that the gallery picture and the
        // camera shot were both uploaded.
        assertTrue(server.data().toString().contains("night.jpg"));
        assertTrue(server.data().toString().contains(shotFile.getName()));
    }

    @Test
    public void aPhotoIsFoundAfterTheScreenIsRecreatedWhileTheCameraWasInFront() throws Exception {
        QuesDetActivity detail = open(list(), "老人夜里总是醒");
        detail.findViewById(R.id.ll_comment).performClick();
        CommentActivity comment = next(CommentActivity.class);
        comment.openCamera(null);
        Intent camera = shadowOf(comment).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File shotFile = new File(Environment.getExternalStorageDirectory(), shot.getPath().substring("/wxgeriatric".length()));
        assertTrue(picture(comment, "shot.jpg").renameTo(shotFile));

        // Saves the instance state and builds a fresh CommentActivity from the same Intent and
        // bundle, as when the screen is destroyed while the camera is in front. The camera result
        // goes to the new instance, which can only find the shot through what it restored.
        android.os.Bundle saved = new android.os.Bundle();
        new android.app.Instrumentation().callActivityOnSaveInstanceState(comment, saved);
        CommentActivity recreated = Robolectric.buildActivity(CommentActivity.class, comment.getIntent()).setup(saved).get();
        shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, null);
        type(recreated, R.id.et_content, "晚上少喝水。");
        click(recreated, R.id.tv_right);
        waitForToast("评论成功");
        assertTrue(server.data().toString().contains(shotFile.getName()));
    }

    @Test
    public void aQuestionIsPublishedWithAPictureAndShowsAtTheTopOfTheList() throws Exception {
        QuestionListActivity list = list();
        click(list, R.id.title_right_imageone);
        PublishActivity publish = next(PublishActivity.class);
        // The title has two characters and the content enough, so the title rule is the one that
        // fires.
        type(publish, R.id.et_title, "问题");
        type(publish, R.id.et_content, "内容足够长");
        click(publish, R.id.tv_right);
        assertEquals("输入标题至少3个字", ShadowToast.getTextOfLatestToast());
        // Now the title is valid and the content too short, so the content rule's toast shows.
        type(publish, R.id.et_title, "老年人如何补钙");
        type(publish, R.id.et_content, "内容");
        click(publish, R.id.tv_right);
        assertEquals("请输入内容至少3个字", ShadowToast.getTextOfLatestToast());

        // Backing out with text typed opens a confirm dialog. The negative button has to keep the
        // screen open.
        publish.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(publish.isFinishing());

        File calcium = picture(publish, "calcium.jpg");
        // Adds three pictures through the add-picture dialog's item 1, which must start the
        // gallery pick asserted in pickFromGallery.
        for (int i = 0; i < 3; i++) {
            click(publish, R.id.iv_add_pic);
            chooseInDialog(1);
            pickFromGallery(publish, calcium);
        }
        // A fourth add is refused with the limit toast, and no dialog is answered.
        click(publish, R.id.iv_add_pic);
        assertEquals("最多只能上传3张图片", ShadowToast.getTextOfLatestToast());

        type(publish, R.id.et_content, "钙片和维生素D怎么吃比较好？");
        click(publish, R.id.tv_right);
        waitForToast("发表成功");
        // The publish screen's result code is handed back to the list by hand, which makes the
        // list load again.
        shadowOf(list).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), null);
        // The list then holds six adapter items.
        waitFor(() -> rows(list).getAdapter().getItemCount() == 6);
        rows(list).scrollToPosition(0);
        // After scrolling to the top, the first child must be the new question, shown with the
        // logged-in doctor 王明 as its author.
        waitFor(() -> texts(rows(list).getChildAt(0)).contains("老年人如何补钙"));
        assertTrue(texts(rows(list).getChildAt(0)).contains("王明"));
    }

    @Test
    public void picturesAreBrowsedWithThePositionShown() throws Exception {
        // Built directly with key_1 holding two picture URLs and key_2 the start index 1.
        Intent browse = new Intent(RuntimeEnvironment.getApplication(), BrowseImgActivity.class)
                .putStringArrayListExtra("key_1", new ArrayList<>(Arrays.asList("http://cloud.example/pu/files/a.png", "http://cloud.example/pu/files/b.png")))
                .putExtra("key_2", 1);
        BrowseImgActivity pictures = Robolectric.buildActivity(BrowseImgActivity.class, browse).setup().get();
        // The page label is one-based position over count, so index 1 of 2 reads 2/2.
        assertEquals("2/2", text(pictures, R.id.tv_page));
        ((ViewPager) pictures.findViewById(R.id.vp_image)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", text(pictures, R.id.tv_page));
    }
}
