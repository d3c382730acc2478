/*
 * Checks PhysicsWorld with whole-pixel coordinates, where a horizontal velocity is in pixels per
 * tick. The timer ticks at most once per TIMER_CONSTANT milliseconds, and gravity is added to the
 * downward velocity before each move. Objects land flush on solids but pass through entities,
 * friction stops sliders without reversing them, and solids stop sideways and upward moves. Adding
 * an object to a second world takes it out of the first. It also checks overlap queries and the
 * order of MovementEvents. Most tests tick by hand inside onEdt; a gravity of 40 adds 1 to the
 * downward velocity each tick, and 80 adds 2.
 */
package com.JalbeVan;

import static org.junit.jupiter.api.Assertions.*;

import com.JalbeVan.event.MovementEvent;
import com.JalbeVan.event.MovementListener;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Each world also ticks on its own timer, on the event dispatch thread; a test sets up, ticks and
 * checks inside one task on that thread, so no timer tick falls in between.
 */
class PhysicsWorldTest {

    /**
     * A solid block with a per-instance friction constant and int position and size, used as
     * floor, wall and ceiling.
     */
    static class Block extends PhysicsObject {
        private final double friction;

        Block(int x, int y, int width, int height, double friction) {
            super(x, y, width, height);
            this.friction = friction;
        }

        @Override
        public boolean isSolid() {
            return true;
        }

        @Override
        public double getFrictionConstant() {
            return friction;
        }
    }

    /**
     * A 10 by 10 entity of mass 1 at a whole-pixel position.
     */
    static class Body extends Entity {
        Body(int x, int y) {
            super(x, y, 10, 10);
        }

        @Override
        public double getMass() {
            return 1;
        }
    }

    /**
     * Runs the task on the event dispatch thread, rethrowing its own exception so assertion
     * messages are kept.
     */
    static void onEdt(Runnable task) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Ticks by calling actionPerformed with a null event, once per requested time.
     */
    static void tick(PhysicsWorld world, int times) {
        for (int i = 0; i < times; i++) {
            world.actionPerformed(null);
        }
    }

    @Test
    void worldMovesAddedObjectsOnItsOwnTimerOnceEveryTimerConstant() throws Throwable {
        AtomicInteger ticks = new AtomicInteger();
        long start = System.nanoTime();
        PhysicsWorld world = new PhysicsWorld(25);
        // Each call to move is counted as one tick of the world's own timer.
        Body body = new Body(0, 0) {
            @Override
            public void move() {
                ticks.incrementAndGet();
                super.move();
            }
        };
        onEdt(() -> {
            // The block lies 90 pixels below the body, so with gravity 25 the body falls and its y
            // turns positive.
            world.addObject(new Block(0, 100, 10, 10, 0.5));
            world.addObject(body);
        });

        long deadline = System.nanoTime() + 10_000_000_000L;
        // Polls for up to 10 seconds, sleeping so the event dispatch thread can run the timer.
        while (ticks.get() < 10 && System.nanoTime() < deadline) {
            Thread.sleep(5);
        }
        int counted = ticks.get();
        double elapsedMs = (System.nanoTime() - start) / 1e6;

        assertTrue(counted >= 10, "the timer did not tick");
        // A timer may run late, never early.
        assertTrue(counted <= elapsedMs / PhysicsWorld.TIMER_CONSTANT + 2, counted + " ticks in " + elapsedMs + " ms");
        // Read on the event dispatch thread, where the moves happen.
        onEdt(() -> assertTrue(body.getY() > 0));
    }

    @Test
    void fallingObjectMovesByItsVelocityEachTickAndLandsFlushOnASolidButNotOnAnEntity() throws Throwable {
        onEdt(() -> {
            PhysicsWorld pulling = new PhysicsWorld(40);
            Body dropped = new Body(0, 0);
            Body pushedUp = new Body(20, 0);
            pulling.addObject(dropped);
            pulling.addObject(pushedUp);
            // Starting at -3, the velocity before each move is -2, then -1, then 0. The body rises
            // 2 and then 1 pixel, ending at y -3.
            pushedUp.accelerateUpward(-3);
            tick(pulling, 3);
            // Velocities of 1, 2 and 3 pixels give y = 6 after three ticks.
            assertEquals(1 + 2 + 3, dropped.getY());
            assertEquals(-2 - 1, pushedUp.getY());

            PhysicsWorld world = new PhysicsWorld(25);
            // The floor spans x 0 to 100 with its top at y 100; resting sits on it at y 90.
            Block floor = new Block(0, 100, 100, 10, 0.5);
            Body resting = new Body(0, 90);
            Body falling = new Body(0, 0);
            world.addObject(floor);
            world.addObject(resting);
            world.addObject(falling);

            // 60 ticks bring the falling body down with its bottom flush at 100 and its downward
            // velocity at 0.
            tick(world, 60);
            assertEquals(100, falling.getY() + falling.getHeight());
            assertEquals(0, falling.getDownwardVelocity());
            tick(world, 20);
            // falling ends up overlapping resting at the same x, so entities do not hold each
            // other up. Neither sinks through the floor during 20 more ticks.
            assertEquals(90, falling.getY());
            assertEquals(90, resting.getY());
        });
    }

