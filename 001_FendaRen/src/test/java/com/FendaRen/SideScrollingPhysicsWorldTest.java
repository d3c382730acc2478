/*
 * Checks how a side-scrolling world moves its renderer offsets to follow a focused object. The
 * offsets sit at the object's position minus the focus offsets. focus glides there over at least
 * the scrollto animation, while focusWithoutScrolling jumps there at once. After that, each tick
 * that moves the focused object sets the offsets anew, but a move longer than 100 pixels starts a
 * glide lasting at least scrolltofast. While any glide runs, both kinds of focus throw
 * UnsupportedOperationException. World calls run on the event dispatch thread through onEdt, and
 * glides are awaited from the test thread by polling.
 */
package com.FendaRen;

import static org.junit.jupiter.api.Assertions.*;

import com.JalbeVan.Entity;
import com.JalbeVan.PhysicsWorld;
import com.SELNEDOR.Parsing.AnimParser;
import com.SELNEDOR.Parsing.AnimationList;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The world's own timer ticks on the event dispatch thread too: a test moves an object by ticking
 * the world inside one task on that thread and stops it there, so the timer moves nothing. Glides
 * run on the real timer, with the durations of the real scroll.anim.
 */
class SideScrollingPhysicsWorldTest {

    /**
     * Read once per class from scroll.anim in the working directory. SCROLL and FAST are the least
     * times the glide tests accept.
     */
    static final AnimationList ANIMATIONS = AnimParser.parseAnimFile(Paths.get("scroll.anim"));
    static final long SCROLL = ANIMATIONS.getAnimationByName("scrollto").getDuration();
    static final long FAST = ANIMATIONS.getAnimationByName("scrolltofast").getDuration();

    /**
     * A 10 by 10 entity of mass 1, the only kind of object these tests move.
     */
    static class Body extends Entity {
        Body(double x, double y) {
            super(x, y, 10, 10);
        }

        @Override
        public double getMass() {
            return 1;
        }
    }

    /**
     * JUnit makes a new instance per test method, so each test gets a fresh world whose focus
     * offsets start at 0.
     */
    private final SideScrollingPhysicsWorld world = new SideScrollingPhysicsWorld(0);
    /**
     * Starts at (300, 200), so with focus offsets (100, 50) the offsets to reach are (200, 150).
     */
    private final Body body = new Body(300, 200);

    /**
     * Rethrows what the task threw, so a failed assertion inside it fails the test with its own
     * message.
     */
    static void onEdt(Runnable task) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Moves the object right by dx in one tick of the world, and stops it.
     */
    void slide(Body object, double dx) {
        // A velocity of dx * 1000 / TIMER_CONSTANT covers exactly dx in one tick; slide(body, 30)
        // takes x from 300 to 330.
        object.accelerate(dx * 1000 / PhysicsWorld.TIMER_CONSTANT);
        world.actionPerformed(null);
        // Stopping the object keeps the real timer, which ticks on the same thread once this task
        // ends, from moving it further.
        object.accelerate(-object.getVelocity());
    }

    /**
     * Waits, with a generous timeout, until the renderer offsets are (x, y).
     *
     * @return the milliseconds since start
     */
    long waitForOffsets(int x, int y, long start) throws Throwable {
        // A one-element array, since the lambda cannot assign a local. Only the event dispatch
        // thread writes it, and invokeAndWait returns after that write.
        boolean[] there = new boolean[1];
        while (true) {
            onEdt(() -> there[0] = world.getRendererXOffset() == x && world.getRendererYOffset() == y);
            if (there[0]) {
                return (System.nanoTime() - start) / 1_000_000;
            }
            // Fails after 10 seconds instead of hanging when no glide reaches (x, y).
            assertTrue(System.nanoTime() - start < 10_000_000_000L, "no glide to " + x + ", " + y);
            // The pause leaves the event dispatch thread free to run the timer ticks that drive
            // the glide.
            Thread.sleep(5);
        }
    }

