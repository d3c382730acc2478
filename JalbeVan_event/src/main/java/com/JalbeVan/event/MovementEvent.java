package com.JalbeVan.event;

import java.util.EventObject;

/**
 * One move of a physics object along one axis: the other axis has equal old and new values. The
 * source is the object that moved.
 */
public class MovementEvent extends EventObject {
	
	private final double oldX, newX, oldY, newY;

	public MovementEvent(Object source, double oldX, double newX, double oldY, double newY) {
		super(source);
		this.oldX = oldX;
		this.newX = newX;
		this.oldY = oldY;
		this.newY = newY;
	}
	
	public double getOldX() {
		return oldX;
	}
	
	public double getNewX() {
		return newX;
	}
	
	public double getOldY() {
		return oldY;
	}
	
	public double getNewY() {
		return newY;
	}

}
