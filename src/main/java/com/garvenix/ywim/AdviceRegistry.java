/*
 * Binds five customisation classes, each to its IM SDK pointcut. The classes cover chat UI, chat
 * operations, notifications, global config and common widgets.
 */
package com.garvenix.ywim;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

public class AdviceRegistry {
    
    /**
     * POINTCUT SUPPORT AOP登记类
     */
    public static void registerAdvices() {
        // SdkInitializer calls this before IMManager.init(), so the bindings are in place first.
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUI.class);

        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperation.class);

        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT,NotificationOperation.class);

        AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT,YWSDKGlobalConfig.class);

        AdviceBinder.bindAdvice(PointCutEnum.COMMON_WIDGET_POINTCUT,CommonWidget.class);
    }
}
