package com.JalbeVan;

/**
 * This class describes an object based in the JalbeVan world. It might have various forces applying to it such as
 * gravity, friction, propulsion, etc. Because an Entity describes objects such as bullets, players, etc,
 * Entities are by default not solid meaning that they can't be collided with.
 *
 */
public abstract class Entity extends GravitationalObject {

    /**
     * The current side way speed of the entity measured in pixels/tick
     */
    protected double sideWayVelocity;

    /**
     * Starts at the given position with no world and zero side way velocity.
     */
    public Entity(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    @Override
    public final boolean isSolid() {
        return false;
    }

    @Override
    public final double getFrictionConstant() {
        // Never reached through friction: getObjectBelow only returns solid objects, and an Entity
        // is never solid.
        throw new UnsupportedOperationException();
    }

    /**
     * Gets the side way speed of the entity (pixels/tick).
     *
     * @return the current side way speed
     */
    public double getSideWayVelocity() {
        return sideWayVelocity;
    }

    @Override
    public void move() {
        super.move();
        sideWayVelocity += world.getRightGravitationalConstant();
        sideWayVelocity -= world.getLeftGravitationalConstant();
        // Caps the step at the gap to the nearest solid object in the direction of travel,
        // computed from the velocity after gravity.
        sideWayVelocity = Math.signum(sideWayVelocity)*Math.min(Math.abs(sideWayVelocity),world.getMaximalPossibleXMovement(this));

        // Friction from the surface below takes away kinetic energy
        PhysicsObject objectBelow = world.getObjectBelow(this);
        if (objectBelow != null && sideWayVelocity != 0){
            // Example: mass 2, speed 3, net gravity 0.245, friction 1.0 gives energy 9, loss
            // 0.49*3 = 1.47 and new speed sqrt(2*7.53/2) ≈ 2.74.
            double kineticEnergy = 0.5*getMass()*Math.pow(sideWayVelocity,2);
            double normalForce = getMass()*(world.getGravitationalConstant()-world.getAntiGravitationalConstant());
            double frictionForce = normalForce*objectBelow.getFrictionConstant();
            double frictionEnergy = frictionForce*Math.abs(sideWayVelocity);
            double remainingKineticEnergy = kineticEnergy-frictionEnergy;
            // If friction would take more than all the energy, the entity stops instead of
            // reversing; otherwise it keeps its direction.
            if (remainingKineticEnergy < 0) sideWayVelocity = 0;
            else sideWayVelocity = Math.sqrt((2*remainingKineticEnergy)/getMass())*Math.signum(sideWayVelocity);
        }

        // The velocity stays fractional; only the position is rounded, so 0.4 per tick does not
        // move the entity.
        setX(getX() + (int)Math.round(sideWayVelocity));
    }

    public double getVelocity() {
        return sideWayVelocity;
    }

    /**
     * Accelerates the entity with the given value in pixels/tick
     *
     * @param amount the value to accelerate with in pixels/tick
     */
    public void accelerate(double amount) {
        sideWayVelocity += amount;
    }
}
