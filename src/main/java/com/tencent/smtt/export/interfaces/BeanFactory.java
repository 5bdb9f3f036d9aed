/*
 * Looks up an implementation of a requested interface; Builder creates objects from arbitrary
 * parameters.
 */
package com.tencent.smtt.export.interfaces;

public interface BeanFactory {


    <T> T queryInterface(Class<T> api, Object... params);

    static interface Builder {
        public Object build(Object... params);
    }
}
