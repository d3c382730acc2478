/*
 * Gives objects vertical motion on each world tick. move adds (gravity − anti-gravity) /
 * ticks-per-second to downwardVelocity, then shifts y by that velocity's per-tick share. Positive
 * values mean increasing y. A solid in the way clips the move and zeroes the velocity, so the
 * object comes to rest.
 */
package com.JalbeVan;

public abstract class GravitationalObject extends PhysicsObject {
	
	protected double downwardVelocity;

	public GravitationalObject(double x, double y, double width, double height) {
		super(x, y, width, height);
	}
	
	public abstract double getMass();
	
	protected void move() {
		downwardVelocity += world.getGravitationalConstant() / (1000.0 / PhysicsWorld.TIMER_CONSTANT);
		downwardVelocity -= world.getAntiGravitationalConstant() / (1000.0 / PhysicsWorld.TIMER_CONSTANT);
		
		// Example: g 10 from rest at 40 ticks per second gives velocity 0.25 and a move of 0.00625
		// this tick.
		double wouldMove = downwardVelocity / (1000.0 / PhysicsWorld.TIMER_CONSTANT);
		double willMove = wouldMove;
		
		if (downwardVelocity != 0) {
			double normalizedVector = Math.abs(downwardVelocity) / downwardVelocity;
			double canMove = world.getMaximalPossibleYMovement(this) * normalizedVector;
			
			if (Math.abs(canMove) < Math.abs(wouldMove)) {
				willMove = canMove;
				
				downwardVelocity = 0;
			}
			
			setY(getY() + willMove);
		}
	}
	
	public double getDownwardVelocity() {
		return downwardVelocity;
	}
	
	/**
	 * Adds amount to downwardVelocity as given, so a negative amount moves the object towards
	 * smaller y.
	 */
	public void accelerateUpward(double amount) {
		downwardVelocity += amount;
	}

}
