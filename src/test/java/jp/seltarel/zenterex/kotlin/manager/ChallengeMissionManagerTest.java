/*
 * Tests the ChallengeMissionManager singleton. It holds the current challenge mission, derives a
 * display state and a clear status from it, and calls a change callback when a mission is set.
 * Because INSTANCE is shared by every test, the @After resets it. Missions are built by Gson from
 * JSON that uses the server's field names.
 */
package jp.seltarel.zenterex.kotlin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

import app.challenge.Challenge;

public class ChallengeMissionManagerTest {

    @After
    public void tearDown() {
        // Reset puts the mission back to null and the display state back to HIDDEN, so a later
        // test starts from the defaults.
        ChallengeMissionManager.INSTANCE.reset();
    }

    @Test
    public void missionFromThePageSetsTheButtonStateAndNotifies() {
        AtomicInteger notified = new AtomicInteger();
        // The callback is a Kotlin function type, so the lambda must return kotlin.Unit.
        ChallengeMissionManager.INSTANCE.setOnMissionChanged(() -> {
            notified.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(ChallengeMissionManager.ChallengeDisplayState.HIDDEN, ChallengeMissionManager.INSTANCE.getDisplayState());
        assertEquals(ChallengeMissionManager.ChallengeClearStatus.DEFAULT, ChallengeMissionManager.INSTANCE.getClearStatus());

        Challenge mission = new Gson().fromJson("{\"id\":7,\"complete_mission_cnt\":2,\"scheme\":\"zenterex://challenge\"}", Challenge.class);
        // Setting a mission calls the callback once and derives the states from
        // complete_mission_cnt: 2 maps to TWO_CLEARED, whose start key is "clear2start".
        ChallengeMissionManager.INSTANCE.setMission(mission);

        assertEquals(1, notified.get());
        assertEquals(ChallengeMissionManager.ChallengeDisplayState.ENABLED, ChallengeMissionManager.INSTANCE.getDisplayState());
        assertEquals(ChallengeMissionManager.ChallengeClearStatus.TWO_CLEARED, ChallengeMissionManager.INSTANCE.getClearStatus());
        assertEquals("clear2start", ChallengeMissionManager.INSTANCE.getClearStatus().getStartKey());
    }

    @Test
    public void clearCountsOutsideOneToThreeShowTheDefaultAndResetDoesNotNotify() {
        // A count of 4 lies outside 1 to 3, so the clear status falls back to DEFAULT instead of
        // failing.
        ChallengeMissionManager.INSTANCE.setMission(new Gson().fromJson("{\"complete_mission_cnt\":4}", Challenge.class));
        assertEquals(ChallengeMissionManager.ChallengeClearStatus.DEFAULT, ChallengeMissionManager.INSTANCE.getClearStatus());

        AtomicInteger notified = new AtomicInteger();
        ChallengeMissionManager.INSTANCE.setOnMissionChanged(() -> {
            notified.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        // The callback is registered after the mission was set, so notified can only count a call
        // made by reset; it stays 0.
        ChallengeMissionManager.INSTANCE.reset();

        assertEquals(0, notified.get());
        assertNull(ChallengeMissionManager.INSTANCE.getMission());
        assertEquals(ChallengeMissionManager.ChallengeDisplayState.HIDDEN, ChallengeMissionManager.INSTANCE.getDisplayState());
    }
}
