package com.SELNEDOR.Animation;

import com.SELNEDOR.Annotation.Animatable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * An object whose {@link Animatable} fields glide to their targets. Subclasses declare, for each
 * animatable {@code int} field {@code x}, an {@code int} field {@code xTarget}, and may declare a
 * method {@code animationDone()}, of any access, that is called when an animation ends.
 */
public class AnimationObject {

    /**
     * Milliseconds between two steps of an animation.
     */
    private static final int FRAME_DELAY = 15;

    private final String name;

    /**
     * The timer of the running animation, or null.
     */
    private Timer timer;

    public AnimationObject(String name) {
        this.name = name;
    }

    /**
     * Moves each animatable field from its present value to its target over the animation's
     * duration, on a Swing timer, so the fields change on the event dispatch thread. At the end the
     * fields hold their exact targets and animationDone is called. A running animation is
     * replaced, and its animationDone is not called.
     *
     * @param animation the animation whose duration the glide takes
     */
    public void animate(Animation animation) {
        if (timer != null) {
            timer.stop();
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != AnimationObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Animatable.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        int[] from = new int[fields.size()];
        int[] to = new int[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            from[i] = getInt(fields.get(i));
            to[i] = getInt(targetOf(fields.get(i)));
        }

        long start = System.nanoTime();
        Timer animationTimer = new Timer(FRAME_DELAY, null);
        animationTimer.addActionListener(e -> {
            double fraction = Math.min(1, (System.nanoTime() - start) / 1e6 / animation.getDuration());
            if (fraction >= 1) {
                animationTimer.stop();
                timer = null;
                for (int i = 0; i < fields.size(); i++) {
                    setInt(fields.get(i), to[i]);
                }
                callAnimationDone();
            } else {
                // The cast truncates towards the start, so a field reaches its target only at the
                // end.
                for (int i = 0; i < fields.size(); i++) {
                    setInt(fields.get(i), from[i] + (int) ((to[i] - from[i]) * fraction));
                }
            }
        });
        timer = animationTimer;
        animationTimer.start();
    }

    private Field targetOf(Field field) {
        try {
            Field target = field.getDeclaringClass().getDeclaredField(field.getName() + "Target");
            target.setAccessible(true);
            return target;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(name + ": animatable field " + field.getName() + " has no target field", e);
        }
    }

    private int getInt(Field field) {
        try {
            return field.getInt(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setInt(Field field, int value) {
        try {
            field.setInt(this, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void callAnimationDone() {
        for (Class<?> c = getClass(); c != AnimationObject.class; c = c.getSuperclass()) {
            try {
                Method done = c.getDeclaredMethod("animationDone");
                done.setAccessible(true);
                done.invoke(this);
                return;
            } catch (NoSuchMethodException e) {
                // Look in the superclass.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
