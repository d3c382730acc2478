/*
 * Adds sideways motion to the inherited vertical step. Each tick, move first runs the vertical
 * step, then shifts x by sideWayVelocity's per-tick share, stopping flush against a solid in the
 * way. While the entity rests on a solid, friction drains its speed. The world's left and right
 * constants then change the velocity used on the next tick. Entities are never solid, so they
 * never block movement or serve as ground.
 */
package com.JalbeVan;

public abstract class Entity extends GravitationalObject {
	
	protected double sideWayVelocity;

	public Entity(double x, double y, double width, double height) {
		super(x, y, width, height);
	}
	
	@Override
	public final boolean isSolid() {
		return false;
	}
	
	@Override
	public final double getFrictionConstant() {
		throw new UnsupportedOperationException();
	}
	
	public double getSideWayVelocity() {
		return sideWayVelocity;
	}
	
	@Override
	public void move() {
		super.move();
		
		// Velocity is per second, so dividing by ticks per second (40 when TIMER_CONSTANT is 25)
		// gives this tick's distance.
		double wayPassed = sideWayVelocity / (1000.0 / PhysicsWorld.TIMER_CONSTANT);
		double wouldMove = sideWayVelocity / (1000.0 / PhysicsWorld.TIMER_CONSTANT);
		double willMove = wouldMove;
		
		if (sideWayVelocity != 0) {
			double normalizedVelocity = Math.abs(sideWayVelocity) /  sideWayVelocity;
			double canMove = world.getMaximalPossibleXMovement(this) * normalizedVelocity;
		
			// Hitting a solid zeroes the velocity and skips friction for this tick.
			if (Math.abs(canMove) < Math.abs(wouldMove)) {
				willMove = canMove;
				
				sideWayVelocity = 0;
			}
			else {				
				// getObjectBelow returns only solids, and isSolid is always false here, so the
				// throwing getFrictionConstant above is never reached through it.
				PhysicsObject objectBelow = world.getObjectBelow(this);
			
				if (objectBelow != null) {
					double kineticEnergy = 0.5 * getMass() * Math.pow(sideWayVelocity, 2);
					double normalForce = getMass() * (world.getGravitationalConstant() - world.getAntiGravitationalConstant());
					double frictionForce = normalForce * objectBelow.getFrictionConstant();
					double frictionEnergy = frictionForce * Math.abs(wayPassed);
					
					// Example: mass 1, speed 4, g 10, friction 0.5 gives energy 8 and a loss of 5
					// × 0.1 = 0.5, so the new speed is √15 ≈ 3.87.
					double remainingKineticEnergy = kineticEnergy - frictionEnergy;
					
					if (remainingKineticEnergy < 0) {
						sideWayVelocity = 0;
					}
					else {
						sideWayVelocity = Math.sqrt((2 * remainingKineticEnergy) / getMass()) * normalizedVelocity;
					}
				}
			}
			
			// willMove was fixed before friction, so the slowdown takes effect from the next tick.
			setX(getX() + willMove);
		}

		sideWayVelocity += world.getRightGravitationalConstant() / (1000.0 / PhysicsWorld.TIMER_CONSTANT);
		sideWayVelocity -= world.getLeftGravitationalConstant() / (1000.0 / PhysicsWorld.TIMER_CONSTANT);
	}
	
	public double getVelocity() {
		return sideWayVelocity;
	}
	
	public void accelerate(double amount) {
		sideWayVelocity += amount;
	}

}
