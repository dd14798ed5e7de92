package com.soltebex.wxgeriatric_doctor.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltebex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Not a test (no Test suffix; RunApp runs it): starts the stand-in server, points the app at it,
 * starts the manifest's launcher activity and prints what it shows. Steps from launcher.args,
 * separated by spaces: type=&lt;view id&gt;:&lt;text&gt;, click=&lt;view id&gt;, back,
 * shot=&lt;file.png&gt;. A step that starts another screen goes on in it; a screen that closes hands
 * its result back to the one that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private final Deque<Activity> screens = new ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start().useForAppHosts();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        main.setClassName(app, launcher);
        open(main);
        show();
        for (String step : System.getProperty("launcher.args", "").trim().split("\\s+")) {
            Activity current = screens.peek();
            if (step.startsWith("type=")) {
                String[] idText = step.substring(5).split(":", 2);
                ((TextView) view(current, idText[0])).setText(idText[1]);
                continue;
            } else if (step.startsWith("click=")) {
                System.out.println(">>> click " + step.substring(6) + " -> " + view(current, step.substring(6)).performClick());
            } else if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("shot=")) {
                shot(current, step.substring(5));
                continue;
            } else {
                continue;
            }
            settle();
            show();
        }
        server.stop();
    }

    /** Lets the calls come back and the screens change, as a user waits. */
    private void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() == null) {
                System.out.println(">>> the app asks the system for: " + started);
            } else {
                open(started);
            }
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            Activity closed = screens.pop();
            try {
                shadowOf(screens.peek()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            } catch (RuntimeException notForResult) {
                // it was not started for a result
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(type, intent).setup().get());
        settle();
    }

    private static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() && id != 0 ? dialog.findViewById(id) : null;
        if (view == null && id != 0) view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        return view;
    }

    private void show() {
        Activity current = screens.peek();
        StringBuilder out = new StringBuilder("=== " + current.getClass().getSimpleName() + "\n");
        dump(current.getWindow().getDecorView(), "", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("=== dialog\n");
            dump(dialog.getWindow().getDecorView(), "", out);
        }
        if (ShadowToast.getLatestToast() != null) out.append("=== toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        System.out.print(out);
    }

    /** The views that have an id or show text, indented by depth. */
    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f || !text.isEmpty()) {
            out.append(indent).append(v.getClass().getSimpleName());
            if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            if (!text.isEmpty()) out.append(" \"").append(text).append('"');
            out.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }

    private static void shot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dv = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, (bitmap.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(">>> screenshot -> " + file);
    }
}
