package com.brilario.clasmanage.base.instant.click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解对应的listener。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ListenerViews {
    /**
     * 设置相关监听。
     */
    String listenerSetter();

    /**
     * 设置相关监听器接口。
     */
    Class listenerType();

    /**
     * 设置相关监听要实现的方法名。
     */
    String methodName();
}
