package com.alibaba.mobileim.aop;

// Stand-in for the pointcut handed to custom advices of the Alibaba mobileim (YW IM) SDK.
public interface Pointcut {
}
