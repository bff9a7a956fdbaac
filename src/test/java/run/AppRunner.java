/*
 * Takes the starting Intent from system properties, then handles up to six screens in turn. For
 * each, it builds the Activity the Intent names and moves the main looper's clock on by the given
 * seconds in 100 ms steps. It then prints the Activity's view tree through print and idName and
 * tries to save a PNG of its window. The next screen is whatever Intent the app started meanwhile,
 * so the run follows the app's own navigation and ends when nothing is started or an Intent has no
 * component.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the app as its host does (the launcher Activity, or the
 * Activity and extras given by -Dactivity and -Dextras=key=value;…), lets it run for -Dseconds of
 * its own time, follows every screen it opens, prints what each shows and writes a PNG of it
 * under target/screens. It is left out of the test run and runs only when named (-Dtest=AppRunner).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    @Test
    public void run() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                System.out.println("The manifest declares no launcher Activity.");
                return;
            }
        } else {
            // The name must be the Activity's full class name; it is joined with the app's own
            // package.
            intent = new Intent().setComponent(new ComponentName(app, name));
        }
        // "a=1;b=2" gives a → "1" and b → "2"; a pair with no '=' or with an empty key is skipped,
        // and a value keeps any later '=', so "k=a=b" gives k → "a=b"; values are always strings.
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // Ten by default; text that is not a whole number throws NumberFormatException.
        long seconds = Long.parseLong(System.getProperty("seconds", "10"));
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= 6; screen++) {
            // The named class must load and extend Activity, or asSubclass throws
            // ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // 10 seconds make 100 steps of 100 ms on the looper's clock; the 10 ms sleep gives
            // other threads real time between steps.
            for (long ms = 0; ms < seconds * 1000; ms += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            print(root, "  ");
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            try {
                // createBitmap rejects a zero side, so a root that was never laid out (0 × 0) is
                // drawn into a 1 × 1 bitmap.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  picture: " + png);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                System.out.println("  no picture on this machine: " + e);
            }
            // Takes one started Intent, the oldest not yet taken.
            intent = shadowOf(app).getNextStartedActivity();
            // An Intent with no component names no class to build, so the run stops there.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("== opens outside the app: " + intent);
                intent = null;
            }
        }
    }

    /** Prints the shown views that carry text or an id, indented by depth. */
    private static void print(View view, String indent) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id has NO_ID (-1), so it gets no name.
        String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "";
        // A TextView with empty text falls through to the id line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        } else if (!id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children go one step deeper only under a view printed with an id, so the indent
                // counts named ancestors rather than true depth.
                print(group.getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            // An id from no resource table throws Resources.NotFoundException, a RuntimeException,
            // and then no name is shown.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
