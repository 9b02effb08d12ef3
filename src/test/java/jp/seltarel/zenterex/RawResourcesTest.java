/*
 * Loads three Lottie animations from raw resources synchronously and checks that they parse and
 * hold the markers named here, each gacha stage needing both a _start and an _end marker.
 * fromRawResSync gives a result whose value is null when parsing fails, so a broken file makes the
 * first getMarker call throw, and the last file is checked for a parsed value directly.
 */
package jp.seltarel.zenterex;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RawResourcesTest {

    @Test
    public void animationsHoldTheMarkersTheirPlayersSelect() {
        Context context = RuntimeEnvironment.getApplication();
        LottieComposition gacha = LottieCompositionFactory.fromRawResSync(context, R.raw.gacha_main_230920).getValue();
        // The stage name is the assertion message, so a failure names the stage whose marker is
        // missing.
        for (String stage : new String[] {"gacha_default", "click_btn", "reward_coin", "reward_timesaving", "reward_free_plus", "reward_gift", "reward_nothing"}) {
            assertNotNull(stage, gacha.getMarker(stage + "_start"));
            assertNotNull(stage, gacha.getMarker(stage + "_end"));
        }
        LottieComposition present = LottieCompositionFactory.fromRawResSync(context, R.raw.present_ga_c_g).getValue();
        assertNotNull(present.getMarker("ga_c_g_loop_start"));
        assertNotNull(LottieCompositionFactory.fromRawResSync(context, R.raw.channel_check).getValue());
    }
}
