/*
 * Drives the image viewer end to end. A detail page is loaded through WebPage, and the second
 * image's zoom call is replayed on the page's AApp bridge. The activity that call starts is then
 * built from the captured intent. The test checks that the viewer's pager opened on that image and
 * that two down/up pairs at the image's centre double its horizontal scale.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.view.NoScrollViewPager;
import com.yk.cqsjb_4g.zoom.PhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ZoomAtlasActivityTest extends AppTest {

    @Test
    public void viewerOpensAtTheImageTappedInADetailPageAndADoubleTapZoomsIt() throws Exception {
        UpdateWebViewActivity page = Robolectric.buildActivity(UpdateWebViewActivity.class,
                new Intent().putExtra(UpdateWebViewActivity.EXTRA_URL, "/4g/news/detail.html?id=107")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.update_web_view);
        // the second image's onclick
        Matcher onclick = Pattern.compile("AApp\\.zoom\\('([^']*)','([^']*)'\\)").matcher(WebPage.load(web));
        // find() runs twice so that group(1) and group(2) hold the arguments of the second match,
        // which is the second image's zoom call; with fewer than two matches, group() throws
        // IllegalStateException.
        onclick.find();
        onclick.find();
        WebPage.bridge(web).zoom(onclick.group(1), onclick.group(2));
        // The viewer is started from the bridge call, so the test waits until the page has an
        // intent queued before consuming it when building the viewer.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        final ZoomAtlasActivity activity = Robolectric.buildActivity(ZoomAtlasActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        NoScrollViewPager pager = (NoScrollViewPager) activity.findViewById(R.id.zoom_atlas_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Position 1 of the three pages is the second image, the one whose call was replayed.
        assertEquals(1, pager.getCurrentItem());
        final Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("http://m.newspaper.example/img/news/107b.jpg", shown.getArguments().getString("EXTRA_URL"));
        final PhotoView image = (PhotoView) shown.getView().findViewById(R.id.zoom_atlas_image);
        waitUntil(() -> image.getDrawable() != null && image.getWidth() > 0);

        float[] before = scale(image);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Arguments are evaluated left to right, so each event's down time is the previous
            // stamp and its event time is 40 ms later (t, t+40, t+80, t+120, t+160); the two pairs
            // fall close together and read as a double tap at the view's centre.
            image.dispatchTouchEvent(MotionEvent.obtain(t, t += 40, action, image.getWidth() / 2f, image.getHeight() / 2f, 0));
        }
        // Only element MSCALE_X of the 3x3 matrix is compared, within 0.01, so the double tap must
        // have doubled the horizontal scale from its value before the taps.
        assertEquals(2 * before[Matrix.MSCALE_X], scale(image)[Matrix.MSCALE_X], 0.01f);
    }

    /**
     * Matrix.getValues fills the nine values in row-major order, and Matrix.MSCALE_X indexes the
     * horizontal scale among them.
     */
    private static float[] scale(PhotoView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }
}
