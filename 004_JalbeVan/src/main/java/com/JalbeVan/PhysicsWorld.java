package com.JalbeVan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * A PhysicsWorld is a class that manages gravitational objects and physicsobjects.
 * It is also able to detect if an object is solid and intersecting others.
 * @see PhysicsObject
 * @see GravitationalObject
 * @see Entity
 */
public class PhysicsWorld implements ActionListener {
    /**
     * This constant is the number of milliseconds each movement tick simulates
     */
    public static double TIMER_CONSTANT = 25;

    /**
     * The downward force of this world
     */
    private double gravitationalConstant;

    /**
     * The upward force of this world
     */
    private double antiGravitationalConstant;

    /**
     * The leftward force of this world
     */
    private double leftGravitationalConstant;

    /**
     * The rightward force of this world
     */
    private double rightGravitationalConstant;

    /**
     * Every object, solid or not, used for intersection, collision and ground lookups.
     */
    private List<PhysicsObject> physicsObjects;
    /**
     * The subset of physicsObjects that the timer moves each tick.
     */
    private List<GravitationalObject> gravitationalObjects;
    /**
     * A Swing Timer fires on the event dispatch thread, so ticks and changes to these lists belong
     * on that thread.
     */
    private Timer movementTimer;

    /**
     * This constructor initializes the world
     * @param gravitationalConstant the gravitational force of the world
     */
    public PhysicsWorld(double gravitationalConstant) {
        this.gravitationalConstant = gravitationalConstant;
        antiGravitationalConstant = 0;
        leftGravitationalConstant = 0;
        rightGravitationalConstant = 0;
        physicsObjects = new ArrayList<>();
        gravitationalObjects = new ArrayList<>();
        // One tick every TIMER_CONSTANT (25) ms, the time each tick advances motion by. Ticks start
        // here, before any object is added.
        movementTimer = new Timer((int) TIMER_CONSTANT, this);

        // Start the timer, so the objects can move
        movementTimer.start();
    }

    /**
     * This method adds an object to the physicsObjects list.
     * If it is a GravitationalObject it is also added to the gravitationalObjects list.
     * @param object an object we should add to the list
     */
    public void addObject(PhysicsObject object) {
        // setWorld first takes the object out of any world it is in, including this one, so it is
        // never listed twice.
        object.setWorld(this);
        physicsObjects.add(object);

        // Only gravitational objects are moved; other objects stay where they were placed.
        if(object instanceof GravitationalObject) {
            gravitationalObjects.add((GravitationalObject) object);
        }
    }

    /**
     * This method removes an object from the physicsObjects list.
     * @param object an object we should remove from the list
     */
    public void removeObject(PhysicsObject object) {
        // setWorld(null) re-enters removeObject once; the inner call empties the lists of this
        // object, and the removals below then find nothing.
        object.setWorld(null);
        physicsObjects.remove(object);

        if(object instanceof GravitationalObject) {
            gravitationalObjects.remove(object);
        }
    }

    /**
     * This method returns a list of all PhysicsObjects
     * that are intersecting the given object
     * @param object the object we are checking for intersection
     * @return A list of all intersecting objects
     */
    public List<PhysicsObject> getIntersecting(PhysicsObject object) {
        // initialize the return list
        List<PhysicsObject> intersecting = new ArrayList<>();

        // Iterate through all objects
        for(PhysicsObject physicsObject : physicsObjects) {
            // Do the intersection checking
            if(physicsObject.getY() < object.getY() + object.getHeight() && physicsObject.getY() + physicsObject.getHeight() > object.getY() &&
            physicsObject.getX() < object.getX() + object.getWidth() && physicsObject.getX() + physicsObject.getWidth() > object.getX()) {
                // Strict comparisons: shapes that only touch, e.g. x 0 width 10 and x 10, do not
                // intersect. The object itself is included when it has positive width and height.
                intersecting.add(physicsObject);
            }
        }

        return intersecting;
    }

    /**
     * This method will calculate the maximal possible movement in the x-axis
     * without intersecting with any object
     * @param e The entity we should move
     * @return Returns the maximal possible movement without intersecting
     */
    int getMaximalPossibleXMovement(Entity e) {
        // initialize the normal movement
        int max = (int) Math.ceil(Math.abs(e.getSideWayVelocity()));

        // if max is zero then no movement is possible
        if(max == 0)
            return 0;

        // iterate through all objects
        for(PhysicsObject physicsObject : physicsObjects) {
            // check if the object is solid, and if it is inside the y range
            if(physicsObject.isSolid() && (physicsObject.getY() < e.getY() + e.getHeight() && physicsObject.getY() + physicsObject.getHeight() > e.getY())) {
                // check movement direction
                if(e.getSideWayVelocity() < 0) {
                    // The starting cap is ceil(|velocity|), e.g. 0.3 gives 1; the result is a
                    // non-negative distance and the caller applies the sign. Moving left, only
                    // solids wholly to the left and strictly overlapping in y count, so a floor
                    // the entity stands on does not block it; solids already overlapping are
                    // ignored.
                    if(e.getX() >= physicsObject.getX() + physicsObject.getWidth()) {
                        // e.g. entity at x 50 and a solid at x 30 with width 15 give a gap of 5.
                        max = Math.min(e.getX() - (physicsObject.getX() + physicsObject.getWidth()), max);
                    }
                } else {
                    // Moving right (or at zero velocity), only solids starting at or beyond the
                    // entity's right edge count.
                    if(e.getX() + e.getWidth() <= physicsObject.getX()) {
                        // e.g. entity at x 0 with width 10 and a solid at x 14 give a gap of 4.
                        max = Math.min(physicsObject.getX() - (e.getX() + e.getWidth()), max);
                    }
                }
            }
        }

        // return the maximal possible movement
        return max;
    }

