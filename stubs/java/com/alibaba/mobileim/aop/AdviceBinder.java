package com.alibaba.mobileim.aop;

import java.lang.reflect.Constructor;
import java.util.EnumMap;
import java.util.Map;

// Stand-in for the advice registry of the Alibaba mobileim (YW IM) SDK: binds an advice class to a pointcut
// and builds it, through its (Pointcut) constructor, when the stand-in first needs it.
public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> classes = new EnumMap<>(PointCutEnum.class);
    private static final Map<PointCutEnum, Object> advices = new EnumMap<>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointcut, Class<?> adviceClass) {
        classes.put(pointcut, adviceClass);
        advices.remove(pointcut);
    }

    public static synchronized Object getAdvice(PointCutEnum pointcut) {
        Class<?> adviceClass = classes.get(pointcut);
        if (adviceClass == null) return null;
        Object advice = advices.get(pointcut);
        if (advice == null) {
            try {
                Constructor<?> constructor = adviceClass.getDeclaredConstructor(Pointcut.class);
                constructor.setAccessible(true);
                advice = constructor.newInstance((Pointcut) null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            advices.put(pointcut, advice);
        }
        return advice;
    }
}
