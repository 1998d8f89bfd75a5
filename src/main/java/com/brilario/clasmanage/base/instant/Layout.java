/*
 * Marks a class with its layout resource id, read at runtime; the default -1 leaves layoutOf
 * unchanged, as -1 >>> 24 is 255.
 */
package com.brilario.clasmanage.base.instant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 布局资源id注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Layout {
    int value() default -1;
}
