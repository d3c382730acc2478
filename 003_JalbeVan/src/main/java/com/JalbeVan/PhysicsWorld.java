/*
 * Keeps one simulation's objects and runs it with a Swing timer. On each tick, actionPerformed
 * calls move on every gravitational object. Those moves call back into the movement-limit methods
 * to clip motion against solids, and into getObjectBelow to find ground for friction. Four
 * world-wide constants set the vertical and sideways acceleration.
 */
package com.JalbeVan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class PhysicsWorld implements ActionListener {
	
	/**
	 * The timer delay is read from this once, truncated to int, in the constructor, while move
	 * divides by 1000 / TIMER_CONSTANT on every tick.
	 */
	public static double TIMER_CONSTANT = 25;
	
	private double gravitationalConstant;
	private double antiGravitationalConstant;
	
	private double leftGravitationalConstant;
	private double rightGravitationalConstant;
	
	private List<PhysicsObject> physicsObjects;
	private List<GravitationalObject> gravitationalObjects;
	
	private Timer movementTimer;

	public PhysicsWorld(double gravitationalConstant) {
		this.gravitationalConstant = gravitationalConstant;
		
		antiGravitationalConstant = 0;
		
		leftGravitationalConstant = 0;
		rightGravitationalConstant = 0;
		
		physicsObjects = new ArrayList<>();
		gravitationalObjects = new ArrayList<>();
		
		movementTimer = new Timer((int)TIMER_CONSTANT, this);
		movementTimer.start();
	}
	
	public void addObject(PhysicsObject object) {
		// setWorld first detaches the object from its current world through that world's
		// removeObject. Adding it again to this world therefore moves it to the end of both lists
		// instead of listing it twice.
		object.setWorld(this);
		
		physicsObjects.add(object);
		
		if (object instanceof GravitationalObject) {
			gravitationalObjects.add((GravitationalObject)object);
		}
	}
	
	public void removeObject(PhysicsObject object) {
		object.setWorld(null);
		
		physicsObjects.remove(object);
		
		if (object instanceof GravitationalObject) {
			gravitationalObjects.remove(object);
		}
	}
	
	public List<PhysicsObject> getIntersecting(PhysicsObject object) {
		List<PhysicsObject> intersecting = new ArrayList<>();
		
		for (PhysicsObject physicsObject : physicsObjects) {
			// The comparisons are strict, so boxes that only touch don't count: x 0–10 and 10–20
			// miss, while 0–10 and 9–20 intersect. The object itself is included when it is listed
			// and has positive size.
			if (!(physicsObject.getY() >= object.getY() + object.getHeight()) && !(physicsObject.getY() + physicsObject.getHeight() <= object.getY())
						&& !(physicsObject.getX() >= object.getX() + object.getWidth()) && !(physicsObject.getX() + physicsObject.getWidth() <= object.getX())) {
				intersecting.add(physicsObject);
			}
		}
		
		return intersecting;
	}
	
	double getMaximalPossibleXMovement(Entity e) {
		// The bound starts at the ceiling of the speed, not the per-tick distance, and zero speed
		// returns 0 at once. The result is a non-negative distance, and the caller applies the
		// sign.
		double max = Math.ceil(Math.abs(e.getSideWayVelocity()));
		
		if (max == 0) {
			return 0;
		}
		
		for (PhysicsObject physicsObject : physicsObjects) {
			if (physicsObject.isSolid()) {
				// A solid blocks only if it strictly overlaps the entity's vertical span and lies
				// wholly on the side of travel.
				if (!(physicsObject.getY() >= e.getY() + e.getHeight()) && !(physicsObject.getY() + physicsObject.getHeight() <= e.getY())) {
					if (e.getSideWayVelocity() < 0) {
						if (e.getX() >= physicsObject.getX() + physicsObject.getWidth()) {
							max = Math.min((e.getX() - (physicsObject.getX() + physicsObject.getWidth())), max);
						}
					}
					else {
						if (e.getX() + e.getWidth() <= physicsObject.getX()) {
							// Example: entity at x 10, width 2, moving right at 5, with a solid at
							// x 13 gives min(13 − 12, 5) = 1.
							max = Math.min((physicsObject.getX() - (e.getX() + e.getWidth())), max);
						}
					}
				}
			}
		}
		
		return max;
	}
	
	double getMaximalPossibleYMovement(GravitationalObject go) {
		// Mirrors the x version on the y axis. Example: top 0, height 10, velocity 3, with a solid
		// at y 12 gives min(3, 2) = 2.
		double max = Math.ceil(Math.abs(go.getDownwardVelocity()));

		if (max == 0) {
			return 0;
		}
		
		for (PhysicsObject physicsObject : physicsObjects) {
			if (physicsObject.isSolid()) {
				if (!(physicsObject.getX() >= go.getX() + go.getWidth()) && !(physicsObject.getX() + physicsObject.getWidth() <= go.getX())) {
					if (go.getDownwardVelocity() < 0) {
						if (go.getY() >= physicsObject.getY() + physicsObject.getHeight()) {
							max = Math.min((go.getY() - (physicsObject.getY() + physicsObject.getHeight())), max);
						}
					}
					else {
						if (go.getY() + go.getHeight() <= physicsObject.getY()) {
							max = Math.min((physicsObject.getY() - (go.getY() + go.getHeight())), max);
						}
					}
				}
			}
		}
		
		return max;
	}
	
	PhysicsObject getObjectBelow(PhysicsObject object) {
		for (PhysicsObject physicsObject : physicsObjects) {
			if (physicsObject.isSolid()) {
				if (physicsObject != object && !(physicsObject.getX() >= object.getX() + object.getWidth()) && !(physicsObject.getX() + physicsObject.getWidth() <= object.getX())
					&& object.getY() + object.getHeight() == physicsObject.getY()) {
					return physicsObject;
				}
			}
		}
		
		return null;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {		
		// Objects move in insertion order, so later objects' checks see positions already updated
		// this tick.
		for (GravitationalObject gravitationalObject : gravitationalObjects) {
			gravitationalObject.move();
		}
	}
	
	public double getGravitationalConstant() {
		return gravitationalConstant;
	}
	
	public void setGravitationalConstant(double gravitationalConstant) {
		this.gravitationalConstant = gravitationalConstant;
	}
	
	public double getAntiGravitationalConstant() {
		return antiGravitationalConstant;
	}
	
	public void setAntiGravitationalConstant(double antiGravitationalConstant) {
		this.antiGravitationalConstant = antiGravitationalConstant;
	}
	
	public double getLeftGravitationalConstant() {
		return leftGravitationalConstant;
	}
	
	public void setLeftGravitationalConstant(double leftGravitationalConstant) {
		this.leftGravitationalConstant = leftGravitationalConstant;
	}
	
	public double getRightGravitationalConstant() {
		return rightGravitationalConstant;
	}
	
	public void setRightGravitationalConstant(double rightGravitationalConstant) {
		this.rightGravitationalConstant = rightGravitationalConstant;
	}

}
