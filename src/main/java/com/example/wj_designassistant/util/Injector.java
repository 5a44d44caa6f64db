/*
 * Fills the annotated view fields of an activity by reflection. get wraps the activity, and inject
 * must run after setContentView, because otherwise findViewById finds nothing and injection fails.
 */
package com.example.wj_designassistant.util;

import androidx.fragment.app.FragmentActivity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public final class Injector {
    private final FragmentActivity mActivity;

    private Injector(FragmentActivity activity) {
        mActivity = activity;
    }

    public static Injector get(FragmentActivity activity) {
        return new Injector(activity);
    }

    public void inject() {
        // getDeclaredFields covers only fields declared on the activity's own class, so annotated
        // fields in superclasses are never filled.
        for (Field field : mActivity.getClass().getDeclaredFields()) {
            InjectView viewById;
            for (Annotation annotation : field.getAnnotations()) {
                if (annotation.annotationType().equals(InjectView.class)) {
                    try {
                        Class<?> fieldType = field.getType();
                        viewById = InjectView.class.cast(annotation);
                        //得到注解值,就是id
                        int id = viewById.value();
                        field.setAccessible(true);// 使private字段可以被赋值
                        // The cast throws ClassCastException if the view found has a type that
                        // doesn't match the field's type.
                        Object v = fieldType.cast(mActivity.findViewById(id));// 类型转换与 findViewById，得到组件
                        // A missing view stops injection with an exception that names the id and
                        // the field, so fields already set stay filled and the rest stay unset.
                        if (v == null)
                            throw new IllegalStateException("findViewById(" + id + ") gave null for " + field
                                    + ", can't inject");
                        field.set(mActivity, v);// 反射赋值
                        field.setAccessible(false);// 赋值完成后恢复访问限制
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
