/*
 * Keeps a rendering offset that follows one chosen physics object, for side-scrolling views.
 * Focusing an object registers this world as its movement listener, and the offset becomes the
 * object's position minus the configurable focus offsets, either at once or through an animation.
 * While the inner manager's scrolling flag is set, focus requests throw, scrollTo is ignored and
 * movement events are skipped. Renderers read the resulting offset through the two renderer offset
 * getters.
 */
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

public class SideScrollingPhysicsWorld extends PhysicsWorld implements MovementListener {

    private PhysicsObject focusObject;
    private RenderingOffsetManager renderingOffsetManager = new RenderingOffsetManager("rendering offset manager");
    private Animation scrollingAnimation;
    private Animation quickScrollingAnimation;
    private int focusYOffset;
    private int focusXOffset;

    public SideScrollingPhysicsWorld(double gravitationalConstant) {
        super(gravitationalConstant);
        // The relative path resolves against the process working directory; the two scroll
        // animations are looked up by name from that one file.
        AnimationList animationList = AnimParser.parseAnimFile(Paths.get("scroll.anim"));
        scrollingAnimation = animationList.getAnimationByName("scrollto");
        quickScrollingAnimation = animationList.getAnimationByName("scrolltofast");
    }

    public void focus(PhysicsObject object) {
        // A new focus is refused rather than queued while a scroll animation is still running.
        if (renderingOffsetManager.isScrolling) {
            throw new UnsupportedOperationException();
        }
        // Detaches the previous object first, so it stops notifying this world.
        unfocus();
        focusObject = object;
        focusObject.addMovementListener(this);

        // The target places the object at the focus offset on screen, e.g. an object at x 500 with
        // focusXOffset 200 gives a target of 300; the cast truncates the coordinate.
        renderingOffsetManager.xOffsetTarget = (int) focusObject.getX() - focusXOffset;
        renderingOffsetManager.yOffsetTarget = (int) focusObject.getY() - focusYOffset;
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
        // Sets the offset directly with no animation, leaving the scrolling flag untouched.
        renderingOffsetManager.xOffset = (int) object.getX() - focusXOffset;
        renderingOffsetManager.yOffset = (int) object.getY() - focusYOffset;
    }

    /**
     * Does nothing when no object is focused.
     */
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

    /**
     * Dropping the focus keeps later movement of the old object from pulling the view away from
     * this target.
     */
    public void scrollTo(int x, int y) {
        if (!renderingOffsetManager.isScrolling) {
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

    /**
     * Only later offset computations use the new value; the current offset is not recomputed.
     */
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
        // Events from any other object, and all events during a scroll, leave the offset
        // unchanged.
        if (movementEvent.getSource() == focusObject && !renderingOffsetManager.isScrolling) {
            // Straight-line distance: a move from (0,0) to (60,80) is exactly 100 and snaps
            // directly, while (0,0) to (90,90), about 127, takes the quick animation.
            double distanceMoved = Math.sqrt(Math.pow(movementEvent.getOldX() - movementEvent.getNewX(), 2)
                    + Math.pow(movementEvent.getOldY() - movementEvent.getNewY(), 2));
            if (distanceMoved > 100) {
                renderingOffsetManager.xOffsetTarget = (int) (movementEvent.getNewX() - focusXOffset);
                renderingOffsetManager.yOffsetTarget = (int) (movementEvent.getNewY() - focusYOffset);
                renderingOffsetManager.animate(quickScrollingAnimation);
            } else {
                renderingOffsetManager.xOffset = (int) movementEvent.getNewX() - focusXOffset;
                renderingOffsetManager.yOffset = (int) movementEvent.getNewY() - focusYOffset;
            }
        }
    }

    /**
     * Mid-animation this is the in-between value, not the target.
     */
    public int getRendererXOffset() {
        return renderingOffsetManager.getxOffset();
    }

    public int getRendererYOffset() {
        return renderingOffsetManager.getyOffset();
    }

    /**
     * Only xOffset and yOffset carry the Animatable annotation; the targets and flag are plain
     * fields.
     */
    private class RenderingOffsetManager extends AnimationObject {

        private boolean isScrolling;

        @Animatable private int xOffset;
        @Animatable private int yOffset;
        private int xOffsetTarget;
        private int yOffsetTarget;

        public RenderingOffsetManager(String name) {
            super(name);
        }

        @Override
        public void animate(Animation animation) {
            // The flag is raised before delegating, so the world's checks see the scroll as
            // started.
            isScrolling = true;
            super.animate(animation);
        }

        /**
         * Clearing the flag lets focus, scrollTo and movement tracking act again.
         */
        private void animationDone() {
            isScrolling = false;
        }

        public int getxOffset() {
            return xOffset;
        }

        public int getyOffset() {
            return yOffset;
        }
    }
}
