/*
 * Stand-in for PictureSelector's com.luck.picture.lib.rxbus2.Subscribe: the annotation the app puts
 * on its onEvent methods (a marker; the app's events are delivered by greenrobot EventBus, which
 * goes by the onEvent method names).
 */
package com.luck.picture.lib.rxbus2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
