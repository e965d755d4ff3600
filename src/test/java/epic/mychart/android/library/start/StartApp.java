/*
 * Launches the login activity inside Robolectric, prints the visible text of its view tree, then
 * renders the screen to a 480 by 800 PNG under target. The stub server starts first so the
 * activity can reach it while it is set up. The screenshot step sits in its own try block, so a
 * rendering failure prints one line and the run still reaches TestSession.stop. The class's NATIVE
 * graphics mode is what lets draw put real pixels into the bitmap.
 */
package epic.mychart.android.library.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.testsupport.TestSession;
import stubserver.StubServer;

/**
 * The start command (see README): runs the app as Android would, with Robolectric as the host and
 * the stand-in server, launches the launcher activity and prints what its screen shows. Not part
 * of the test suite; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = TestSession.startServer();
        System.out.println("Stand-in server: " + server.getBaseUrl());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        // Printing starts at the decor view, so text drawn by the window itself, not only the
        // activity layout, can appear too.
        print(root, "  ");
        try {
            // EXACTLY specs force the root to 480 by 800 whatever its own layout params say, and
            // layout then pins it at the origin so draw covers the whole bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot: " + e);
        }
        TestSession.stop();
    }

    /**
     * Walks the tree depth first and prints every visible TextView, including subclasses such as
     * Button and EditText. An invisible or gone view stops the walk for its whole subtree. An
     * empty text prints the hint in brackets, so an empty field with hint "Password" gives
     * "EditText: [Password]". The indent is passed down unchanged, so the output is one flat list.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
