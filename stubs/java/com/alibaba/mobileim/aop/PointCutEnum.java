package com.alibaba.mobileim.aop;

// Stand-in for the pointcuts of the Alibaba mobileim (YW IM) SDK that the app binds advices to.
public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT, CHATTING_FRAGMENT_OPERATION_POINTCUT, NOTIFICATION_POINTCUT,
    YWSDK_GLOBAL_CONFIG_POINTCUT, COMMON_WIDGET_POINTCUT
}
