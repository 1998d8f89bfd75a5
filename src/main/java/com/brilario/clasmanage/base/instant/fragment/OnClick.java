/*
 * Method annotation kept at run time so reflection can read it, carrying one int `value` that
 * defaults to 0.
 */
package com.brilario.clasmanage.base.instant.fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)//用于方法注解
@Retention(RetentionPolicy.RUNTIME)//运行时执行
public @interface OnClick {
    int value() default 0;
}
