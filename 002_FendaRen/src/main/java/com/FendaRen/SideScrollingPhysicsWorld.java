package com.FendaRen;

import com.JalbeVan.PhysicsObject;
import com.JalbeVan.PhysicsWorld;
import com.JalbeVan.event.MovementEvent;
import com.JalbeVan.event.MovementListener;
import com.SELNEDOR.Animation.Animation;
import com.SELNEDOR.Animation.AnimationObject;
import com.SELNEDOR.Annotation.Animatable;
import com.SELNEDOR.Parsing.AnimParser;
import com.SELNEDOR.Parsing.AnimationList;

import java.nio.file.Paths;

/**
 * A physics world that assumes a side scrolling look.
 */
public class SideScrollingPhysicsWorld extends PhysicsWorld implements MovementListener {
	private PhysicsObject focusObject;
	private RenderingOffsetManager renderingOffsetManager = new RenderingOffsetManager("rendering offset manager");
	private Animation scrollingAnimation;
	private Animation quickScrollingAnimation;
	private int focusYOffset;
	private int focusXOffset;

	public SideScrollingPhysicsWorld(double gravitationalConstant) {
		super(gravitationalConstant);
		// The relative path resolves against the working directory.
		AnimationList animationList = AnimParser.parseAnimFile(Paths.get("scroll.anim"));
		scrollingAnimation = animationList.getAnimationByName("scrollto");
		quickScrollingAnimation = animationList.getAnimationByName("scrolltofast");
	}

	public void focus(PhysicsObject object) {
		// Refocusing in mid-scroll throws, whereas scrollTo quietly ignores the call.
		if (renderingOffsetManager.isScrolling) {
			throw new UnsupportedOperationException();
		}

		unfocus();
		focusObject = object;
		focusObject.addMovementListener(this);
		// The target is fixed here, so later movement during the scroll is not followed. For
		// example, x = 300 with focusXOffset = 100 gives a target of 200. The cast truncates
		// toward zero, so 12.7 becomes 12.
		renderingOffsetManager.xOffsetTarget = (int) focusObject.getX() - focusXOffset;
		renderingOffsetManager.yOffsetTarget = (int) focusObject.getY() - focusYOffset;
		// This is set before animate so movement events fired meanwhile do not overwrite the
		// animated offsets.
		renderingOffsetManager.isScrolling = true;

		renderingOffsetManager.animate(scrollingAnimation);
	}

	public void focusWithoutScrolling(PhysicsObject object) {
		if (renderingOffsetManager.isScrolling) {
			throw new UnsupportedOperationException();
		}

		unfocus();
		focusObject = object;
		focusObject.addMovementListener(this);
		// This jumps straight to the offset, with no animation and no scrolling flag.
		renderingOffsetManager.xOffset = (int) object.getX() - focusXOffset;
		renderingOffsetManager.yOffset = (int) object.getY() - focusYOffset;
	}

	public void unfocus() {
		if (focusObject != null) {
			focusObject.removeMovementListener(this);
			focusObject = null;
		}
	}

	public boolean isFocused() {
		return focusObject != null;
	}

	public PhysicsObject getFocusObject() {
		return focusObject;
	}

	public void scrollTo(int x, int y) {
		if (!renderingOffsetManager.isScrolling) {
			// Dropping the focus stops movement events from pulling the view back to the old
			// object.
			unfocus();
			renderingOffsetManager.xOffsetTarget = x - focusXOffset;
			renderingOffsetManager.yOffsetTarget = y - focusYOffset;
			renderingOffsetManager.isScrolling = true;

			renderingOffsetManager.animate(scrollingAnimation);
		}
	}

	public int getFocusYOffset() {
		return focusYOffset;
	}

	public void setFocusYOffset(int focusYOffset) {
		this.focusYOffset = focusYOffset;
	}

	public int getFocusXOffset() {
		return focusXOffset;
	}

	public void setFocusXOffset(int focusXOffset) {
		this.focusXOffset = focusXOffset;
	}

	@Override
	public void onMovement(MovementEvent movementEvent) {
		// While a scroll animation runs, it owns xOffset and yOffset, so movement events leave
		// them alone. Tracking resumes only once isScrolling is cleared. The position moved to is
		// read from the event, since listeners run before the object's coordinates change, and
		// only the focused object's own events count.
		if (movementEvent.getSource() == focusObject && !renderingOffsetManager.isScrolling) {
			renderingOffsetManager.xOffset = (int) movementEvent.getNewX() - focusXOffset;
			renderingOffsetManager.yOffset = (int) movementEvent.getNewY() - focusYOffset;
		}
	}

	/**
	 * Gets the current x value used to calculate the offset of a renderer.
	 * 
	 * @return the current x value used to calculate the offset of a renderer
	 */
	public int getRendererXOffset() {
		return this.renderingOffsetManager.getxOffset();
	}

	/**
	 * Gets the current y value used to calculate the offset of a renderer.
	 * 
	 * @return the current y value used to calculate the offset of a renderer
	 */
	public int getRendererYOffset() {
		return this.renderingOffsetManager.getyOffset();
	}

	/**
	 * Class that manages how the renderers are offset and the smooth scrolling between different objects.
	 */
	private class RenderingOffsetManager extends AnimationObject {
		private boolean isScrolling;
		private @Animatable int xOffset;
		private @Animatable int yOffset;
		private int xOffsetTarget;
		private int yOffsetTarget;

		public RenderingOffsetManager(String name) {
			super(name);
		}

		private void animationDone() {
			// Clearing the flag lets onMovement track the focus object again.
			this.isScrolling = false;
		}

		public int getxOffset() {
			return xOffset;
		}

		public int getyOffset() {
			return yOffset;
		}
	}
}
