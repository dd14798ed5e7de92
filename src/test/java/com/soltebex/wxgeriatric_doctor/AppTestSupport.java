package com.soltebex.wxgeriatric_doctor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.soltebex.stub.StubServer;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.TxSdk;
import com.soltebex.txutils.UserManager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltebex.wxgeriatric_doctor.main.activity.LoginActivity;
import com.soltebex.wxgeriatric_doctor.main.activity.MainActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.MedicalRecordsActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.PatientsGroupActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.PatientsListActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Test helpers: a fresh stand-in server for each test, the app's singletons reset (Robolectric
 * keeps static fields between tests), and waiting for a call to come back to the main thread.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts a stand-in server, points the app at it and forgets the last test's session and chat. */
    public static StubServer startServer() throws Exception {
        // Cleared so the next use rebuilds them against this test's server and settings.
        setStatic(TxSdk.class, "instance", null);
        setStatic(UserManager.class, "instance", null);
        setStatic(UserManager.class, "currentUser", null);
        setStatic(UserManager.class, "apiService", null);
        ((Map<?, ?>) getStatic(ApiFactory.class, "serviceCache")).clear();
        // The constructor is private, so it is opened by reflection to replace the last test's
        // chat client with a fresh one.
        java.lang.reflect.Constructor<EMClient> chat = EMClient.class.getDeclaredConstructor();
        chat.setAccessible(true);
        setStatic(EMClient.class, "instance", chat.newInstance());
        // FileProvider keeps the storage roots of the first test's device
        ((Map<?, ?>) getStatic(android.support.v4.content.FileProvider.class, "sCache")).clear();
        // Started after the reset, so nothing cached still points at an earlier server.
        return StubServer.start().useForAppHosts();
    }

    /** The SDK set up as the app sets it up when its first screen starts. */
    public static void initTxSdk(Application app) {
        ((CustomApplication) app).initApp();
    }

    /** Runs the main looper until the condition holds (calls answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 10 s overall. Each round runs 20 ms of main-looper time, checks the condition,
        // then sleeps 10 ms so network threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor also moves the looper clock, so tasks posted with a delay of up to 20 ms
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) return;
            // Checked after the condition, so a success in the last round still counts.
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the given one (or the application) started last, and shows it. */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when nothing started or another class started. The intent is taken off the queue
        // either way.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // Built from the real intent so its extras reach the activity. The idle runs work posted
        // during setup.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks a view as a user does; butterknife lets the next click through afterwards. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) fail("no view " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        butterknife.internal.ButterKnifeTestSupport.enableClicks();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return text(root(activity), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in from the launcher screen as the seeded doctor 1001 and waits for the main page. */
    public static MainActivity logIn() throws Exception {
        return logIn("13800000001", "doctor01");
    }

    public static MainActivity logIn(String phone, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        // Login finishes its screen on success, and only then has MainActivity been started.
        waitFor(() -> login.isFinishing());
        final MainActivity main = next(MainActivity.class);
        // A filled patient count shows the first data load has arrived.
        waitFor(() -> !text(main, R.id.tv_main_fm_patient_num).isEmpty());
        return main;
    }

    /** The record hub of the patient in this row of the doctor's first group. */
    public static MedicalRecordsActivity recordOf(String phone, String password, int row, String name) throws Exception {
        click(logIn(phone, password), R.id.ll_main_fm_personaldata);
        final PatientsGroupActivity groups = next(PatientsGroupActivity.class);
        final ListView list = (ListView) groups.findViewById(R.id.slv_activity_patients_group);
        // Rows appear only after the groups load.
        waitFor(() -> list.getChildCount() > 0);
        // Always opens the first group; row counts within it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        PatientsListActivity patients = next(PatientsListActivity.class);
        // Waits for the named patient so the row index is taken from a filled list.
        waitForText(root(patients), name);
        ((android.support.v7.widget.RecyclerView) patients.findViewById(R.id.rv_act_patient_list)).getChildAt(row).performClick();
        return next(MedicalRecordsActivity.class);
    }

    /** Waits until a toast has said this. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the view shows this text somewhere inside it. */
    public static void waitForText(final View root, final String text) throws Exception {
        waitFor(() -> texts(root).contains(text));
    }

    /** The texts of the shown TextViews inside the view, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and all their children are skipped, whether INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts extend TextView, so their texts are included too.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The dialog on screen. */
    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Uses the latest dialog, which must be an AlertDialog still showing. A dismissed one
        // fails.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) fail("no dialog on screen");
        return (AlertDialog) dialog;
    }

    /** Types into the dialog's input and presses its positive button. */
    public static void answerDialog(String text) {
        AlertDialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.et_dialog_input)).setText(text);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    public static void pressDialogButton(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the dialog's list. */
    public static void chooseInDialog(int position) {
        ListView list = dialog().getListView();
        // The row view is built from the adapter because it may not be laid out yet. The position
        // is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the list's row to the left, as a finger does. */
    public static void swipeLeft(ListView list, int position) {
        // Children count from the first visible row: position 5 with 2 rows scrolled off is child
        // 3.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Starts at 80% of the width and moves left by half the width. A 400 px list goes from x
        // 320 to 120, at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up are 50 ms apart, with no meta state.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - list.getWidth() * 0.5f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - list.getWidth() * 0.5f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture of the QR code that holds the text, as a camera takes it. */
    public static Bitmap qrCode(String text) throws Exception {
        // The requested size includes the quiet margin, so the bitmap is 400x400 pixels.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Pure opaque black and white, so each luminance read back is at one extreme.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
