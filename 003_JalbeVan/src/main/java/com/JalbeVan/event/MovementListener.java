package com.JalbeVan.event;

public interface MovementListener {
		
	/**
	 * Called synchronously from setX or setY before the coordinate changes; each event covers one
	 * axis.
	 */
	void onMovement(MovementEvent movementEvent);

}
