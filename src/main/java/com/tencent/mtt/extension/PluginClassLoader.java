/*
 * Wraps a class loader and uses reflection to set the private "parent" field of
 * java.lang.ClassLoader, so that loading delegates to a chosen parent. The static block looks the
 * field up once. The constructor rewires only when the two loaders differ. findClass delegates to
 * loadClass, printing the error and returning null when the class isn't found.
 */
package com.tencent.mtt.extension;

import java.lang.reflect.Field;

public class PluginClassLoader {
    private final ClassLoader mClassLoader;
    private static Field mField;

    static {
        try {
            mField = ClassLoader.class.getDeclaredField("parent");
            mField.setAccessible(true);

        } catch (SecurityException e) {
            ;
        } catch (NoSuchFieldException e) {
            ;
        }
    }

    public PluginClassLoader(ClassLoader classLoader, ClassLoader parent) {
        mClassLoader = classLoader;
        
        if (mClassLoader != parent) {
            PluginClassLoaderNew(mClassLoader, parent);
        }
    }

    private static void PluginClassLoaderNew(ClassLoader classLoader,
            ClassLoader parent) {
        try {
            mField.set(classLoader, parent);
        } catch (IllegalArgumentException e) {
            ;
        } catch (IllegalAccessException e) {
            ;
        }
    }

    protected Class findClass(String className) {
        Class cls = null;

        try {
            cls = mClassLoader.loadClass(className);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return cls;
    }

}