    @Test
    void frictionSlowsASlidingEntityToAStopWithoutTurningItRoundButNotInTheAir() throws Throwable {
        onEdt(() -> {
            PhysicsWorld world = new PhysicsWorld(25);
            // The floor runs from x -1000 to 1000, under bodies placed at y 90.
            world.addObject(new Block(-1000, 100, 2000, 10, 0.5));
            for (int direction : new int[] {1, -1}) {
                Body body = new Body(0, 90);
                world.addObject(body);
                // 10 pixels a tick to the right on the first pass and to the left on the second.
                body.accelerate(10 * direction);
                double previousX = body.getX();
                for (int i = 0; i < 100; i++) {
                    tick(world, 1);
                    // Friction may bring the step down to zero but must never turn it the other
                    // way.
                    assertTrue((body.getX() - previousX) * direction >= 0, "turned round at tick " + i);
                    assertTrue(body.getVelocity() * direction >= 0);
                    previousX = body.getX();
                }
                // Stopped fully within 100 ticks, after more than 50 pixels.
                assertEquals(0, body.getVelocity());
                assertTrue(body.getX() * direction > 50);
                // Removed so that the leftward pass slides on its own.
                world.removeObject(body);
            }

            Body flying = new Body(0, -1000);
            world.addObject(flying);
            // High above the floor there is no friction: 10 ticks of -10 give x = -100, with the
            // velocity unchanged.
            flying.accelerate(-10);
            tick(world, 10);
            assertEquals(-10, flying.getVelocity());
            assertEquals(-100, flying.getX());
        });
    }

    @Test
    void solidInTheWayStopsAnEntityFlushMovingRightAndLeft() throws Throwable {
        onEdt(() -> {
            PhysicsWorld world = new PhysicsWorld(0);
            // Walls span x 100 to 110 and -110 to -100, each covering y -50 to 50. Gravity 0 keeps
            // the body at y 0.
            world.addObject(new Block(100, -50, 10, 100, 0.5));
            world.addObject(new Block(-110, -50, 10, 100, 0.5));
            Body body = new Body(0, 0);
            world.addObject(body);

            body.accelerate(10);
            // 20 ticks of 10 would reach x 200. The body stops at x 90, right edge flush with the
            // wall at 100.
            tick(world, 20);
            assertEquals(100, body.getX() + body.getWidth());
            assertEquals(0, body.getVelocity());

            body.accelerate(-10);
            // From 90, 30 ticks left would pass -200; the body stops flush with the left wall at
            // -100.
            tick(world, 30);
            assertEquals(-100, body.getX());
            assertEquals(0, body.getVelocity());
        });
    }

