/*
 * Builder that ignores its parameters and returns the one object given at construction, so every
 * build call yields that same instance.
 */
package com.tencent.smtt.export.impl.beanfactory;

import com.tencent.smtt.export.interfaces.BeanFactory;

public class InstanceHolderBeanFactoryBuilder implements BeanFactory.Builder {

    private Object mInstance;

    public InstanceHolderBeanFactoryBuilder(Object instance) {
        mInstance = instance;
    }

    @Override
    public Object build(Object... params) {
        return mInstance;
    }
}
