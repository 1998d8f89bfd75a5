/*
 * Binds an activity to its annotations by reflection: setView() sets the content view from
 * @Layout, TopNavigationBar() styles the status bar, injectViews() fills @InstantViews fields and
 * injectEvents() attaches proxy listeners to @ClickView methods. Each returns this so calls chain.
 * Views are found through findViewById, so setView() must run before the two inject methods.
 * Caught failures are printed and skipped, leaving that field or view untouched.
 */
package com.brilario.clasmanage.base.instant;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.click.ClickView;
import com.brilario.clasmanage.base.instant.click.DynamicHandler;
import com.brilario.clasmanage.base.instant.click.ListenerViews;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * view注解的管理
 */
public class ViewInject {
    Activity activity;

    public ViewInject(BaseActivity activity) {
        this.activity = activity;
    }

    //绑定视图
    public ViewInject setView() {
        Class<?> cls = activity.getClass();
        // Walks from the runtime class up to Context and calls setContentView for each class that
        // carries @Layout, so a superclass's layout is set after a subclass's and replaces it.
        do {
            Layout contentView = cls.getAnnotation(Layout.class);
            if (contentView != null) {
                try {
                    activity.setContentView(layoutOf(activity, cls, contentView.value()));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            cls = cls.getSuperclass();
        } while (cls != Context.class);
        return this;
    }

    /**
     * The layout of a @Layout value. A numeric id kept from the library's R2 (below the app's 0x7f
     * ids) names no resource here; the layout then carries the class's name in lower case, e.g.
     * xbff_activity for Xbff_Activity, tz_ck_fragment for Tz_Ck_Fragment.
     */
    public static int layoutOf(Context context, Class<?> cls, int layoutResId) {
        // Checks the top byte of the id: 0x7f0b001c >>> 24 is 0x7f and is kept; 0x0000001c >>> 24
        // is 0 and is looked up by name; -1 >>> 24 is 255 and is kept.
        if ((layoutResId >>> 24) == 0) {
            // getIdentifier yields 0 when the app package has no layout of that name.
            return context.getResources().getIdentifier(cls.getSimpleName().toLowerCase(java.util.Locale.ROOT),
                    "layout", context.getPackageName());
        }
        return layoutResId;
    }

    public ViewInject TopNavigationBar() {
        Class<?> cls = activity.getClass();
        // Reads the annotation only from the runtime class, since TopNavigationBar is not
        // @Inherited, so an annotated superclass has no effect.
        TopNavigationBar topNavigationBar = cls.getAnnotation(TopNavigationBar.class);
        try {
            if (topNavigationBar != null) {
                // setStatusBarColor exists from API 21, so older devices get neither the color nor
                // the style flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android5.0
                    activity.getWindow().setStatusBarColor(topNavigationBar.color());

                    //设置状态栏样式
                    switch (topNavigationBar.setBarBiack()) {
                        case 0:
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            break;
                        case 1:
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            break;
                        case 2:
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    public ViewInject injectViews() {
        Class<?> cls = activity.getClass();
        // getDeclaredFields covers only fields declared on the runtime class, so annotated
        // superclass fields stay unset.
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(InstantViews.class)) {
                InstantViews instantViews = field.getAnnotation(InstantViews.class);
                int id = instantViews.value();
                try {
                    Method method = cls.getMethod("findViewById", int.class);
                    Object resView = method.invoke(activity, id);
                    // setAccessible lets private fields be set; a missing id leaves the field
                    // null, and a view of the wrong type is caught and printed.
                    field.setAccessible(true);
                    field.set(activity, resView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    public ViewInject injectEvents() {
        Class<?> cls = activity.getClass();
        Method[] methods = cls.getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(ClickView.class)) {
                ClickView clickView = method.getAnnotation(ClickView.class);
                int[] id = clickView.value();
                // 监听器的设置方法、类型和回调方法名取自ClickView上的ListenerViews元注解
                ListenerViews listenerViews = clickView.annotationType().getAnnotation(ListenerViews.class);
                String listenerSetter = listenerViews.listenerSetter();
                Class<?> listenerType = listenerViews.listenerType();
                String methodName = listenerViews.methodName();
                DynamicHandler handler = new DynamicHandler(activity);
                // One proxy implementing listenerType is built per annotated method and shared by
                // all its ids; each call on it goes to handler, which holds the activity and the
                // method under the callback name.
                Object listeners = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType}, handler);
                handler.addMethod(methodName, method);
                for (int i : id) {
                    try {
                        Method viewMethod = cls.getMethod("findViewById", int.class);
                        viewMethod.setAccessible(true);
                        Object resView = viewMethod.invoke(activity, i);
                        // An id the content view lacks gets no listener.
                        if (resView == null) continue;
                        // The setter is looked up on the view's runtime class with listenerType as
                        // its exact parameter type; a view without it throws
                        // NoSuchMethodException, which is printed before the next id is tried.
                        Method setterMethod = resView.getClass().getMethod(listenerSetter, listenerType);
                        setterMethod.setAccessible(true);
                        setterMethod.invoke(resView, listeners);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return this;
    }

}
