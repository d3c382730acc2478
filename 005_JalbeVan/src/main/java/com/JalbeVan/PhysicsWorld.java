package com.JalbeVan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * This class describes a world in JalbeVan where different kinds of objects can exist and interact with each other.
 * Each world has a gravitational constant which is the amount of velocity gained by a gravitationally effected object
 * in the direction and sense of the world's gravitational constant. Every world also has a timer constant which is the
 * time between each physics calculation in the world (in milliseconds). Note: By default the timer constant is 25.
 *
 */
public class PhysicsWorld implements ActionListener{

    /**
     * The constant time delay between each calculation of the world measured in milliseconds.
     */
    private static final int TIMER_CONSTANT = 25;

    /**
     * The current gravitational constant downwards of the world.
     */
    private double gravitationalConstant;

    /**
     * The current gravitational constant upwards of the world.
     */
    private double antiGravitationalConstant;

    /**
     * The current gravitational constant to the left of the world.
     */
    private double leftGravitationalConstant;

    /**
     * The current gravitational constant to the right of the world.
     */
    private double rightGravitationalConstant;

    /**
     * The list of physicsObjects that are in this world.
     */
    private List<PhysicsObject> physicsObjects;

    /**
     * The list of the gravitationalObjects that are in this world.
     */
    private List<GravitationalObject> gravitationalObjects;

    /**
     * The Timer that keeps track of when to move all the objects in the world.
     */
    private Timer movementTimer;


    /**
     * Constructs a new world with is gravitational constant downwards as defined by the given input. Note: The input
     * will be divided by 40. This means that if your input is 9.82 you will actually get a world
     * whose space has a gravitational constant of 9.82/40 = 0.245.
     *
     * @param gravitationalConstant the strength of the gravity down in the world per second
     */
    public PhysicsWorld(double gravitationalConstant){
        // The timer ticks every 25 ms, which is 40 ticks per second, so dividing by 40 turns a
        // per-second value into a per-tick value. Example: 9.82 becomes 0.2455.
        this.gravitationalConstant = gravitationalConstant/40.0;
        antiGravitationalConstant = 0;
        leftGravitationalConstant = 0;
        rightGravitationalConstant = 0;

        physicsObjects = new ArrayList<PhysicsObject>();
        gravitationalObjects = new ArrayList<GravitationalObject>();

        // A Swing Timer calls actionPerformed on the event dispatch thread, so moves and listener
        // callbacks share one thread. The world starts moving objects as soon as it is
        // constructed.
        movementTimer = new Timer(TIMER_CONSTANT,this);
        movementTimer.start();
    }

    /**
     * Adds a PhysicsObject to this world. The given object will now be affected by this world and also be able
     * to collide with other objects in it.
     *
     * @param object the object to be added to this world
     */
    public void addObject(PhysicsObject object){
        // setWorld first removes the object from any world it is in, this one included, so adding
        // it twice leaves a single entry in each list.
        object.setWorld(this);
        physicsObjects.add(object);
        if (object instanceof GravitationalObject){
            gravitationalObjects.add((GravitationalObject)object);
        }
    }

    /**
     * Removes a PhysicsObject from this world. The given object will no longer be affected by this world
     * nor be able to collide with anything else in it.
     *
     * @param object the object to be removed from this world
     */
    public void removeObject(PhysicsObject object){
        object.setWorld(null);
        // Removing an object that is not in the list does nothing.
        physicsObjects.remove(object);
        if (object instanceof GravitationalObject){
            gravitationalObjects.remove(object);
        }
    }

    /**
     * Gets the maximal possible movement that the given Entity can be subjected to in the side way direction without it colliding
     * with any other object in this world.
     *
     * @param e the entity whose maximal possible side way movement will be calculated
     * @return the maximal possible side way movement of the given Entity.
     */
    int getMaximalPossibleXMovement(Entity e) {
        // A non-negative distance, rounded up, so when nothing blocks the entity, moving either way
        // is not capped below its speed. Example: 2.3 and -2.3 give 3. The caller applies the sign.
        int max = (int)Math.ceil(Math.abs(e.getSideWayVelocity()));
        // Only a velocity of 0 gives 0 and skips the scan.
        if (max == 0) return 0;
        for (PhysicsObject physicsObject : physicsObjects) {
            if (physicsObject.isSolid()) {
                // Strict comparisons make the boxes half-open: an object that only shares an edge
                // row does not block.
                if (physicsObject.getY() < e.getY() + e.getHeight() && physicsObject.getY() + physicsObject.getHeight() > e.getY()){
                    if (e.getSideWayVelocity() < 0){
                        // Only objects wholly on the side of travel count; objects already
                        // overlapping the entity are ignored.
                        if (e.getX() >= physicsObject.getX() + physicsObject.getWidth()){
                            // Example: entity at x=50, blocker at x=30 with width 10, so the gap
                            // is 10.
                            max = Math.min(e.getX() - (physicsObject.getX() + physicsObject.getWidth()), max);
                        }
                    }else{
                        if (e.getX() + e.getWidth() <= physicsObject.getX()){
                            // Example: entity at x=10 with width 5, blocker at x=20, so the gap is
                            // 5.
                            max = Math.min(physicsObject.getX() - (e.getX() + e.getWidth()),max);
                        }
                    }
                }
            }
        }
        return max;
    }

