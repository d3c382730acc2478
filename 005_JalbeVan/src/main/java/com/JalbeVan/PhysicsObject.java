package com.JalbeVan;

import com.JalbeVan.event.MovementEvent;
import com.JalbeVan.event.MovementListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The class describes an object based in the JalbeVan world. It can either be in a PhysicsWorld or it can be outside.
 * As long as a PhysicsObject isn't in a PhysicsWorld it will be useless. While in a PhysicsWorld the object might collide
 * with other objects, based in gravitational forces or in some other way be influenced by the world it resides in.
 *
 */
public abstract class PhysicsObject {

    /**
     * The list of listeners that listens to when this PhysicsObject moves.
     */
    private List<MovementListener> listeners;

    /**
     * The world that this physicsObject is in.
     */
    protected PhysicsWorld world;

    /**
     * The x coordinate of the object inside its world.
     */
    private int x;

    /**
     * The y coordinate of the object inside its world.
     */
    private int y;

    /**
     * The width of the object.
     */
    private int width;

    /**
     * The height of the object.
     */
    private int height;

    /**
     * Constructs a PhysicsObject with the given x-y coordinates and the given width and height. Note: The PhysicsObject
     * will not be in a world when the constructor exits. So it will not move, not yet.
     *
     * @param x the x-coordinate or the new PhysicsObject
     * @param y the y-coordinates or the new PhysicsObject
     * @param width the width of the object
     * @param height the height of the object
     */
    protected PhysicsObject(int x, int y, int width, int height) {
        // The world stays null until PhysicsWorld.addObject calls setWorld.
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        listeners = new ArrayList<MovementListener>();
    }

    /**
     * Checks to see if this PhysicsObject is in a world. If it isn't then it isn't going to move.
     *
     * @return true if this object is in a world, otherwise false
     */
    public boolean isInWorld(){
        return world != null;
    }

    /**
     * Sets the world of this object. If the object was previously in another world it will first be removed from that one.
     * Note: Calling world.addObject(yourObject) will automatically result in this method called on your object.
     *
     * @param world the new world for the PhysicsObject
     */
    void setWorld(PhysicsWorld world) {
        if (isInWorld()){
          // Clear the field first so the removal does not recurse back into this branch
          PhysicsWorld oldWorld = this.world;
          this.world = null;
          oldWorld.removeObject(this);
        }
        // When reached from removeObject this is null, so the object ends up outside any world.
        this.world = world;
    }

    /**
     * Gets the x-coordinates of the PhysicsObject.
     * 
     * @return the x-coordinates of the PhysicsObject
     */
    public int getX(){
        return x;
    }

    /**
     * Gets the y-coordinates of the PhysicsObject.
     *
     * @return the y-coordinates of the PhysicsObject
     */
    public int getY(){
        return y;
    }

    /**
     * Gets the width of the PhysicsObject.
     *
     * @return the width of the PhysicsObject
     */
    public int getWidth(){
        return width;
    }

    /**
     * Gets the height of the PhysicsObject.
     *
     * @return the height of the PhysicsObject
     */
    public int getHeight(){
        return height;
    }

    /**
     * Returns true if this PhysicsObject is solid and can be collided with, otherwise it is false. Note: once set
     * this must not change.
     *
     * @return true if solid, otherwise false.
     */
    public abstract boolean isSolid();

    /**
     * Returns this object's friction constant. This constant is used when calculating the friction used when moving
     * along this object. A value of 1.0 means that 100% of the normal force is used for the friction when moving
     * along this object. Note: Entities, which are not solid, throw an UnsupportedOperationException here.
     *
     * @return the friction coeffecient of this object.
     */
    public abstract double getFrictionConstant();

    /**
     * Sets the x-coordinates of this object. Calling this method results in a MovementEvent which is distributed to every
     * registered MovementListener on this PhysicsObject.
     *
     * @param x the new x-coordinates
     */
    protected void setX(int x){
        // Unchanged positions fire nothing. Firing before the assignment is harmless because the
        // event carries both values and listeners run later.
        if (this.x != x){
            fireMovementEvent(this.x,x,y,y);
        }
        this.x = x;
    }

    /**
     * Sets the y-coordinates of this object. Calling this method results in a MovementEvent which is distributed to every
     * registered MovementListener on this PhysicsObject.
     *
     * @param y the new y-coordinates
     */
    protected void setY(int y){
        if (this.y != y){
            // A vertical move reports the unchanged x as both old and new x.
            fireMovementEvent(x,x,this.y,y);
        }
        this.y = y;
    }

    /**
     * Adds a MovementListener to listen to this PhysicsObject's movement.
     *
     * @param listener the listener to listen to this PhysicsObject's movement
     */
    public void addMovementListener(MovementListener listener){
        // Duplicates are allowed; a listener added twice receives every event twice.
        listeners.add(listener);
    }

    /**
     * Removes a MovementListener from this PhysicsObject.
     *
     * @param listener the listener to be removed
     */
    public void removeMovementListener(MovementListener listener){
        // Removes one occurrence only. Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    /**
     * Fires a MovementEvent to every MovementListener registered to this PhysicsObject.
     *
     * @param oldX the old x coordinate
     * @param newX the new x coordinate
     * @param oldY the old y coordinate
     * @param newY the new y coordinate
     */
    private void fireMovementEvent(int oldX, int newX, int oldY, int newY){
        // Listeners run later on the Swing event dispatch thread, after the whole timer tick
        // finishes. The list is read at run time, so listeners added or removed in between are
        // affected.
        SwingUtilities.invokeLater(() -> {
                // Coordinates are captured when fired, so each event keeps the values of its own
                // move even if more moves happen before it runs.
                MovementEvent event = new MovementEvent(this,oldX,newX,oldY,newY);
                for (MovementListener listener : new ArrayList<>(listeners)){
                    listener.onMovement(event);
                }
        });
    }
}
