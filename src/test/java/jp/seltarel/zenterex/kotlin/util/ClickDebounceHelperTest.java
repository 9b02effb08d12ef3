/*
 * Checks that the listener from createDebouncedClickListener runs its action once per click and
 * then makes the view unclickable for exactly 500 ms of main-looper time, after which a posted
 * task makes it clickable again.
 */
package jp.seltarel.zenterex.kotlin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClickDebounceHelperTest {

    @Test
    public void clickRunsOnceAndBlocksTheViewForHalfASecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        AtomicInteger runs = new AtomicInteger();
        // The helper takes the view as well as the action, since it toggles that view's clickable
        // flag.
        view.setOnClickListener(ClickDebounceHelper.Companion.createDebouncedClickListener(view, runs::incrementAndGet));

        assertTrue(view.performClick());
        assertEquals(1, runs.get());
        assertFalse(view.isClickable());

        // At 499 ms the view is still blocked; one more millisecond reaches 500 and frees it,
        // which pins the delay to exactly 500 ms.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertFalse(view.isClickable());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(view.isClickable());
    }
}
