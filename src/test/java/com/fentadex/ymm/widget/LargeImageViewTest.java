/*
 * Runs LargeImageView under Robolectric in a 100 by 100 px layout. One test loads three large PNG
 * files in turn and counts live threads to check that replaced images stop decoding. Another reads
 * the gesture locator's rectangle after a file image and again after a resource image. The last
 * drives Gesture4Image.SimpleImageLocator directly to check that resetting the image before a
 * second rotation gives the same scale.
 */
package com.fentadex.ymm.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fentadex.ymm.widget.toolkit.Gesture4Image;
import com.lorvonix.biz.cargo.rn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** The large image view: tiled images from files, resource images, and the gesture locator's rotation. */
@RunWith(RobolectricTestRunner.class)
public class LargeImageViewTest {

    /**
     * Measures and lays out the view at exactly 100 by 100, so the locator has bounds to fit
     * images into.
     */
    private static LargeImageView laidOut() {
        LargeImageView view = new LargeImageView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        return view;
    }

    /**
     * Writes a blank RGB PNG of the given size to a temp file and returns its file URI.
     */
    private static Uri image(int width, int height) throws Exception {
        File file = File.createTempFile("large", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    private static Set<Thread> liveThreads() {
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Threads can end between the snapshot and this filter, so only live ones are counted.
        threads.removeIf(thread -> !thread.isAlive());
        return threads;
    }

    @Test
    public void replacedImagesStopTheirDecodingThreads() throws Exception {
        Uri[] images = {image(1600, 1200), image(1600, 1200), image(1600, 1200)};
        Set<Thread> before = liveThreads();
        LargeImageView view = laidOut();
        for (Uri image : images) {
            view.setImageURI(image);
            // Running the main looper's queued work lets each setImageURI start loading before the
            // next image replaces it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Set<Thread> added = liveThreads();
        // Polls for up to 3 s until at most one thread beyond the baseline is alive, giving
        // replaced decoders time to stop.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && added.size() > before.size() + 1; ) {
            Thread.sleep(20);
            added = liveThreads();
        }
        // Leaves only the threads that did not exist before the view was built.
        added.removeAll(before);
        assertEquals("only the shown image keeps a decoding thread", 1, added.size());
    }

    @Test
    public void theLocatorFollowsEachNewImage() throws Exception {
        LargeImageView view = laidOut();
        view.setImageURI(image(800, 400));
        Rect location = new Rect();
        view.getLocator().getLocation(location);
        // The 800 by 400 image is scaled to the view's height: its width becomes 800 × 100 / 400 =
        // 200, and centering puts its left edge at (100 − 200) / 2 = −50.
        assertEquals(new Rect(-50, 0, 150, 100), location);

        // a square resource image covers the square view exactly
        view.setImageURI(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + view.getContext().getPackageName() + "/" + R.drawable.map_truck_icon));
        view.getLocator().getLocation(location);
        assertEquals(new Rect(0, 0, 100, 100), location);
    }

    @Test
    public void rotatingAfterAResetKeepsTheScale() {
        Gesture4Image.SimpleImageLocator locator = new Gesture4Image.SimpleImageLocator();
        locator.setBound(new RectF(0, 0, 100, 100));
        RectF image = new RectF(0, 0, 200, 100);
        locator.setImage(image);
        // Rotates the 200 by 100 image a quarter turn. The scale after this first rotation is the
        // reference for the second.
        locator.rotate(90);
        float rotated = locator.getScale();
        locator.setImage(image);
        locator.rotate(90);
        assertEquals(rotated, locator.getScale(), 0.001f);
    }
}
