/*
 * Field annotation kept at run time, carrying an int array; leaving `value` out gives the
 * one-element array holding 0.
 */
package com.brilario.clasmanage.base.instant.fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)//用于成员变量注解
@Retention(RetentionPolicy.RUNTIME)//运行时执行
public @interface BindViews {
    int[] value() default 0;
}
