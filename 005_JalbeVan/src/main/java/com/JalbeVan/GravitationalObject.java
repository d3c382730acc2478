package com.JalbeVan;

/**
 * Every instance added to a PhysicsWorld is moved once per timer tick by that world.
 */
public abstract class GravitationalObject extends PhysicsObject {

    /**
     * The current downward velocity of the gravitational object.
     */
    private double downwardVelocity;

    public GravitationalObject(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /**
     * Gets the current downward velocity of the object.
     *
     * @return the current downward velocity in pixels/tick
     */
    public double getDownwardVelocity() {
        return downwardVelocity;
    }

    /**
     * Gets the mass of the object
     *
     * @return the mass of the object
     */
    public abstract double getMass();

    /**
     * Moves the object based on the gravitational constants of the world that it is in.
     */
    protected void move() {
        downwardVelocity += world.getGravitationalConstant();
        downwardVelocity -= world.getAntiGravitationalConstant();
        // Clamps to the gap to the nearest solid object in the direction of travel, so the object
        // lands flush on it, or stops flush under it when rising.
        downwardVelocity = Math.signum(downwardVelocity)*Math.min(Math.abs(downwardVelocity),world.getMaximalPossibleYMovement(this));
        // Example: from rest with 0.245 per tick, velocities 0.245 and 0.49 round to 0, and 0.735
        // gives the first 1 pixel drop.
        setY((int)(getY() + Math.round(downwardVelocity)));
    }
}
