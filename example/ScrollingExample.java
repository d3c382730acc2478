/*
 * Builds a side-scrolling world with a floor, a wall and a player, has the camera focus on the
 * player, pushes the player, then scrolls the camera away, printing the player's position and the
 * renderer offsets every 250 ms after each step. Every change to and read of the world runs on the
 * Swing event dispatch thread through invokeAndWait.
 */
import com.FendaRen.SideScrollingPhysicsWorld;
import com.JalbeVan.Entity;
import com.JalbeVan.PhysicsObject;

import javax.swing.SwingUtilities;

/**
 * A player drops onto a floor while the camera glides to it, is pushed towards a wall, slows with
 * friction and stops at the wall while the camera follows it; then the camera scrolls away. Run it
 * from 001_FendaRen/ or 002_FendaRen/, where scroll.anim lies.
 */
public class ScrollingExample {

    /**
     * Set when the class loads, so printed times count from then, not from the start of main.
     */
    private static final long START = System.nanoTime();

    public static void main(String[] args) throws Exception {
        SideScrollingPhysicsWorld world = new SideScrollingPhysicsWorld(600);
        Player player = new Player(100, 0);
        SwingUtilities.invokeAndWait(() -> {
            world.addObject(new Block(0, 300, 800, 20));
            world.addObject(new Block(400, 200, 20, 100));
            world.addObject(player);
            world.setFocusXOffset(320);
            world.setFocusYOffset(240);
            world.focus(player);
        });
        System.out.println("focus: the camera glides to the player, which falls onto the floor at y 300");
        print(world, player, 6);

        SwingUtilities.invokeAndWait(() -> player.accelerate(400));
        System.out.println("push: the camera follows the player, friction slows it, the wall at x 400 stops it");
        print(world, player, 8);

        SwingUtilities.invokeAndWait(() -> world.scrollTo(0, 0));
        System.out.println("scrollTo(0, 0): the camera drops the player and glides away");
        print(world, player, 4);
        // Ends the JVM explicitly, since the Swing event dispatch thread that invokeAndWait starts
        // may otherwise keep it running.
        System.exit(0);
    }

    /**
     * Each of the times lines comes 250 ms after the last, so 6, 8 and 4 lines cover about 1.5, 2
     * and 1 seconds.
     */
    private static void print(SideScrollingPhysicsWorld world, Player player, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Thread.sleep(250);
            SwingUtilities.invokeAndWait(() -> System.out.printf("%5.2f s  player (%5.1f, %5.1f)  renderer offsets (%4d, %4d)%n",
                    (System.nanoTime() - START) / 1e9, player.getX(), player.getY(),
                    world.getRendererXOffset(), world.getRendererYOffset()));
        }
    }
}

class Block extends PhysicsObject {

    Block(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    @Override
    public boolean isSolid() {
        return true;
    }

    @Override
    public double getFrictionConstant() {
        return 0.4;
    }
}

class Player extends Entity {

    Player(double x, double y) {
        super(x, y, 20, 20);
    }

    @Override
    public double getMass() {
        return 1;
    }
}
