/*
 * Tests that AnimParser reads names and durations and rejects unreadable input, and that animate
 * glides annotated fields to their targets. The animate test changes and reads the sprite only on
 * the event dispatch thread, polling every 5 ms for up to ten seconds.
 */
package com.SELNEDOR;

import static org.junit.jupiter.api.Assertions.*;

import com.SELNEDOR.Animation.Animation;
import com.SELNEDOR.Animation.AnimationObject;
import com.SELNEDOR.Annotation.Animatable;
import com.SELNEDOR.Parsing.AnimParser;
import com.SELNEDOR.Parsing.AnimationList;

import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnimationTest {

    @Test
    void parsesOneNamedDurationALineAndRejectsWhatItCannotRead(@TempDir Path dir) throws Exception {
        // Padding, a tab and a blank line show that lines are trimmed, split on any white space,
        // and skipped when empty.
        Path file = Files.writeString(dir.resolve("good.anim"), "glide 500\n\n  fast\t120  \n");
        AnimationList list = AnimParser.parseAnimFile(file);
        assertEquals(500, list.getAnimationByName("glide").getDuration());
        assertEquals(120, list.getAnimationByName("fast").getDuration());
        assertNull(list.getAnimationByName("slow"));

        assertThrows(UncheckedIOException.class, () -> AnimParser.parseAnimFile(dir.resolve("missing.anim")));
        // One word, not two, so parsing fails.
        Path bad = Files.writeString(dir.resolve("bad.anim"), "glide\n");
        assertThrows(IllegalArgumentException.class, () -> AnimParser.parseAnimFile(bad));
    }

    static class Sprite extends AnimationObject {
        @Animatable private int x;
        @Animatable private int y;
        private int xTarget;
        private int yTarget;
        private int done;

        Sprite() {
            super("sprite");
        }

        /**
         * Found and called by reflection when an animation ends.
         */
        private void animationDone() {
            done++;
        }
    }

    @Test
    void animateGlidesEachFieldToItsTargetAndANewAnimationReplacesTheRunningOne() throws Exception {
        Sprite sprite = new Sprite();
        long start = System.nanoTime();
        // Both calls share one task, so the short animation's timer is stopped before it can fire;
        // the long glide then runs from (0, 0) to (-50, 100).
        SwingUtilities.invokeAndWait(() -> {
            sprite.xTarget = 100;
            sprite.yTarget = 100;
            sprite.animate(new Animation("short", 100));
            sprite.xTarget = -50;
            sprite.animate(new Animation("long", 300));
        });
        int[] seen = new int[3];
        // x is -50 only after the final step; earlier steps such as (int) (-50 * 0.99) = -49 fall
        // short.
        while (seen[0] != -50 && System.nanoTime() - start < 10_000_000_000L) {
            Thread.sleep(5);
            SwingUtilities.invokeAndWait(() -> {
                seen[0] = sprite.x;
                seen[1] = sprite.y;
                seen[2] = sprite.done;
            });
        }
        assertTrue(System.nanoTime() - start >= 300_000_000L);
        // Had the short one run on, it would have ended first and been counted.
        assertArrayEquals(new int[] {-50, 100, 1}, seen);
    }
}
