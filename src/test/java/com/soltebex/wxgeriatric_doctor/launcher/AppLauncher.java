/*
 * Runs the app's screens under Robolectric as a scripted user session. launch() starts StubServer,
 * opens the launcher activity and then, for each step, calls step() to act and settle() to let the
 * result play out. settle() runs the main looper until the HTTP clients go quiet, then updates the
 * shared state: the screens deque (its top is the screen on display), the pending request to
 * another app with its requester, and the pending permission request. The answering steps (camera,
 * pick, crop, cancel, allow, deny) act on what the previous settle() recorded, and show() prints
 * the top screen after each settled step.
 */
package com.soltebex.wxgeriatric_doctor.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.soltebex.stub.StubServer;
import com.soltebex.txutils.TxSdk;
import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.common.util.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Not a test (no Test suffix; RunApp runs it): starts the stand-in server, points the app at it,
 * starts the manifest's launcher activity and prints what it shows, then goes on with the steps of
 * launcher.args, separated by spaces, as a user does (README lists them). A step that starts
 * another screen goes on in it, the screen below paused; a screen that closes hands its result back
 * to the one that asked for it, which resumes. A request to another app (camera, gallery, crop) or
 * for a permission waits for the step that answers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /** A screen: its controller and the request code it was started with (-1: not for a result). */
    private static final class Screen {
        /**
         * Drives the activity's lifecycle: open() and close() call pause, stop, restart, resume
         * and destroy on it in the platform's order.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * close() hands the finished screen's result to the screen below only when this is 0 or
         * more; launch() opens the first screen with -1.
         */
        final int requestCode;
        /**
         * Set once a screen has been covered by open(), so neither open() nor close() pauses or
         * stops the same controller twice; close() clears it when the screen below comes back.
         */
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * Top of the stack (peek, push, pop) is the screen on display; an empty deque means the app
     * has closed, and launch() then skips the remaining steps.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    /** The last request to another app that is not answered yet, and the screen that sent it. */
    private ShadowActivity.IntentForResult request;
    /**
     * The activity that receives onActivityResult from reply(); it may no longer be on top when
     * the answer comes.
     */
    private Activity requester;
    /**
     * Identity checks in settle() rely on these: getLastRequestedPermission keeps returning an
     * answered request, so answeredPermissions stops it from being reported a second time.
     */
    private ShadowActivity.PermissionsRequest permissions, answeredPermissions;
    private StubServer server;
    /**
     * Reused by drawFrame() across ticks and reallocated only when the decor view changes size.
     */
    private Bitmap frame;
    /**
     * The last toast already printed, so show() prints each toast only once even though it stays
     * the latest.
     */
    private android.widget.Toast toast;

    @Test
    public void launch() throws Exception {
        server = StubServer.start().useForAppHosts();
        // a phone's storage is mounted, its public folders (Pictures) in the storage root
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The pick step writes its files into the Pictures folder resolved from this root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The ACTION_MAIN and CATEGORY_LAUNCHER lookup is limited to the app's own package;
        // setClassName then makes the intent explicit, which open() needs to load the class from
        // its component.
        String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        main.setClassName(app, launcher);
        // -1 because nothing waits for the first screen's result.
        open(main, -1);
        show();
        // With no launcher.args the split gives one empty string, which the isEmpty check skips;
        // "type=user:Ann click=login" gives two steps run in order.
        for (String step : System.getProperty("launcher.args", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            if (screens.isEmpty()) {
                System.out.println(">>> the app is closed; not done: " + step);
                continue;
            }
            try {
                // Steps that return false (shot, expire-token, unknown) skip both settle() and
                // show(), since continue jumps past the printing.
                if (!step(step)) continue;
                settle();
            } catch (Throwable e) {
                System.out.println("!!! " + step + " failed:");
                e.printStackTrace(System.out);
            }
            if (screens.isEmpty()) System.out.println("=== the app is closed");
            else show();
        }
        server.stop();
    }

    /** Does one step; false when there is nothing to wait for or show afterwards. */
    private boolean step(String step) throws Exception {
        // Taken before the step acts, so shot captures the screen that was on top when the step
        // began.
        Activity current = screens.peek().activity();
        int eq = step.indexOf('=');
        // Split at the first '=' only: "click=a=b" gives name "click" and arg "a=b"; a step
        // without '=' gets an empty arg.
        String name = eq < 0 ? step : step.substring(0, eq), arg = eq < 0 ? "" : step.substring(eq + 1);
        switch (name) {
            case "type": {
                // Limit 2 lets the text itself hold colons: "type=phone:1:2" types "1:2" into the
                // view with id phone. Without a colon, idText[1] throws, and launch() reports
                // that.
                String[] idText = arg.split(":", 2);
                ((TextView) find(idText[0])).setText(idText[1]);
                break;
            }
            case "key":
                key((TextView) find(arg));
                break;
            case "click":
                // Prints the boolean from performClick, performItemClick or pressPageButton.
                System.out.println(">>> click " + arg + " -> " + click(arg));
                break;
            case "back":
                back();
                break;
            case "shot":
                shot(current, arg);
                return false;
            case "swipe":
                swipe(arg);
                break;
            case "scroll":
                scroll(find(arg));
                break;
            case "refresh":
                refresh(find(arg));
                break;
            case "camera":
            case "pick":
            case "crop":
                answer(name, arg);
                break;
            case "cancel":
                // Answers the pending request to another app with RESULT_CANCELED and no data.
                reply(Activity.RESULT_CANCELED, null);
                break;
            case "allow":
            case "deny":
                permit(name.equals("allow"));
                break;
            case "date": {
                // The step's month is 1-based and the picker's is 0-based: "date=1950-3-7" becomes
                // updateDate(1950, 2, 7). The latest dialog must be a DatePickerDialog, or the
                // cast throws.
                String[] ymd = arg.split("-");
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
                break;
            }
            case "receive": {
                String[] fromText = arg.split(":", 2);
                // receive=FROM:TEXT hands the chat manager a message from FROM to the current
                // user; limit 2 keeps colons inside the text.
                EMClient.getInstance().chatManager().deliverMessage(fromText[0], EMClient.getInstance().getCurrentUser(), fromText[1]);
                break;
            }
            case "expire-token":
                // The token comes from UserManager for the current activity. This step returns
                // false, so its effect shows only through the app's next request.
                server.expireToken(UserManager.getInstance().getToken(current));
                System.out.println(">>> the stand-in server ends the time of the current token");
                return false;
            default:
                System.out.println(">>> unknown step: " + step);
                return false;
        }
        // Reached only by steps that return true, which then go on to settle().
        butterknife.internal.ButterKnifeTestSupport.enableClicks();
        return true;
    }

    // ---- waiting, screens and results

    /** Lets the calls come back and the screens change, drawing frames, as a user waits. */
    private void settle() throws Exception {
        // Repeats while a pass opened or closed a screen, or took a request from another screen,
        // so a chain in which one screen finishes and the next one starts is followed to its end.
        boolean changed = true;
        while (changed) {
            int quiet = 0;
            // At least 40 and at most 300 ticks of 20 ms of looper time, with a 10 ms real sleep
            // for the HTTP threads to deliver. After tick 40 the loop stops once 10 ticks in a row
            // had no calls: calls that end before tick 50 stop it at tick 60, and any running call
            // resets the count.
            for (int i = 0; i < 300 && (i < 40 || quiet < 10); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                drawFrame();
                Thread.sleep(10);
                quiet = running() == 0 ? quiet + 1 : 0;
            }
            changed = false;
            ShadowActivity.IntentForResult started;
            // Reads the top screen again on each pass, so after open() pushes a new screen, the
            // starts made by that new screen are drained next.
            while ((started = shadowOf(screens.peek().activity()).getNextStartedActivityForResult()) != null) {
                Intent intent = started.intent;
                // Permission requests show up as started activities with this action; they are
                // read through getLastRequestedPermission below.
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) continue;
                // An implicit intent or one for another package is kept as the pending request,
                // replacing any unanswered one. The app's own screens are opened with their
                // request code.
                if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    request = started;
                    requester = screens.peek().activity();
                    System.out.println(">>> the app asks another app for: " + intent + " (answer: camera, pick, crop or cancel)");
                } else {
                    open(intent, started.requestCode);
                }
                changed = true;
            }
            // Empties the application's record of started intents, which the activity-level
            // records above have already served.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Closes every finishing screen from the top down; each close() passes its result to
            // the screen below.
            while (!screens.isEmpty() && screens.peek().activity().isFinishing()) {
                close();
                changed = true;
            }
            // With every screen closed, nothing is left to ask permissions, and launch() reports
            // the app as closed.
            if (screens.isEmpty()) return;
            ShadowActivity.PermissionsRequest asked = shadowOf(screens.peek().activity()).getLastRequestedPermission();
            // A request is reported only once: not while it is still pending, and not after
            // permit() has answered it.
            if (asked != null && asked != permissions && asked != answeredPermissions) {
                permissions = asked;
                System.out.println(">>> the app asks for the permission " + String.join(", ", asked.requestedPermissions) + " (answer: allow or deny)");
            }
        }
    }

    /**
     * Sums running and queued calls of the TxSdk client with running calls of the OkHttpUtils
     * client; settle() counts a tick as quiet only when this is 0.
     */
    private static int running() {
        int calls = TxSdk.getInstance().getHttpClient().dispatcher().runningCallsCount()
                + TxSdk.getInstance().getHttpClient().dispatcher().queuedCallsCount();
        return calls + OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount();
    }

    /** Draws the screen as the phone does for each frame (animations and drawables move on). */
    private void drawFrame() {
        if (screens.isEmpty()) return;
        View root = screens.peek().activity().getWindow().getDecorView();
        // Before layout the decor view has no size, and a bitmap of zero width or height cannot be
        // created.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // Drawing every tick runs the views' draw code, which moves animations and animated
        // drawables on.
        root.draw(new Canvas(frame));
    }

    private void open(Intent intent, int requestCode) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Screen below = screens.peek();
        // Matches the platform's order: the old screen pauses, the new one goes through setup()
        // (create, start, resume, visible), and then the old one stops.
        if (below != null && !below.stopped) below.controller.pause();
        Screen opened = new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode);
        if (below != null && !below.stopped) below.controller.stop();
        // Set even for a screen that was already stopped, so close() later destroys it without
        // stopping it again.
        if (below != null) below.stopped = true;
        // a cleared task: the screens below are finished, as the phone does
        while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !screens.isEmpty()) {
            Screen cleared = screens.pop();
            cleared.activity().finish();
            cleared.controller.destroy();
        }
        screens.push(opened);
    }

    /** The top screen has finished: its result goes to the screen below, which comes back. */
    private void close() throws Exception {
        Screen closed = screens.pop();
        // A screen covered earlier is already stopped and only needs destroy().
        if (!closed.stopped) closed.controller.pause().stop();
        closed.controller.destroy();
        Screen below = screens.peek();
        // A finishing screen below is not brought back; settle()'s loop closes it next.
        if (below == null || below.activity().isFinishing()) return;
        // Restart, then result, then resume, as on a phone: a child opened with request code 7
        // that called setResult(RESULT_OK, data) gives the screen below onActivityResult(7,
        // RESULT_OK, data) before its onResume.
        below.controller.restart();
        below.stopped = false;
        if (closed.requestCode >= 0) {
            ShadowActivity result = shadowOf(closed.activity());
            onActivityResult(below.activity(), closed.requestCode, result.getResultCode(), result.getResultIntent());
        }
        // Also marks the screen as the top resumed activity, which a phone reports along with the
        // resume.
        below.controller.resume().topActivityResumed(true);
    }

    private static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) throws Exception {
        // onActivityResult is protected; the Method comes from Activity, but invoke dispatches to
        // the app's override.
        Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        method.setAccessible(true);
        method.invoke(activity, requestCode, resultCode, data);
    }

    private void back() throws Exception {
        // Back goes to whatever is on top: a showing dialog first, then a popup, which is
        // dismissed, then the screen.
        Dialog dialog = dialog();
        PopupWindow popup = popup();
        if (dialog != null) dialog.onBackPressed();
        else if (popup != null) popup.dismiss();
        else back(screens.peek().activity());
    }

    /**
     * The phone's back: the app's own onBackPressed where it has one, else a fragment popped or
     * the screen finished through its finish() (the host's own back finishes past an override).
     */
    private static void back(Activity activity) throws Exception {
        // getMethod returns the most-derived public onBackPressed, so its declaring class tells
        // whether the app overrides it.
        Class<?> declaring = activity.getClass().getMethod("onBackPressed").getDeclaringClass();
        if (declaring.getName().startsWith("com.soltebex.")) {
            activity.onBackPressed();
        } else if (!(activity instanceof android.support.v4.app.FragmentActivity)
                || !((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().popBackStackImmediate()) {
            // A finished screen is removed by settle(), which sees isFinishing and calls close().
            activity.finish();
        }
    }

    // ---- answers of other apps and of the system

    /** The picture a user takes or picks: a file given, a QR code of a text (qr:TEXT), or a plain photo. */
    private static Bitmap picture(String what) throws Exception {
        // "qr:" is followed by the text to encode; any other non-empty value is read as a file
        // path.
        if (what.startsWith("qr:")) return AppTestSupport.qrCode(what.substring(3));
        if (!what.isEmpty()) return decode(new File(what));
        // With no argument the picture is a plain 300 by 300 image filled with one colour.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(0x55, 0x88, 0xCC));
        return photo;
    }

    private static Bitmap decode(File file) throws Exception {
        // BitmapFactory returns null when the bytes are not an image it can decode.
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void answer(String kind, String what) throws Exception {
        // Thrown when nothing is pending; launch() prints it and goes on.
        if (request == null) throw new IllegalStateException("the app asked no other app");
        Intent asked = request.intent;
        if (kind.equals("camera")) {
            // With EXTRA_OUTPUT set, a JPEG is written to the file behind that Uri and the reply
            // carries an empty intent; without it the bitmap travels as the "data" extra.
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                reply(Activity.RESULT_OK, new Intent().putExtra("data", picture(what)));
            } else {
                // The Uri is turned into a path through the requesting activity's context.
                File file = new File(FileUtils.getPathFromUri(requester, output));
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    picture(what).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                reply(Activity.RESULT_OK, new Intent());
            }
        } else if (kind.equals("pick")) {
            // The uptime in the name gives each pick its own file; the reply's data is that file's
            // Uri.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "picked_" + SystemClock.uptimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                picture(what).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            reply(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } else {
            Bitmap source;
            // Crop reads the image at the request's data Uri through the requester's content
            // resolver.
            try (InputStream in = requester.getContentResolver().openInputStream(asked.getData())) {
                source = BitmapFactory.decodeStream(in);
            }
            // Center square: a 400x300 source gives size 300 and an offset of (50, 0).
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            // outputX sets both sides of the result, with the square's own size as the default:
            // outputX 200 turns that square into 200x200.
            int out = asked.getIntExtra("outputX", size);
            reply(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(square, out, out, true)));
        }
    }

    private void reply(int resultCode, Intent data) throws Exception {
        if (request == null) throw new IllegalStateException("the app asked no other app");
        ShadowActivity.IntentForResult answered = request;
        // Cleared before the callback, so the answer is used once even if onActivityResult throws,
        // and a new request made inside the callback is recorded by the next settle().
        request = null;
        onActivityResult(requester, answered.requestCode, resultCode, data);
    }

    private void permit(boolean allow) {
        if (permissions == null) throw new IllegalStateException("the app asked for no permission");
        ShadowActivity.PermissionsRequest asked = permissions;
        // Remembered so the next settle() does not report this request again.
        answeredPermissions = asked;
        permissions = null;
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Allowing also grants the permissions to the application, so later permission checks see
        // them; denying revokes nothing.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Each requested permission gets the same result, delivered to the top screen.
        screens.peek().activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    // ---- finding and using views

    private static Dialog dialog() {
        // Only the most recent dialog counts, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** What the user sees first: the dialog, else the popup, else the screen. */
    private List<View> roots() {
        // find() and click() take the first match in this order, so a view in a dialog wins over
        // one with the same id on the screen beneath.
        List<View> roots = new ArrayList<>();
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        if (popup() != null) roots.add(popup().getContentView());
        roots.add(screens.peek().activity().getWindow().getDecorView());
        return roots;
    }

    /** A view by its id name, or a list's row: LIST#ROW, LIST#ROW/VIEW_ID or LIST#ROW/N (N-th button without a word). */
    private View find(String target) {
        // "list#3/delete" gives list id "list", row 3 and inner id "delete"; "list#3/0" gives the
        // first unnamed button in row 3.
        String[] rowAndInner = target.split("/", 2);
        String[] listAndRow = rowAndInner[0].split("#", 2);
        Activity activity = screens.peek().activity();
        // getIdentifier returns 0 for an unknown name, and the id != 0 check keeps that from
        // matching anything.
        int id = activity.getResources().getIdentifier(listAndRow[0], "id", activity.getPackageName());
        View view = null;
        for (View root : roots()) {
            List<View> shown = all(root, v -> v.getId() == id);
            if (view == null && id != 0 && !shown.isEmpty()) view = shown.get(0);
        }
        if (view == null) throw new IllegalArgumentException("no view " + listAndRow[0] + " shown on the screen");
        if (listAndRow.length == 1) return view;
        View row = row(view, Integer.parseInt(listAndRow[1]));
        if (rowAndInner.length == 1) return row;
        // The number counts from 0 in the same order as the "(button N)" lines of dump(); too
        // large a number throws.
        if (rowAndInner[1].matches("\\d+")) return unnamedButtons(row).get(Integer.parseInt(rowAndInner[1]));
        int innerId = activity.getResources().getIdentifier(rowAndInner[1], "id", activity.getPackageName());
        List<View> inner = all(row, v -> v.getId() == innerId && innerId != 0);
        if (inner.isEmpty()) throw new IllegalArgumentException("no view " + rowAndInner[1] + " shown in row " + listAndRow[1]);
        return inner.get(0);
    }

    /** The row's view at the adapter position, scrolled into sight first. */
    private View row(View list, int position) {
        // Resolves to the first list at or inside the view, so the id of a refresh layout that
        // holds a list works too.
        list = list(list);
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            // Measuring and laying out at the current size right away creates the row's holder
            // without waiting for the looper.
            recycler.scrollToPosition(position);
            recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
            recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
            // Null when the position has no laid-out row, for example past the end of the adapter.
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            if (holder == null) throw new IllegalArgumentException("no row " + position);
            return holder.itemView;
        }
        AbsListView adapterView = (AbsListView) list;
        // A row already in sight needs no relayout.
        if (position < adapterView.getFirstVisiblePosition() || position > adapterView.getLastVisiblePosition()) {
            adapterView.setSelection(position);
            adapterView.measure(View.MeasureSpec.makeMeasureSpec(adapterView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(adapterView.getHeight(), View.MeasureSpec.EXACTLY));
            adapterView.layout(adapterView.getLeft(), adapterView.getTop(), adapterView.getRight(), adapterView.getBottom());
        }
        // Child index is relative to the first visible row: with the first visible at 5, position
        // 7 is child 2.
        View row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
        if (row == null) throw new IllegalArgumentException("no row " + position);
        return row;
    }

    /** The shown views at or inside the view that are of this kind, in order (a pager's current page only). */
    private static List<View> all(View view, Predicate<View> kind) {
        List<View> found = new ArrayList<>();
        // An invisible or gone view hides its whole subtree; the views found come in depth-first
        // order, parents before children.
        if (view.getVisibility() != View.VISIBLE) return found;
        if (kind.test(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Only the pager page on screen is searched.
                if (outOfSight(view, child)) continue;
                found.addAll(all(child, kind));
            }
        }
        return found;
    }

    /** A pager's page that is not the one on screen. */
    private static boolean outOfSight(View parent, View child) {
        // A pager 720 px wide showing item 1 has scrollX 720, so the page whose left is 0 is
        // skipped and the page at 720 is kept.
        return parent instanceof ViewPager && child.getLeft() != parent.getScrollX();
    }

    /** The list at or inside the view (a refresh layout holds its list). */
    private static View list(View view) {
        // Throws when the view holds no RecyclerView or AbsListView.
        return all(view, v -> v instanceof RecyclerView || v instanceof AbsListView).get(0);
    }

    private static List<View> unnamedButtons(View row) {
        // Clickable images with no id, ImageButton included, which the steps can reach only by
        // their number in the row.
        return all(row, v -> v instanceof ImageView && v.hasOnClickListeners() && v.getId() == View.NO_ID);
    }

    /** Clicks a view by id, a list's row, or whatever shows the text (a row, a button, a tab, a page's button). */
    private boolean click(String target) throws Exception {
        View view;
        Activity activity = screens.peek().activity();
        // A target counts as named when it holds '#' or its part before '/' is an id name. So
        // "click=login" uses the view with id login if one exists, and otherwise a view whose
        // trimmed text is exactly "login".
        boolean named = target.contains("#") || activity.getResources().getIdentifier(target.split("/")[0], "id", activity.getPackageName()) != 0;
        if (named) {
            view = find(target);
        } else {
            view = null;
            for (View root : roots()) {
                // The whole trimmed text must equal the target; a partial match is not enough.
                List<View> showing = all(root, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(target));
                if (view == null && !showing.isEmpty()) view = showing.get(0);
            }
            // Nothing native shows the text, so the web pages on screen are searched, and that
            // throws when they have no match either.
            if (view == null) return pressPageButton(target);
        }
        // the first that takes the tap: the view or what holds it; a row of a list through its list
        for (View node = view; node != null; node = parentOf(node)) {
            // Walking up from the view, the first node that sits in an AdapterView and has no
            // listener of its own fires the list's item click with its position. Failing that, the
            // first node with a listener, or marked clickable, takes performClick, so a text
            // inside a ListView row triggers onItemClick.
            View parent = parentOf(node);
            if (parent instanceof AdapterView && !node.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(node);
                return list.performItemClick(node, position, list.getItemIdAtPosition(position));
            }
            if (node.hasOnClickListeners() || node.isClickable()) return node.performClick();
        }
        // When nothing in the chain takes taps, the found view is clicked anyway.
        return view.performClick();
    }

    /** The keyboard's action key on a field: the action its imeOptions give it, through its own handling. */
    private static void key(TextView field) {
        field.requestFocus();
        EditorInfo editor = new EditorInfo();
        // Filling EditorInfo is how the field reports the imeOptions set on it.
        field.onCreateInputConnection(editor);
        int action = editor.imeOptions & EditorInfo.IME_MASK_ACTION;
        // The masked action is the index, 0 to 7: a field with actionSearch gives 3, which is
        // "search".
        String[] names = {"unspecified", "none", "go", "search", "send", "next", "done", "previous"};
        System.out.println(">>> key " + field.getResources().getResourceEntryName(field.getId()) + " -> " + names[action]);
        // onEditorAction runs the field's OnEditorActionListener or its default handling for that
        // action.
        field.onEditorAction(action);
    }

    private static View parentOf(View view) {
        // Null at the top of the hierarchy, where the parent is not a View.
        return view.getParent() instanceof View ? (View) view.getParent() : null;
    }

    /**
     * Matches only buttons written exactly as <button onclick="NAME.METHOD('ARG')">LABEL</button>.
     * Group 1 is the bridge name, group 2 the method, group 3 the argument without quotes and
     * group 4 the label; buttons with other attributes or double-quoted arguments are not found.
     */
    private static final Pattern PAGE_BUTTON = Pattern.compile("<button onclick=\"(\\w+)\\.(\\w+)\\('([^']*)'\\)\">([^<]*)</button>");

    /** A button of a web page on screen: the call it makes to the app's JavaScript bridge. */
    private boolean pressPageButton(String text) throws Exception {
        for (View web : all(screens.peek().activity().getWindow().getDecorView(), v -> v instanceof WebView)) {
            // Robolectric runs no JavaScript, so the page's HTML is read and its button calls are
            // made directly.
            Matcher button = PAGE_BUTTON.matcher(page((WebView) web));
            while (button.find()) {
                if (!button.group(4).trim().equals(text)) continue;
                // The object the app registered under that name with addJavascriptInterface.
                Object bridge = shadowOf((WebView) web).getJavascriptInterface(button.group(1));
                // The method must take a single String.
                Method call = bridge.getClass().getMethod(button.group(2), String.class);
                call.setAccessible(true);
                call.invoke(bridge, button.group(3));
                return true;
            }
        }
        throw new IllegalArgumentException("nothing on the screen shows " + text);
    }

    /** The page the web view has loaded (the host draws no HTML, so it is read here). */
    private static String page(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        // A web view that has loaded nothing contributes no text and no buttons.
        if (url == null) return "";
        String[] page = new String[1];
        // The request runs on its own thread and the caller waits for it with join().
        Thread reader = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Status 400 or above reads the error body, so an error page can still be shown.
                try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                     Scanner all = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                    // The "\A" delimiter makes the whole stream one token; an empty body gives "".
                    page[0] = all.hasNext() ? all.next() : "";
                }
            } catch (Exception e) {
                // Any failure, including a URL that is not HTTP and so fails the cast, becomes
                // this text, and dump() prints it like a page.
                page[0] = "(not loaded: " + e + ")";
            }
        });
        reader.start();
        reader.join();
        return page[0];
    }

    private void swipe(String target) {
        if (target.contains("#")) {
            View row = find(target);
            // The row's direct parent must be a ListView, or the cast throws.
            ListView list = (ListView) parentOf(row);
            AppTestSupport.swipeLeft(list, list.getPositionForView(row));
            return;
        }
        String[] idWay = target.split(":", 2);
        ViewPager pager = (ViewPager) all(find(idWay[0]), v -> v instanceof ViewPager).get(0);
        // "ID:right" moves the finger right and goes back one page; "ID", "ID:left" or anything
        // else goes forward. On item 2, "tabs:right" gives item 1.
        int page = pager.getCurrentItem() + (idWay.length > 1 && idWay[1].equals("right") ? -1 : 1);
        // Smooth scrolling; the looper ticks in settle() let the animation finish.
        pager.setCurrentItem(page, true);
    }

    /** Scrolls the list down to its end, as a finger does, a screen at a time. */
    private void scroll(View view) throws Exception {
        View list = list(view);
        // Half a list height per move, at most 50 moves, stopping when it cannot scroll further
        // down: a list 1000 px tall moves 500 px each time.
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            if (list instanceof RecyclerView) ((RecyclerView) list).scrollBy(0, list.getHeight() / 2);
            else ((AbsListView) list).scrollListBy(list.getHeight() / 2);
            // Idling and drawing between moves lets scroll listeners run, load more rows and let
            // them appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
        }
    }

    /** Pulls the list down: the refresh layout at, around or inside the view starts refreshing. */
    private static void refresh(View view) throws Exception {
        // Searches upward from the view first, then inside it.
        View layout = view;
        while (layout != null && !(layout instanceof SwipeRefreshLayout)) layout = parentOf(layout);
        if (layout == null) layout = all(view, v -> v instanceof SwipeRefreshLayout).get(0);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) layout;
        // setRefreshing(true) only shows the spinner without notifying the listener, so the
        // registered listener is read from the private field and called, as a pull gesture does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    // ---- what the screen shows

    private void show() throws Exception {
        // Prints the screen, then any popup, dialog and new toast over it, in that order.
        Activity current = screens.peek().activity();
        StringBuilder out = new StringBuilder("=== " + current.getClass().getSimpleName() + "\n");
        dump(current.getWindow().getDecorView(), "", out);
        if (popup() != null) {
            out.append("=== popup\n");
            dump(popup().getContentView(), "", out);
        }
        if (dialog() != null) {
            out.append("=== dialog\n");
            dump(dialog().getWindow().getDecorView(), "", out);
        }
        // The latest toast stays latest after it hides, so only one not printed before is shown.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            out.append("=== toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        System.out.print(out);
    }

    /**
     * The views that have an id or show text, indented by depth; a list's rows with their number
     * (#N), a button without a word as "(button N)" of its row, a web page's text and buttons.
     */
    private static void dump(View v, String indent, StringBuilder out) throws Exception {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // App-defined ids carry 0x7f in the top byte (0x7f0a0042 >>> 24 is 0x7f); framework views
        // such as the decor's parts appear only when they show text.
        boolean app = v.getId() > 0 && (v.getId() >>> 24) == 0x7f;
        if (app || !text.isEmpty()) {
            out.append(indent).append(v.getClass().getSimpleName());
            if (app) out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            if (!text.isEmpty()) out.append(" \"").append(text).append('"');
            // Check boxes and switches show their state as [x] or [ ].
            if (v instanceof CompoundButton) out.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            out.append('\n');
        }
        if (v instanceof WebView) {
            // The HTML is flattened: head removed, buttons turned into [LABEL], block tags turned
            // into line breaks, other tags stripped and blank lines dropped. "<p>Hi</p><button
            // ...>OK</button>" prints the lines "Hi" and "[OK]".
            String html = page((WebView) v);
            for (String line : html.replaceAll("(?s)<head>.*</head>", "").replaceAll("<button[^>]*>([^<]*)</button>", "[$1]").replaceAll("<(br|li|p|h\\d|/li|/p|/h\\d|ol|/ol)[^>]*>", "\n")
                    .replaceAll("<[^>]*>", "").split("\n")) {
                if (!line.trim().isEmpty()) out.append(indent).append("  | ").append(line.trim()).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                String inner = indent + "  ";
                // The pager pages off screen are left out, as in all().
                if (outOfSight(group, child)) continue;
                // A visible row of a list gets a "#N" line with its adapter position before its
                // content; a RecyclerView child that is being removed can report -1.
                if (child.getVisibility() == View.VISIBLE && (group instanceof AbsListView || group instanceof RecyclerView)) {
                    int position = group instanceof RecyclerView ? ((RecyclerView) group).getChildAdapterPosition(child)
                            : ((AbsListView) group).getPositionForView(child);
                    out.append(inner).append("#").append(position).append('\n');
                    // One line per unnamed button, numbered as find() takes LIST#ROW/N.
                    List<View> buttons = unnamedButtons(child);
                    for (int b = 0; b < buttons.size(); b++) {
                        out.append(inner).append("  (button ").append(b).append(")\n");
                    }
                }
                dump(child, inner, out);
            }
        }
    }

    private static void shot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // At most one overlay is drawn, and a dialog takes precedence over a popup.
        View over = dialog() != null ? dialog().getWindow().getDecorView() : popup() != null ? popup().getContentView() : null;
        if (over != null) {
            // Dims the screen under the overlay with a partly transparent black.
            canvas.drawColor(0x99000000);
            // Centered horizontally; a dialog is also centered vertically, while a popup is drawn
            // against the bottom edge.
            canvas.translate((bitmap.getWidth() - over.getWidth()) / 2f,
                    dialog() != null ? (bitmap.getHeight() - over.getHeight()) / 2f : bitmap.getHeight() - over.getHeight());
            over.draw(canvas);
        }
        // The path is taken as given, so a relative name is resolved against the working
        // directory.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(">>> screenshot -> " + file);
    }
}
