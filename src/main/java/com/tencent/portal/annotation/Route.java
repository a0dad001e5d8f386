package com.tencent.portal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so routes on classes or methods can be read by reflection. An empty launcher
 * means "activity" for an Activity and "actionsheet" for anything else.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
  String url();

  String description() default "";

  String launcher() default "";
}
