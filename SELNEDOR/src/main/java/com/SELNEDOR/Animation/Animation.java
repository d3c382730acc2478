package com.SELNEDOR.Animation;

/**
 * A named animation and how long it runs.
 */
public class Animation {

    private final String name;
    private final long duration;

    /**
     * @param name the name the animation is looked up by
     * @param duration how long the animation runs, in milliseconds
     */
    public Animation(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    /**
     * @return how long the animation runs, in milliseconds
     */
    public long getDuration() {
        return duration;
    }
}
