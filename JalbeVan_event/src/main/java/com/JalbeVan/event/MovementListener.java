package com.JalbeVan.event;

public interface MovementListener {
		
	/**
	 * Called from setX or setY; each event covers one axis. 003 and 004 call it synchronously before
	 * the coordinate changes, 005 later on the event dispatch thread.
	 */
	void onMovement(MovementEvent movementEvent);

}
