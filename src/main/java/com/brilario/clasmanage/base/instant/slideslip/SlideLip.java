/*
 * Class annotation kept at run time with one boolean flag, `slidelip`, which stays false unless
 * the annotated class sets it true.
 */
package com.brilario.clasmanage.base.instant.slideslip;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)//用于类注解
@Retention(RetentionPolicy.RUNTIME)//运行时执行
public @interface SlideLip
{
    boolean slidelip() default false;//默认不能滑动
}