    /**
     * Gets the maximal possible movement that the given GravitationalObject can be subjected to in its vertical direction of travel without it colliding
     * with any other object in this world.
     *
     * @param go the gravitationalObject whose maximal possible vertical movement will be calculated
     * @return the maximal possible vertical movement of the given PhysicsObject, as a non-negative distance.
     */
    int getMaximalPossibleYMovement(GravitationalObject go) {
        int max = (int)Math.ceil(Math.abs(go.getDownwardVelocity()));
        if (max == 0) return 0;
        for (PhysicsObject physicsObject : physicsObjects) {
            if (physicsObject.isSolid()) {
                // Same half-open overlap test as the side way case, but on the x axis. With a
                // positive height, an object never blocks itself, because its own bottom is below
                // its own top.
                if (physicsObject.getX() < go.getX()+go.getWidth() && physicsObject.getX()+physicsObject.getWidth() > go.getX()){
                    if (go.getDownwardVelocity() < 0){
                        if (go.getY() >= physicsObject.getY() + physicsObject.getHeight()){
                            max = Math.min(go.getY() - (physicsObject.getY() + physicsObject.getHeight()), max);
                        }
                    }else{
                        if (go.getY() + go.getHeight() <= physicsObject.getY()){
                            // Example: object at y=0 with height 10, floor at y=14, so it can fall
                            // at most 4.
                            max = Math.min(physicsObject.getY() - (go.getY() + go.getHeight()),max);
                        }
                    }
                }
            }
        }
        return max;
    }

    /**
     * Gets the PhysicsObject that is positioned directly below the given object.
     *
     * @param object the PhysicsObject whose object below should be returned.
     * @return the PhysicsObject that is positioned directly below the given object
     */
    PhysicsObject getObjectBelow(PhysicsObject object){
        for (PhysicsObject physicsObject : physicsObjects){
            // Must overlap horizontally by at least one pixel; touching only at a corner does not
            // count.
            if (physicsObject.isSolid() && physicsObject != object && physicsObject.getX() < object.getX() + object.getWidth() && physicsObject.getX() + physicsObject.getWidth() > object.getX()){
                // Requires exact contact: bottom edge equals top edge. The first match in
                // insertion order wins.
                if (object.getY() + object.getHeight() == physicsObject.getY()){
                    return physicsObject;
                }
            }
        }
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Objects move in insertion order, so later objects see earlier ones already moved. Adding
        // or removing objects from within move() changes this list during iteration.
        for (GravitationalObject gravitationalObject : gravitationalObjects){
            gravitationalObject.move();
        }
    }

    /**
     * Gets the current downward gravitation constant of this world.
     *
     * @return the gravitational constant downward
     */
    public double getGravitationalConstant() {
        // Returns the per-tick value. Passing it back into the setter would divide it by 40 again.
        return gravitationalConstant;
    }

    /**
     * Sets the current gravitation constant of the world. Note: The input will be divided by 40. This means
     * that if your input is 9.82 you will actually get a world whose space has a gravitational constant of 9.82/40 = 0.245.
     *
     * @param gravitationalConstant the new gravitational constant of the world
     */
    public void setGravitationalConstant(double gravitationalConstant) {
        this.gravitationalConstant = gravitationalConstant/40.0;
    }

    /**
     * Gets the current upward gravitational constant of the world.
     *
     * @return the upward gravitational constant of the world
     */
    public double getAntiGravitationalConstant() {
        return antiGravitationalConstant;
    }

    /**
     * Sets the current upward gravitation constant of the world. Note: The input will be divided by 40. This means
     * that if your input is 9.82 you will actually get a world whose space has a upward gravitational constant of 9.82/40 = 0.245.
     *
     * @param antiGravitationalConstant the new upward constant of the world
     */
    public void setAntiGravitationalConstant(double antiGravitationalConstant) {
        // Subtracted from the downward gravity every tick, so equal upward and downward values
        // cancel out.
        this.antiGravitationalConstant = antiGravitationalConstant/40.0;
    }

    /**
     * Gets the current gravitational constant to the left of the world.
     *
     * @return the gravitational constant to the left of the world
     */
    public double getLeftGravitationalConstant() {
        return leftGravitationalConstant;
    }

    /**
     * Sets the current gravitational constant to the left of the world.  Note: The input will be divided by 40. This means
     * that if your input is 9.82 you will actually get a world whose space has a left gravitational constant of 9.82/40 = 0.245.
     *
     * @param leftGravitationalConstant the gravitational constant to the left of the world
     */
    public void setLeftGravitationalConstant(double leftGravitationalConstant) {
        // Subtracted from the side way velocity every tick, so equal left and right values cancel
        // out.
        this.leftGravitationalConstant = leftGravitationalConstant/40.0;
    }

    /**
     * Gets the current gravitational constant to the right of the world.
     *
     * @return the gravitational constant to the right of the world
     */
    public double getRightGravitationalConstant() {
        return rightGravitationalConstant;
    }

    /**
     * Sets the current gravitational constant to the right of the world. Note: The input will be divided by 40. This means
     * that if your input is 9.82 you will actually get a world whose space has a right gravitational constant of 9.82/40 = 0.245.
     *
     * @param rightGravitationalConstant the gravitational constant to the right of the world
     */
    public void setRightGravitationalConstant(double rightGravitationalConstant) {
        this.rightGravitationalConstant = rightGravitationalConstant/40.0;
    }
}
