/*
 * Carries a status bar color and a style code from 0 to 2 that ViewInject.TopNavigationBar()
 * applies; other codes set no flags.
 */
package com.brilario.clasmanage.base.instant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 状态栏样式注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TopNavigationBar {
    int color() default 0;
    //0 黑色字体，1 隐藏状态栏，2 布局延伸到状态栏
    int setBarBiack() default 0;
}
