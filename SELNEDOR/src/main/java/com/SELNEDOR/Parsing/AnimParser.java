package com.SELNEDOR.Parsing;

import com.SELNEDOR.Animation.Animation;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads animation files: one animation a line, its name and its duration in milliseconds,
 * separated by white space. Blank lines are skipped.
 */
public final class AnimParser {

    private AnimParser() {
    }

    /**
     * @param path the animation file
     * @return the animations in the file
     * @throws UncheckedIOException when the file cannot be read
     * @throws IllegalArgumentException when a line is not a name and a duration
     */
    public static AnimationList parseAnimFile(Path path) {
        List<String> lines;
        try {
            lines = Files.readAllLines(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Animation> animations = new ArrayList<>();
        for (String line : lines) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            if (words.length != 2) {
                throw new IllegalArgumentException(path + ": not a name and a duration: " + line);
            }
            animations.add(new Animation(words[0], Long.parseLong(words[1])));
        }
        return new AnimationList(animations);
    }
}
