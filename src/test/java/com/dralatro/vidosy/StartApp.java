package com.dralatro.vidosy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.net.MovieApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: starts the server stand-in, then the Activity named by -Dactivity (HomeActivity by
 * default) with the extras of -Dextras ("name=text,name=int:3"), does the steps of -Dsteps
 * ("tap:ID_OR_TEXT;tap2:ID_OR_TEXT;type:ID=TEXT;wait:MS", separated by ';') and prints what the
 * screen shows after each, with the dialog it shows. -Dseed names a Runnable (a class under
 * com.dralatro.vidosy) run before the screen starts, which stores records through the app's
 * classes. Run through the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out in lines, as on a device
public class StartApp {
    /**
     * A stack of built screens, with the current one on top; settle() pushes started screens and
     * pops finished ones.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    private StubServer server;
    private ServiceHost services;
    private int port;

    @Test
    public void start() throws Exception {
        server = StubServer.start(0, new File("stubs/server/data"));
        port = server.getPort();
        try {
            App.preferences.edit().putString(MovieApi.BASE_URL_KEY, "http://127.0.0.1:" + port + "/").commit();
            // the device: shared storage mounted (4 GB, 1.2 GB free), the app's service run by the host
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Storage figures are given to StatFs as a block count, free blocks and available
            // blocks.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 320000, 320000);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
            services = new ServiceHost();
            // With -Dserver=down the app is still pointed at the port, but nothing answers there.
            if ("down".equals(System.getProperty("server"))) {
                server.stop();
            }
            String seed = System.getProperty("seed", "");
            if (!seed.isEmpty()) {
                ((Runnable) Class.forName(seed.startsWith("com.") ? seed : "com.dralatro.vidosy." + seed)
                        .getDeclaredConstructor().newInstance()).run();
            }
            String name = System.getProperty("activity", "ui.activity.HomeActivity");
            Class<? extends Activity> type = Class.forName(name.startsWith("com.") ? name : "com.dralatro.vidosy." + name)
                    .asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            // Entries without '=' are skipped. The key ends at the first '=', so a value may
            // contain '='. For example, "id=m1,season=int:2" gives the string "m1" and the int 2.
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.contains("=")) {
                    String key = extra.substring(0, extra.indexOf('='));
                    String value = extra.substring(extra.indexOf('=') + 1);
                    if (value.startsWith("int:")) {
                        intent.putExtra(key, Integer.parseInt(value.substring(4)));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }
            // setup() takes the screen through create, start and resume before the first settle.
            screens.push(Robolectric.buildActivity(type, intent).setup().get());
            settle(1500);
            print("start");
            // Empty steps, such as the one after a trailing ';', are skipped.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.isEmpty()) {
                    run(step.trim());
                    print(step.trim());
                }
            }
        } finally {
            server.stop();
        }
    }

    private void run(String step) {
        // The argument is everything after the first ':'.
        String arg = step.substring(step.indexOf(':') + 1);
        if (step.startsWith("tap:")) {
            View view = find(screens.peek().getWindow().getDecorView(), arg);
            // A row is clicked through its AdapterView, so the list's item click listener runs,
            // which a plain performClick on the row would not trigger.
            if (view.getParent() instanceof AdapterView) { // a list's row
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        } else if (step.startsWith("tap2:")) { // two quick taps
            View view = find(screens.peek().getWindow().getDecorView(), arg);
            view.performClick();
            view.performClick();
        } else if (step.startsWith("type:")) {
            // The text starts after the first '=', so it may itself contain '='.
            String[] parts = arg.split("=", 2);
            ((TextView) find(screens.peek().getWindow().getDecorView(), parts[0])).setText(parts[1]);
        } else if (step.equals("server:down")) {
            server.stop();
        } else if (step.equals("server:up")) {
            server = StubServer.start(port, new File("stubs/server/data"));
        } else if (step.startsWith("pip:")) { // the system moves the screen into or out of picture-in-picture
            screens.peek().onPictureInPictureModeChanged(arg.equals("on"), screens.peek().getResources().getConfiguration());
        }
        // Every step, including an unrecognised one, ends with a settle: wait:MS uses its own
        // number and all others use 1500 ms.
        settle(step.startsWith("wait:") ? Long.parseLong(arg) : 1500);
    }

    /** Lets the main thread, the network and animations run for a while, then follows started screens. */
    private void settle(long millis) {
        // Each 50 ms slice delivers pending service starts, advances the main looper by 50 ms and
        // sleeps 10 ms of real time, so that network threads can answer. For example, 1500 ms
        // makes 30 slices.
        for (long t = 0; t < millis; t += 50) {
            services.deliver();
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        Intent next;
        // Each started screen is built, pushed and settled with the same duration, so a chain of
        // screens opened one after another is followed to its end.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("== started outside the app: " + next);
                // Intents without a component, such as ones meant for other apps, are printed and
                // not built.
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(type, next).setup().get());
                settle(millis);
            } catch (ClassNotFoundException e) {
                System.out.println("== no such screen: " + next);
            }
        }
        // The bottom screen is never popped, so peek() always has a screen to report on.
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            System.out.println("== " + screens.pop().getClass().getSimpleName() + " finished");
        }
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered, and only while it is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** In the dialog shown, if any, then in the popup shown, then in the screen. */
    private View find(View root, String idOrText) {
        // dialog() is called again for the decor view and gives the same latest dialog.
        View view = dialog() == null ? null : findIn(dialog().getWindow().getDecorView(), idOrText);
        view = view != null || popup() == null ? view : findIn(popup(), idOrText);
        view = view != null ? view : findIn(root, idOrText);
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen is " + idOrText);
        }
        return view;
    }

    private View findIn(View root, String idOrText) {
        // getIdentifier returns 0 when no id has that name, and the search then falls back to
        // matching text.
        int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null) {
            view = findText(root, idOrText);
            // Moves up from the matched text to its nearest clickable ancestor. It stops at a list
            // row, so tap can click it as an item, and at the top of the tree.
            while (view != null && !view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
        }
        return view;
    }

    private View findText(View view, String text) {
        // Only a shown TextView with exactly the same characters matches. The search is depth
        // first and returns the first match in child order.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print(String step) {
        Activity screen = screens.peek();
        System.out.println("== after " + step + ": " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (finished, result " + shadowOf(screen).getResultCode() + result(screen) + ")" : ""));
        printTexts(screen.getWindow().getDecorView(), "  ");
        if (dialog() != null) {
            System.out.println("  dialog:");
            printTexts(dialog().getWindow().getDecorView(), "    ");
        }
        if (popup() != null) {
            System.out.println("  popup:");
            printTexts(popup(), "    ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The extras of the screen's result, each value as JSON. */
    private String result(Activity screen) {
        Intent data = shadowOf(screen).getResultIntent();
        StringBuilder out = new StringBuilder();
        // With no result Intent or no extras, an empty set is used, giving an empty string. Each
        // value is written as JSON by Gson.
        for (String key : data == null || data.getExtras() == null ? new java.util.HashSet<String>() : data.getExtras().keySet()) {
            out.append(' ').append(key).append('=').append(new com.google.gson.Gson().toJson(data.getExtras().get(key)));
        }
        return out.toString();
    }

    private static String name(View view, android.graphics.drawable.Drawable drawable) {
        // Robolectric records the resource a drawable was created from. A positive id prints its
        // entry name, and anything else prints nothing.
        int image = shadowOf(drawable).getCreatedFromResId();
        return image > 0 ? view.getResources().getResourceEntryName(image) : "";
    }

    private void printTexts(View view, String indent) {
        // A hidden view is skipped together with everything inside it.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
            if (text.length() > 0 || text.getHint() != null) {
                System.out.println(indent + id + (text.length() > 0 ? text.getText() : "(hint) " + text.getHint()));
            } else if (!id.isEmpty() && view.getBackground() != null) { // a control with no label shows its shape
                System.out.println(indent + id + "shape " + name(view, view.getBackground()));
            }
        } else if (view instanceof ImageView && view.getId() != View.NO_ID && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + "] image "
                    + name(view, ((ImageView) view).getDrawable()));
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            // A WebView with loaded data prints its markup and is not descended into, while one
            // without loaded data falls to the ViewGroup case below.
            System.out.println(indent + "web page: " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
