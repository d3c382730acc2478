package com.JalbeVan;

/**
 * Represents an object that reacts to the gravitational
 * constants of its PhysicsWorld.
 */
public abstract class GravitationalObject extends PhysicsObject {
    /**
     * This constructor invokes the super constructor of PhysicsObject
     * @param x the x-position of the object
     * @param y the y-position of the object
     * @param width the width of the object
     * @param height the height of the object
     * @see PhysicsObject#PhysicsObject(int, int, int, int)
     */
    public GravitationalObject(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

   /**
    * This method returns the mass of this object
    * @return Returns the mass
    */
   public abstract double getMass();

   /**
    * A property storing the velocity of this object
    */
   protected double downwardVelocity;

   /**
    * This method moves this GravitationalObject one tick
    */
   protected void move() {
        // Add the gravitational constant to the downwardVelocity
        downwardVelocity += world.getGravitationalConstant() / (1000 / PhysicsWorld.TIMER_CONSTANT);
        // Positive velocity is downward, since y grows downward; each tick adds one fortieth of
        // gravity minus anti-gravity.
        downwardVelocity -= world.getAntiGravitationalConstant() / (1000 / PhysicsWorld.TIMER_CONSTANT);

        // initialize the wouldMove
        double wouldMove = downwardVelocity;
        // The velocity is the distance per tick, e.g. gravity 40 gives velocity 1 after one tick
        // and a move of 1 pixel; the int cast drops any fraction of a pixel.
        double willMove = wouldMove;
 
        // Skips zero velocity, where the sign division would give NaN.
        if(downwardVelocity != 0)
        {
            // Get the vector for the movement. Either 1 or -1.
            double normalizedVector = Math.abs(downwardVelocity) / downwardVelocity;
            
            // Get the maximal possible movement.
            double canMove = world.getMaximalPossibleYMovement(this) * normalizedVector;
            
            // An object resting on a solid has a gap of 0, so this zeroes its velocity every tick
            // and keeps it on the surface.
            if(Math.abs(canMove) < Math.abs(wouldMove))
            {
                willMove = canMove;

                // this means that we are on a block, so the velocity should stop
                downwardVelocity = 0;
            }

            // Set the new Y
            setY((int) (getY() + willMove));
        }
   }

   /**
    * This method returns the downward velocity of this object
    * @return Returns the property downwardVelocity
    */
   public double getDownwardVelocity() {
       return downwardVelocity;
   }

   /**
    * This method is a shorthand method for adding a value to the downwardsVelocity
    * @param amount the value we want to add
    */
   public void accelerateUpward(double amount) {
       // Adds to the downward velocity: pass a negative value to push upward.
       downwardVelocity += amount;
   }
}