    @Test
    void sidewaysGravityPushesAndAntiGravityLiftsUpToASolidAbove() throws Throwable {
        onEdt(() -> {
            PhysicsWorld world = new PhysicsWorld(0);
            Body body = new Body(0, 0);
            world.addObject(body);
            // With downward gravity 0, right 10 builds rightward velocity, then left 20 over 20
            // ticks outweighs it.
            world.setRightGravitationalConstant(10);
            tick(world, 10);
            assertTrue(body.getVelocity() > 0 && body.getX() > 0);
            world.setRightGravitationalConstant(0);
            world.setLeftGravitationalConstant(20);
            tick(world, 20);
            assertTrue(body.getVelocity() < 0);

            PhysicsWorld lifting = new PhysicsWorld(25);
            // Anti-gravity 50 outweighs gravity 25. The body rises until its top meets the block's
            // bottom at y -90 and has no downward velocity left.
            lifting.setAntiGravitationalConstant(50);
            lifting.addObject(new Block(0, -100, 10, 10, 0.5));
            Body rising = new Body(0, 0);
            lifting.addObject(rising);
            tick(lifting, 100);
            assertEquals(-90, rising.getY());
            assertEquals(0, rising.getDownwardVelocity());

            PhysicsWorld jumping = new PhysicsWorld(25);
            jumping.addObject(new Block(0, -100, 10, 10, 0.5));
            Body jumper = new Body(0, 0);
            jumping.addObject(jumper);
            // Negative downward velocity moves up. The loop ticks while the body rises, at most
            // 100 times, and the jump must end flush under the block.
            jumper.accelerateUpward(-20);
            for (int i = 0; i < 100 && jumper.getDownwardVelocity() < 0; i++) {
                tick(jumping, 1);
            }
            assertEquals(-90, jumper.getY());
        });
    }

    @Test
    void addingToASecondWorldLeavesTheFirstAndARemovedObjectNeitherMovesNorBlocks() throws Throwable {
        onEdt(() -> {
            PhysicsWorld first = new PhysicsWorld(25);
            PhysicsWorld second = new PhysicsWorld(0);
            Body body = new Body(0, 0);
            first.addObject(body);
            assertTrue(body.isInWorld());
            // This moves the body out of first, so 10 of first's ticks leave y at 0 while the body
            // still counts as in a world.
            second.addObject(body);
            tick(first, 10);
            assertEquals(0, body.getY());
            assertTrue(body.isInWorld());

            second.removeObject(body);
            assertFalse(body.isInWorld());

            Block wall = new Block(20, 0, 10, 10, 0.5);
            second.addObject(wall);
            second.removeObject(wall);
            // The wall at x 20 is gone, so 10 ticks of 10 carry the body through its place to x
            // 100.
            second.addObject(body);
            body.accelerate(10);
            tick(second, 10);
            assertEquals(100, body.getX());
        });
    }

    @Test
    void getIntersectingGivesOverlappingObjectsButNotThoseSharingAnEdge() throws Throwable {
        onEdt(() -> {
            PhysicsWorld world = new PhysicsWorld(0);
            Block a = new Block(0, 0, 10, 10, 0.5);
            Block overlapping = new Block(5, 5, 10, 10, 0.5);
            world.addObject(a);
            world.addObject(overlapping);
            world.addObject(new Block(10, 0, 10, 10, 0.5));
            world.addObject(new Block(0, 10, 10, 10, 0.5));
            // Blocks sharing only an edge with a are left out. The list, compared in order, holds
            // a and then overlapping.
            assertEquals(List.of(a, overlapping), world.getIntersecting(a));
        });
    }

    @Test
    void eachMoveFiresAnEventForOneAxisAtOnceBeforeTheCoordinateChanges() throws Throwable {
        onEdt(() -> {
            // Gravity 80 adds 2 to the downward velocity, so this tick's vertical move takes y
            // from 0 to 2.
            PhysicsWorld world = new PhysicsWorld(80);
            Body body = new Body(0, 0);
            world.addObject(body);
            List<MovementEvent> events = new ArrayList<>();
            List<Integer> xSeen = new ArrayList<>();
            MovementListener listener = event -> {
                events.add(event);
                // getX gives an int here, so xSeen holds Integers.
                xSeen.add(body.getX());
            };
            body.addMovementListener(listener);
            body.accelerate(10);
            tick(world, 1);

            // One tick fires two events: first the vertical move, from y 0 to 2, then the
            // horizontal move, from x 0 to 10 at y 2.
            assertEquals(2, events.size());
            MovementEvent fall = events.get(0), slide = events.get(1);
            assertSame(body, fall.getSource());
            assertArrayEquals(new double[] {0, 0, 0, 2}, new double[] {fall.getOldX(), fall.getNewX(), fall.getOldY(), fall.getNewY()});
            assertArrayEquals(new double[] {0, 10, 2, 2}, new double[] {slide.getOldX(), slide.getNewX(), slide.getOldY(), slide.getNewY()});
            // The listener saw x at 0 both times, so each event fires before its coordinate
            // changes.
            assertEquals(List.of(0, 0), xSeen);

            body.removeMovementListener(listener);
            tick(world, 1);
            // After removal no more events are recorded.
            assertEquals(2, events.size());
        });
    }
}
