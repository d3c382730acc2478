package com.SELNEDOR.Parsing;

import com.SELNEDOR.Animation.Animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The animations of one animation file, by name.
 */
public class AnimationList {

    private final Map<String, Animation> animations = new HashMap<>();

    AnimationList(List<Animation> animations) {
        for (Animation animation : animations) {
            this.animations.put(animation.getName(), animation);
        }
    }

    /**
     * @param name the animation's name in the file
     * @return the animation of that name, or null when the file has none
     */
    public Animation getAnimationByName(String name) {
        return animations.get(name);
    }
}
