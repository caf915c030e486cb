/*
 * Collects the shown texts by a depth-first walk of the decor view. It then forces a measure and
 * layout at a fixed pixel size and draws the whole tree into a bitmap written as PNG.
 */
package nordemex.booksummaries;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app's launcher activity under Robolectric, prints the texts its screen
 * shows and draws the window into target/screenshots/main.png. Its name matches no surefire
 * include pattern, so plain `mvn test` skips it; run it with `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Activity activity = Screens.launch();
        System.out.println("APP STARTED: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // If the window was laid out, the configured w411dp-h891dp at xxhdpi (3x) gives 1233x2673;
        // a size of 0 falls back to 1080x1920.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        // EXACTLY specs impose that size whatever the views ask for, and draw needs the layout
        // that follows.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/main.png");
        // Creates target/screenshots on the first run; its result is not checked.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("SCREENSHOT: " + out.getAbsolutePath() + " " + w + "x" + h);
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible; buttons are TextViews, so their
        // labels print too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("TEXT: " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
