/*
 * Field annotation kept at run time, carrying one int `value` that defaults to 0 when the field
 * gives none.
 */
package com.brilario.clasmanage.base.instant.fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)//用于成员变量注解
@Retention(RetentionPolicy.RUNTIME)//运行时执行
public @interface BindView {
    int value() default 0;
}