    @Test
    void focusGlidesToTheObjectWithScrolltoAndRefusesFocusUntilTheGlideEnds() throws Throwable {
        long start = System.nanoTime();
        onEdt(() -> {
            world.addObject(body);
            world.setFocusXOffset(100);
            world.setFocusYOffset(50);
            world.focus(body);
            // The glide begun by focus is still running, so both kinds of focus are refused.
            assertThrows(UnsupportedOperationException.class, () -> world.focus(body));
            assertThrows(UnsupportedOperationException.class, () -> world.focusWithoutScrolling(body));
            // During the glide the focus object stays. The glide is still awaited at (200, 150),
            // though slide has moved the body to 310.
            world.scrollTo(0, 0);
            assertSame(body, world.getFocusObject());
            slide(body, 10);
        });
        assertTrue(waitForOffsets(200, 150, start) >= SCROLL);
        onEdt(() -> {
            // Allowed again now that the glide has ended. slide moves the body to 330, and 330 -
            // 100 = 230.
            world.focusWithoutScrolling(body);
            slide(body, 20);
            assertEquals(230, world.getRendererXOffset());
        });
    }

    @Test
    void focusWithoutScrollingJumpsThereAtOnceAndFollows() throws Throwable {
        onEdt(() -> {
            world.addObject(body);
            world.setFocusXOffset(100);
            world.setFocusYOffset(50);
            world.focusWithoutScrolling(body);
            // 300 - 100 and 200 - 50, set before any tick.
            assertEquals(200, world.getRendererXOffset());
            assertEquals(150, world.getRendererYOffset());
            slide(body, 30);
            assertEquals(230, world.getRendererXOffset());
        });
    }

    @Test
    void eachMoveOfTheFocusedObjectSetsTheOffsetsAndAMoveLongerThanAHundredGlides() throws Throwable {
        Body other = new Body(0, 0);
        long[] start = new long[1];
        onEdt(() -> {
            world.addObject(body);
            world.addObject(other);
            // Focusing body replaces other, so other's slide leaves the offset at body's x of 300.
            world.focusWithoutScrolling(other);
            world.focusWithoutScrolling(body);
            slide(other, 50);
            assertEquals(300, world.getRendererXOffset());
            // A move of exactly 100 still jumps: 300 + 100 = 400.
            slide(body, 100);
            assertEquals(400, world.getRendererXOffset());
            assertEquals(200, world.getRendererYOffset());

            // Taken just before the long move, so the wait measures only that glide.
            start[0] = System.nanoTime();
            // 101 is over the limit. The offset stays at 400 at once, and a glide to 501 begins,
            // during which focusing is refused.
            slide(body, 101);
            assertEquals(400, world.getRendererXOffset());
            assertThrows(UnsupportedOperationException.class, () -> world.focusWithoutScrolling(body));
        });
        assertTrue(waitForOffsets(501, 200, start[0]) >= FAST);
    }

    @Test
    void scrollToDropsTheFocusAndGlidesThere() throws Throwable {
        long start = System.nanoTime();
        onEdt(() -> {
            world.addObject(body);
            world.setFocusXOffset(100);
            world.setFocusYOffset(50);
            world.focusWithoutScrolling(body);
            // The focus offsets are subtracted here too, so (500, 400) becomes (400, 350), and the
            // focus is dropped.
            world.scrollTo(500, 400);
            assertFalse(world.isFocused());
        });
        assertTrue(waitForOffsets(400, 350, start) >= SCROLL);
        onEdt(() -> {
            // With no focus, the move leaves the offset at 400.
            slide(body, 10);
            assertEquals(400, world.getRendererXOffset());
        });
    }

    @Test
    void afterUnfocusMovesNoLongerChangeTheOffsets() throws Throwable {
        Body focusedBefore = new Body(0, 0);
        onEdt(() -> {
            world.addObject(body);
            world.addObject(focusedBefore);
            world.focusWithoutScrolling(focusedBefore);
            world.focusWithoutScrolling(body);
            assertSame(body, world.getFocusObject());
            world.unfocus();
            assertFalse(world.isFocused());
            assertNull(world.getFocusObject());
            // Neither the unfocused body nor the object focused before it moves the offset off
            // 300.
            slide(body, 10);
            slide(focusedBefore, 10);
            assertEquals(300, world.getRendererXOffset());
        });
    }

    @Test
    void focusOffsetsTakeEffectOnTheNextMove() throws Throwable {
        onEdt(() -> {
            world.addObject(body);
            world.focusWithoutScrolling(body);
            // New focus offsets do nothing until the object moves. slide puts it at (310, 200), so
            // 310 - 250 = 60 and 200 - (-20) = 220.
            world.setFocusXOffset(250);
            world.setFocusYOffset(-20);
            slide(body, 10);
            assertEquals(60, world.getRendererXOffset());
            assertEquals(220, world.getRendererYOffset());
        });
    }
}
