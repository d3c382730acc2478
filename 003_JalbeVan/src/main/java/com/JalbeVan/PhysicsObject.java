package com.JalbeVan;

import com.JalbeVan.event.MovementEvent;
import com.JalbeVan.event.MovementListener;

import java.util.ArrayList;
import java.util.List;

public abstract class PhysicsObject {
	
	private List<MovementListener> listeners;
	
	protected PhysicsWorld world;
	
	private double x, y, width, height;
	
	/**
	 * Not in a world until PhysicsWorld.addObject sets it.
	 */
	protected PhysicsObject(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		listeners = new ArrayList<>();
	}
	
	public boolean isInWorld() {
		return world != null;
	}
	
	void setWorld(PhysicsWorld world) {
		if (isInWorld()) {
			// Detach first so the old world's removeObject call does not recurse back here
			PhysicsWorld oldWorld = this.world;
			this.world = null;
			oldWorld.removeObject(this);
		}
		
		this.world = world;
	}
	
	public double getX() {
		return x;
	}
	
	public double getY() {
		return y;
	}
	
	public double getWidth() {
		return width;
	}
	
	public double getHeight() {
		return height;
	}
	
	public abstract boolean isSolid();
	
	public abstract double getFrictionConstant(); //Coefficient of friction.
	
	protected void setX(double x) {
		if (this.x != x) {
			// The event fires before the field changes, so listeners calling getX still see the
			// old position. No event fires when the value is unchanged.
			fireMovementEvent(this.x, x, this.y, this.y);
		}
		
		this.x = x;
	}
	
	protected void setY(double y) {
		if (this.y != y) {
			fireMovementEvent(this.x, this.x, this.y, y);
		}
		
		this.y = y;
	}
	
	public void addMovementListener(MovementListener listener) {
		// Duplicates are allowed and each copy is called; remove drops one copy.
		listeners.add(listener);
	}
	
	public void removeMovementListener(MovementListener listener) {
		listeners.remove(listener);
	}
	
	private void fireMovementEvent(double oldX, double newX, double oldY, double newY) {
		MovementEvent event = new MovementEvent(this, oldX, newX, oldY, newY);
		
		// Listeners run synchronously in registration order, from a copy of the list, so one
		// added or removed inside onMovement counts from the next event.
		for (MovementListener listener : new ArrayList<>(listeners)) {
			listener.onMovement(event);
		}
	}

}
