package com.tencent.portal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the portal url of a screen; kept at runtime so the route table can read it.
 * An empty launcher means "activity" for an Activity and "actionsheet" for anything else.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Destination {
  String url();

  String description() default "";

  String launcher() default "";
}
