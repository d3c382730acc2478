package com.SELNEDOR.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an {@code int} field of an {@link com.SELNEDOR.Animation.AnimationObject} that
 * {@code animate} moves towards the value of the field named after it plus {@code Target}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Animatable {
}