    /**
     * This method will calculate the maximal possible movement in the y-axis
     * without intersecting with any object
     * @param go The gravitational object we should move
     * @return Returns the maximal possible movement without intersecting
     */
    int getMaximalPossibleYMovement(GravitationalObject go) {
        // initialize the normal movement
        int max = (int) Math.ceil(Math.abs(go.getDownwardVelocity()));

        // if max is zero then no movement is possible
        if(max == 0)
            return 0;

        // iterate through all objects
        for(PhysicsObject physicsObject : physicsObjects) {

            // check if the object is solid, and if it is inside the x range
            if(physicsObject.isSolid() && (physicsObject.getX() < go.getX() + go.getWidth() && physicsObject.getX() + physicsObject.getWidth() > go.getX())) {
                // check movement direction
                if(go.getDownwardVelocity() < 0) {
                    // Same rules vertically: negative velocity is upward, and only solids whose
                    // bottom is at or above the object's top count. The cap is ceil(|velocity|),
                    // e.g. 0.25 gives 1.
                    if(go.getY() >= physicsObject.getY() + physicsObject.getHeight()) {
                        max = Math.min(go.getY() - (physicsObject.getY() + physicsObject.getHeight()), max);
                    }
                } else {
                    if(go.getY() + go.getHeight() <= physicsObject.getY()) {
                        // A gap of 0 when standing on a solid makes the result 0, which the caller
                        // uses to stop the fall.
                        max = Math.min(physicsObject.getY() - (go.getY() + go.getHeight()), max);
                    }
                }
            }
        }

        // return the maximal possible movement
        return max;
    }

    /**
     * This method will find which object is below this object
     * @param object The object we we want to know what is below it
     * @return Returns the object that is underneath the object
     */
    PhysicsObject getObjectBelow(PhysicsObject object) {
        // iterate through all objects
        for(PhysicsObject physicsObject : physicsObjects) {
            // check if we are solid, if we aren't then keep searching
            if(!physicsObject.isSolid() || (physicsObject == object || !(physicsObject.getX() < object.getX() + object.getWidth() && physicsObject.getX() + physicsObject.getWidth() > object.getX()))) {
                // Skips non-solids, the object itself, and solids without strict horizontal
                // overlap, so a block touching only the side is not ground.
                continue;
            }

            // we found a solid object, let's see if it is directly below the object.
            if(object.getY()  + object.getHeight() == physicsObject.getY()) {
                // Exact contact only: the bottom edge must equal the solid's top. The first match
                // in list order is returned.
                return physicsObject;
            }
        }

        // null means nothing solid is directly underneath; Entity.move then applies no friction.
        return null;
    }

    /**
     * This method is invoked everytime the movementTimer triggers a tick
     * @param e the timer event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Objects move one after another in insertion order, so later ones see earlier ones' new
        // positions. Adding or removing objects from within a move or listener changes this list
        // while it is iterated and throws ConcurrentModificationException.
        for(GravitationalObject gravitationalObject : gravitationalObjects) {
            gravitationalObject.move();
        }
    }

    /**
     * This method returns the property gravitationalConstant
     * @return Returns the value of the gravitational constant
     */
    public double getGravitationalConstant() {
        return gravitationalConstant;
    }

    /**
     * This method sets the gravitational constant.
     * @param gravitationalConstant the value we want to set the gravitational constant to
     */
    public void setGravitationalConstant(double gravitationalConstant) {
        // Read on every tick, so a change applies from the next tick; it also scales the normal
        // force used for friction.
        this.gravitationalConstant = gravitationalConstant;
    }

    /**
     * This method returns the property antiGravitationalConstant
     * @return Returns the value of the anti-gravitational constant
     */
    public double getAntiGravitationalConstant() {
        return antiGravitationalConstant;
    }

    /**
     * This method sets the anti gravitational constant.
     * @param antiGravitationalConstant the value we want to set the anti-gravitational constant to
     */
    public void setAntiGravitationalConstant(double antiGravitationalConstant) {
        // Subtracted from gravity both in vertical acceleration and in the normal force used for
        // friction in Entity.move.
        this.antiGravitationalConstant = antiGravitationalConstant;
    }

    /**
     * This method returns the property leftGravitationalConstant
     * @return Returns the value of the left gravitational constant
     */
    public double getLeftGravitationalConstant() {
        return leftGravitationalConstant;
    }

    /**
     * This method sets the left gravitational constant
     * @param leftGravitationalConstant the value we want to set the left gravitational constant to
     */
    public void setLeftGravitationalConstant(double leftGravitationalConstant) {
        // Subtracted from the sideways velocity each tick, so larger values push left.
        this.leftGravitationalConstant = leftGravitationalConstant;
    }

    /**
     * This method returns the property rightGravitationalConstant
     * @return Returns the value of the right gravitational constant
     */
    public double getRightGravitationalConstant() {
        return rightGravitationalConstant;
    }

    /**
     * This method sets the right gravitational constant
     * @param rightGravitationalConstant the value we want to set the right gravitational constant to
     */
    public void setRightGravitationalConstant(double rightGravitationalConstant) {
        this.rightGravitationalConstant = rightGravitationalConstant;
    }
}
