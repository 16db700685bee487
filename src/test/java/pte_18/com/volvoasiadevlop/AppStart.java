/*
 * Launches the activity that the manifest marks as the launcher, under Robolectric, while the
 * back-end replacement started by the base class serves Constants.URL. Once the main looper has
 * drained, it walks the window's view tree and prints each visible text or hint. It then draws the
 * same tree into a bitmap and writes it out as a PNG. Nothing is asserted: the console listing and
 * the picture are the whole output.
 */
package pte_18.com.volvoasiadevlop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: scripts/start.sh runs it. Opens the manifest's launcher activity against
 * the back-end replacement, prints the texts the first screen shows and saves target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Back end at " + backend.url());
        // The package manager picks the first screen from the manifest, so no class is named here,
        // and the same intent is handed to the activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume; visible() attaches the window so the decor view
        // gets the measured size that the bitmap below needs.
        Activity activity = Robolectric.buildActivity(first, launch).setup().visible().get();
        // Runs the work the activity posted during start-up before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + first.getSimpleName());
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path resolves against the working directory, so a target directory must already
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    /**
     * A view that is not VISIBLE returns at once, so nothing under a hidden or gone parent gets
     * printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint; an empty field with a hint prints the hint in brackets, and one
            // with neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        // TextInputLayout is not a TextView, so its own hint is printed here, and its children are
        // still walked below.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            System.out.println("  [" + ((TextInputLayout) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
