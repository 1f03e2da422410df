/*
 * Checks several small helpers under Robolectric: hex encoding of byte arrays, an enabled flag
 * switched by static calls, a task chain that can gain tasks while it runs, the segment collection
 * builder and the video extractor factory. Each test builds its own inputs and asserts on the
 * results directly.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.maticoo.sdk.video.exo.extractor.q_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.util.HexDigest;
import app.ads.util.SdkState;
import app.gametask.GameTaskChain;
import app.segments.SegmentCollectionFactory;
import app.video.VideoExtractors;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Test
    public void hexDigestWritesUpperCaseHexAndNullForEmpty() {
        // Each byte becomes two upper-case digits and leading zeros are kept. For example, 0 gives
        // 00, 0x7f gives 7F, and the signed byte (byte) 0xab gives AB rather than a negative
        // value.
        assertEquals("00017FABFF", HexDigest.toHex(new byte[]{0, 1, 0x7f, (byte) 0xab, (byte) 0xff}));
        // An empty array yields null, not an empty string.
        assertNull(HexDigest.toHex(new byte[0]));
    }

    @Test
    public void sdkStateFollowsEnableAndDisable() {
        SdkState.enable();
        assertTrue(SdkState.isEnabled());
        SdkState.disable();
        assertFalse(SdkState.isEnabled());
    }

    @Test
    public void gameTaskChainRunsInOrderWithAddedTaskThenClears() {
        List<String> ran = new ArrayList<>();
        // A one-element array lets the first lambda reach the chain while it is still being built,
        // since a plain local variable would not be effectively final.
        GameTaskChain[] chain = new GameTaskChain[1];
        chain[0] = new GameTaskChain.GameTaskChainBuilder()
                .addTask(callback -> {
                    ran.add("first");
                    // A task added during the run goes to the end of the queue, so it runs after
                    // "second" and not right after the running task.
                    chain[0].addTask(next -> {
                        ran.add("added");
                        next.runNext();
                    });
                    callback.runNext();
                })
                .addTask(callback -> {
                    ran.add("second");
                    callback.runNext();
                })
                .build();

        // One runNext starts the whole chain, because each task passes control on by calling
        // runNext on its callback.
        chain[0].runNext();
        assertEquals(Arrays.asList("first", "second", "added"), ran);

        // Once the chain has run out it is cleared, so a task added now is never run by a later
        // runNext.
        chain[0].addTask(callback -> ran.add("too late"));
        chain[0].runNext();
        assertEquals(3, ran.size());
    }

    @Test
    public void segmentCollectionHoldsTheAddedSegments() {
        MaxSegment age = new MaxSegment(1, Arrays.asList(18, 25));
        MaxSegment level = new MaxSegment(2, Arrays.asList(7));
        MaxSegmentCollection collection = SegmentCollectionFactory.newBuilder()
                .addSegment(age).addSegment(level).build();
        assertEquals(Arrays.asList(age, level), collection.getSegments());
    }

    @Test
    public void videoExtractorsComeFromTheFactory() {
        q_2[] made = {new q_2() {
        }};
        // The factory returns the very array the supplier made, not a copy.
        assertSame(made, VideoExtractors.createExtractors(() -> made, null, null));
        assertEquals(0, VideoExtractors.emptyExtractors().length);
    }
}
