package com.brilario.clasmanage.base.instant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * view注解
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InstantViews {
    //获取控件id
    int value();
    //控件注解方法
    int[] inject() default {0};
}
