package com.brilario.clasmanage.base.instant.click;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击注解: ViewInject.injectEvents sets one View.OnClickListener on every view id in value, and a
 * click calls the annotated method with the clicked view.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@ListenerViews(listenerSetter = "setOnClickListener", listenerType = View.OnClickListener.class, methodName = "onClick")
public @interface ClickView {
    /**
     * 控件id
     */
    int[] value();
}
