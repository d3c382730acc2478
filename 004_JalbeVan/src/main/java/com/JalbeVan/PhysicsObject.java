package com.JalbeVan;

import com.JalbeVan.event.MovementEvent;
import com.JalbeVan.event.MovementListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the super class to all the objects in a physics world.
 */
public abstract class PhysicsObject {
    /**
     * A property storing a PhysicsObject's MovementListeners
     */
    private List<MovementListener> listeners;

    /**
     * A property storing the PhysicsWorld this object is within
     */
    protected PhysicsWorld world;

    /**
     * Position is the top-left corner with y growing downward; the world treats the bottom edge as
     * y + height.
     */
    private int x;
    private int y;
    private int width;
    private int height;


    /**
     * This constructor sets the x, y, width and height
     * of the object
     * @param x the x-position of the object
     * @param y the y-position of the object
     * @param width the width of the object
     * @param height the height of the object
     */
    protected PhysicsObject(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        // Starts empty, so firing with no listeners does nothing.
        listeners = new ArrayList<>();
    }

    /**
     * This method returns whether or not the object is
     * within a world or not.
     * @return This method returns true if the object is
     * within a world
     */
    public boolean isInWorld() {
        // world is null until PhysicsWorld.addObject sets it and again after removal.
        return world != null;
    }

    /**
     * This method sets the world the object is within.
     * @param world the world we now are within
     */
    void setWorld(PhysicsWorld world) {
        // Called only by PhysicsWorld, from addObject and removeObject.
        if(isInWorld()) {
            // clear the old world first so removing from it does not recurse
            PhysicsWorld oldWorld = this.world;
            this.world = null;
            // Re-adding to the same world removes the object and then appends it again, so it is
            // listed once.
            oldWorld.removeObject(this);
        }

        this.world = world;
    }

    /**
     * This method returns our x-position
     * @return Returns the property x
     */
    public int getX() {
        return x;
    }

    /**
     * This method returns our y-position
     * @return Returns the property y
     */
    public int getY() {
        return y;
    }

    /**
     * This method returns our width
     * @return Returns the property width
     */
    public int getWidth() {
        return width;
    }

    /**
     * This method returns our height
     * @return Returns the property height
     */
    public int getHeight() {
        return height;
    }

    /**
     * This method returns whether or not this object is solid
     * @return Returns whether or not this object is solid
     */
    public abstract boolean isSolid();

    /**
     * This method returns our friction constant
     * @return Returns our friction constant
     */
    public abstract double getFrictionConstant();

    /**
     * This method sets a property x, and fires a MovementEvent if
     * we moved compared to the old state.
     * @param x The new x-position of this object
     */
    protected void setX(int x) {
        // Listeners run before the field changes, so getX() inside onMovement still returns the
        // old value; the event carries both.
        if(this.x != x) {
            // A horizontal move reports the unchanged y as both old and new.
            fireMovementEvent(this.x, x, this.y, this.y);
        }

        this.x = x;
    }

    /**
     * This method sets a property y, and fires a MovementEvent if
     * we moved compared to the old state.
     * @param y The new y-position of this object
     */
    protected void setY(int y) {
        // Same order as setX: getY() in a listener still gives the old y.
        if(this.y != y) {
            fireMovementEvent(this.x, this.x, this.y, y);
        }

        this.y = y;
    }

    /**
     * This method adds a listener to our listeners
     * @param listener A MovementListener that should be added
     * to the list
     */
    public void addMovementListener(MovementListener listener) {
        // Duplicates are allowed and each entry is notified; remove takes out one entry. Firing
        // iterates a copy of this list, so adding or removing a listener from inside onMovement
        // counts from the next event.
        listeners.add(listener);
    }

    /**
     * This method removes a listener from our listeners
     * @param listener A MovementListener that should be removed
     * from the list
     */
    public void removeMovementListener(MovementListener listener) {
        listeners.remove(listener);
    }

    /**
     * This method creates a MovementEvent and then iterates through
     * all listeners. Then it invokes the onMovement of the listener
     * @param oldX The x-position before movement
     * @param newX The x-position after movement
     * @param oldY The y-position before movement
     * @param newY The y-position after movement
     */
    private void fireMovementEvent(int oldX, int newX, int oldY, int newY) {
        // Create a movement event
        MovementEvent event = new MovementEvent(this, oldX, newX, oldY, newY);

        // Iterate through all listeners
        for(MovementListener listener : new ArrayList<>(listeners)) {
            // Call the onMovement method of the listener
            listener.onMovement(event);
        }
    }
}
