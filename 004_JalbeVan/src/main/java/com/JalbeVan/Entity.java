package com.JalbeVan;

/**
 * Represents a gravitational object that can move sideways
 */
public abstract class Entity extends GravitationalObject {
    /**
     * A property storing the left/right velocity of the entity
     */
    protected double sideWayVelocity;

    /**
     * This constructor invokes the super constructor of gravitational object
     * @param x the x position of the entity
     * @param y the y position of the entity
     * @param width the width of the entity
     * @param height the height of the entity
     * @see GravitationalObject#GravitationalObject(int, int, int, int)
     */
    public Entity(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /**
     * This method returns false because entity's cannot be solid
     * @return false
     */
    @Override
    public final boolean isSolid() {
        // Entities are never counted by getMaximalPossibleXMovement, getMaximalPossibleYMovement
        // or getObjectBelow, so they never block each other or serve as ground.
        return false;
    }

    /**
     * This method always throws an exception because entity's do not
     * have a friction constant.
     * @return Throws an exception
     * @throws UnsupportedOperationException
     */
    @Override
    public final double getFrictionConstant() {
        // Not reached from move, since getObjectBelow only returns solid objects and an entity is
        // never solid.
        throw new UnsupportedOperationException();
    }

    /**
     * This method returns the sideWayVelocity
     * @return Returns the property sideWayVelocity
     */
    public double getSideWayVelocity() {
        return sideWayVelocity;
    }

    /**
     * This method moves the entity. This is usually invoked
     * by the PhysicsWorld object.
     * @see PhysicsWorld
     */
    @Override
    public void move() {
        // Vertical movement runs first, so the object-below check further down sees the position
        // after this tick's fall or landing.
        super.move();

        // Add the gravitational constant to the sideWayVelocity
        sideWayVelocity += world.getRightGravitationalConstant() / (1000 / PhysicsWorld.TIMER_CONSTANT);
        // Positive velocity is rightward. With TIMER_CONSTANT 25 each tick adds one fortieth of
        // the net constant, e.g. right 10 and left 2 add 0.2.
        sideWayVelocity -= world.getLeftGravitationalConstant() / (1000 / PhysicsWorld.TIMER_CONSTANT);

        // initialize the wayPassed & the wouldMove
        double wayPassed = sideWayVelocity / (1000 / PhysicsWorld.TIMER_CONSTANT);
        // The velocity is the distance for this tick, e.g. velocity 2 moves 2 pixels. The int cast
        // when setting x drops the fraction, so velocity 0.75 moves nothing while the velocity is
        // kept.
        double wouldMove = sideWayVelocity;
        double willMove = wouldMove;

        System.out.println("wayp" + wayPassed);
        System.out.println("would " + wouldMove);
        System.out.println("vel " + sideWayVelocity);
        System.out.println("willm " + willMove);

        // Skips zero velocity, where the sign division below would give NaN.
        if(sideWayVelocity != 0)
        {
            // Get the vector for the movement. Either 1 or -1.
            double normalizedVelocity = Math.abs(sideWayVelocity) / sideWayVelocity;
            
            // Get the maximal possible movement.
            double canMove = world.getMaximalPossibleXMovement(this) * normalizedVelocity;
            
            // The world's cap is at least the ceiling of the velocity, so this only triggers when
            // a solid is closer than this tick's distance, e.g. a wall 1 pixel away with wouldMove
            // 2.
            if(Math.abs(canMove) < Math.abs(wouldMove))
            {
                willMove = canMove;

                // this means that we hit a block, so the velocity should stop
                sideWayVelocity = 0;
            }
            else
            {
                // check if there is an object below that causes friction
                PhysicsObject objectBelow = world.getObjectBelow(this);
                // Friction applies only when resting exactly on a solid; in the air the velocity
                // is kept.
                if(objectBelow != null)
                {
                    // object below detected, calculate the friction energy
                    double kineticEnergy = 0.5 * getMass() * Math.pow(sideWayVelocity, 2);
                    // Example: mass 1, velocity 40, gravity 10, friction 0.5, wayPassed 1 gives
                    // energy 800 minus 5, so velocity becomes sqrt(1590), about 39.87.
                    double normalForce = getMass() * (world.getGravitationalConstant() - world.getAntiGravitationalConstant());
                    double frictionForce = normalForce * objectBelow.getFrictionConstant();
                    double frictionEnergy = frictionForce * Math.abs(wayPassed);
                    double remainingKineticEnergy = kineticEnergy - frictionEnergy;
                    // The square root is non-negative and normalizedVelocity restores the
                    // direction, so friction only slows and never reverses.
                    if(remainingKineticEnergy < 0)
                    {
                        // we should slow down to zero
                        sideWayVelocity = 0;
                    }
                    else
                    {
                        // we should slow down
                        sideWayVelocity = Math.sqrt((2 * remainingKineticEnergy) / getMass()) * normalizedVelocity;
                    }
                }
            }

            // Set the new X
            setX(getX() + (int) willMove);
        }
    }

    /**
     * A convienant method that does the same as getSideWayVelocity
     * @return Returns the sideWayVelocity
     * @see Entity#getSideWayVelocity()
     */
    public double getVelocity() {
        // Returns only the sideways velocity, not the downward one.
        return sideWayVelocity;
    }

    /**
     * This method is a shorthand method for adding a value to the sideWayVelocity
     * @param amount the value that should be added
     */
    public void accelerate(double amount) {
        // Positive values push right, negative ones push left.
        sideWayVelocity += amount;
    }
}
