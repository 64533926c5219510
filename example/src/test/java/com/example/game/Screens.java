package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the player sees, for the runner and the tests: launches the activities and services that the SDK starts (an
 * Intent that Android itself would handle is printed), prints the top screen (an activity, a dialog or a popup:
 * its visible texts, fields and buttons with their enabled state, and a toast that shows), saves it as a PNG under
 * target/screens/, and taps a view by its text or id name.
 */
public final class Screens {
    private static final List<Opened> OPENED = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static Toast shownToast;
    private static int shots;

    private static final class Opened {
        final ActivityController<? extends Activity> controller;
        final Activity game;
        final Activity parent;
        final IntentForResult started;
        boolean closed;

        Opened(ActivityController<? extends Activity> controller, Activity game, Activity parent, IntentForResult started) {
            this.controller = controller;
            this.game = game;
            this.parent = parent;
            this.started = started;
        }
    }

    private Screens() {
    }

    /**
     * Runs the main looper for a while, launches the activities started meanwhile (by the game or by an opened
     * screen), closes the finished
     * ones (handing their result back to the activity that asked for it); returns whether any screen
     * opened or closed.
     */
    public static boolean settle(Activity game) {
        boolean changed = false;
        for (int round = 0; round < 20; round++) {
            idleFor(100);
            try {
                Thread.sleep(50); // the SDK's network answers come on other threads: give them real time
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            boolean moved = false;
            IntentForResult next;
            while ((next = shadowOf(game).getNextStartedActivityForResult()) != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                launch(game, top(game), next);
                moved = true;
            }
            for (Opened opened : new ArrayList<>(OPENED)) {
                Activity activity = opened.controller.get();
                while (!opened.closed && opened.game == game && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    launch(game, activity, next);
                    moved = true;
                }
            }
            for (Opened opened : new ArrayList<>(OPENED)) {
                Activity activity = opened.controller.get();
                if (!opened.closed && opened.game == game && activity.isFinishing()) {
                    opened.closed = true;
                    opened.controller.pause().stop().destroy();
                    if (opened.started.requestCode >= 0) {
                        shadowOf(opened.parent).receiveResult(opened.started.intent,
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    moved = true;
                }
            }
            changed |= moved;
            if (!moved && round >= 2) {
                break;
            }
        }
        return changed;
    }

    private static void launch(Activity game, Activity parent, IntentForResult started) {
        Intent intent = started.intent;
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null && info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())
                ? info.activityInfo.name : null;
        Class<? extends Activity> type = null;
        try {
            type = name == null ? null : Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            type = null;
        }
        if (type == null) {
            System.out.println("Android opens: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            return;
        }
        OPENED.add(new Opened(Robolectric.buildActivity(type, intent).setup(), game, parent, started));
    }

    /**
     * Runs the main looper for that long, creating the services started meanwhile every 5 ms, so a service
     * is up before the SDK's retry of its start (10 ms later).
     */
    static void idleFor(long millis) {
        for (long step = 0; step < millis; step += 5) {
            startServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
    }

    /** Creates each service that was started meanwhile (once a run, as Android does) and hands it the start command. */
    private static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            ServiceController<? extends Service> service = SERVICES.get(name);
            try {
                if (service == null || service.get().getApplication() != RuntimeEnvironment.getApplication()) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    SERVICES.put(name, service);
                }
            } catch (ClassNotFoundException | ClassCastException e) {
                System.out.println("Android starts: " + intent);
                continue;
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** The activity on top: the last one launched and still open, else the game. */
    public static Activity top(Activity game) {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).closed && OPENED.get(i).game == game) {
                return OPENED.get(i).controller.get();
            }
        }
        return game;
    }

    /** Whether a screen of the SDK's (an activity, a dialog or a popup) is over the game. */
    public static boolean open(Activity game) {
        return top(game) != game || dialog(game) != null || popup() != null;
    }

    /** The popup window showing, if any (a list over the screen, such as the switch panel's history). */
    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private static Dialog dialog(Activity game) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // a dialog of an activity that another screen now covers is not on top
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return !(owner instanceof Activity) || owner == top(game) ? dialog : null;
    }

    private static View root(Activity game) {
        Dialog dialog = dialog(game);
        return dialog != null ? dialog.getWindow().getDecorView()
                : popup() != null ? popup().getContentView() : top(game).getWindow().getDecorView();
    }

    /** Prints the top screen and saves it as a PNG. */
    public static void print(Activity game) {
        Dialog dialog = dialog(game);
        String name = dialog != null ? dialog.getClass().getSimpleName()
                : popup() != null ? "PopupWindow" : top(game).getClass().getSimpleName();
        View root = root(game);
        System.out.println("screen: " + name);
        walk(root);
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        save(root, name);
    }

    private static void walk(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String state = view.isEnabled() ? "" : " (disabled)";
        if (view instanceof WebView) {
            System.out.println("  [web page] " + ((WebView) view).getUrl());
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("  [field " + idName(view) + "] " + field.getText() + " (hint: " + field.getHint() + ")" + state);
        } else if (view instanceof CompoundButton) {
            CompoundButton box = (CompoundButton) view;
            System.out.println("  [" + (box.isChecked() ? "x" : " ") + "] " + box.getText() + " " + idName(view) + state);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view.isClickable() ? "  [button] " : "  ") + ((TextView) view).getText() + state);
        } else if (!(view instanceof ViewGroup) && view.isClickable()) {
            System.out.println("  [button " + idName(view) + "]" + state);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void save(View root, String name) {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, width, Math.max(1, root.getMeasuredHeight()));
            height = Math.max(1, root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("  saved " + file);
        } catch (IOException e) {
            System.out.println("  not saved: " + e);
        }
    }

    /** Clicks the view on the top screen whose text or id name is {@code what}. */
    public static void tap(Activity game, String what) {
        View view = find(root(game), what);
        // a screen that waits for a server's answer shows the view a little later: wait for it (at most 10 s)
        long end = System.currentTimeMillis() + 10_000;
        while (view == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle(game);
            view = find(root(game), what);
        }
        if (view == null) {
            throw new AssertionError("nothing to tap: " + what);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String what) {
        if (!view.isShown()) {
            return null;
        }
        if (what.equals(idName(view))
                || view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(what)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
