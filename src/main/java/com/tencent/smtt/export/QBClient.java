/*
 * Keeps one process-wide client, created lazily by the synchronized getInstance or replaced
 * through setInstance, and forwards interface lookups to a BeanFactoryImpl that each client owns.
 * The constructor registers the client itself with that factory, and addImplementations registers
 * further objects, which queryInterface then consults for the requested class.
 */
package com.tencent.smtt.export;

import android.webkit.ValueCallback;

import com.tencent.smtt.export.impl.beanfactory.BeanFactoryImpl;
import com.tencent.smtt.export.interfaces.BeanFactory;

import java.io.IOException;

public class QBClient implements BeanFactory
{
    private static QBClient	mInstance;

    private BeanFactoryImpl mBeanFactoryImpl = new BeanFactoryImpl();

    /**
     * Protected so a subclass can be constructed and installed with setInstance; every instance,
     * subclass or not, registers itself with its own factory.
     */
    protected QBClient()
    {
        mBeanFactoryImpl.addImplements(this);
    }

    public static synchronized QBClient getInstance()
    {
        if (mInstance != null)
        {
            return mInstance;
        }

        mInstance = new QBClient();

        return mInstance;
    }

    /**
     * Goes through the synchronized getInstance, so calling it before setInstance creates and
     * caches the default client; no extra arguments reach queryInterface.
     */
    public static <T> T getInstance(Class<T> theClass)
    {
        return getInstance().queryInterface(theClass);
    }

    public static synchronized void setInstance(QBClient instance)
    {
        mInstance = instance;
    }
	
	public int doShowHTMLPopup(String url, int width, int height, boolean maskLayer) {
		return 0;
	}

	public void copyAssetItem(String from,String to,boolean needOverride) throws IOException {
	}
	
	public void doTokenFeature(int appId, String url, String uid, String feature, ValueCallback<Object> callback) {
	}

	public void doSetNight(boolean isNight) {
	}

	public boolean isNight() {
		return false;
	}

	public void setNoImageMode(boolean isNoImageMode) {
	}
		
	public boolean isNoImage() {
		return false;
	}
		
	public void setIncognito(boolean isIncognito) {
		
	}
    
	public boolean isIncognito() {
		return false;
	}
	
    @Override
    public <T> T queryInterface(Class<T> theClass, Object... args)
    {
        return mBeanFactoryImpl.queryInterface(theClass, args);
    }

    public void addImplementations(Object... impls)
    {
        mBeanFactoryImpl.addImplements(impls);
    }

	
}
