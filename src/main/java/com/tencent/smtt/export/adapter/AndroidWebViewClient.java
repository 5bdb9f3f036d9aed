/*
 * Adapts the engine's IX5WebViewClient to the platform WebViewClient. Each callback first points
 * the shared AndroidWebView at the platform view that fired, then calls the engine client with
 * that adapter in place of the platform view. SSL and HTTP-auth handlers and SSL errors are
 * wrapped in inner classes that pass each call to the platform object. doUpdateVisitedHistory also
 * has AndroidWebView report history changes once the engine client has been told.
 * setAndroidWebView must run before the platform can deliver any callback, since every callback
 * here uses that reference.
 */
package com.tencent.smtt.export.adapter;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.smtt.export.interfaces.IHttpAuthHandler;
import com.tencent.smtt.export.interfaces.ISslError;
import com.tencent.smtt.export.interfaces.ISslErrorHandler;
import com.tencent.smtt.export.interfaces.IX5WebViewClient;

public class AndroidWebViewClient extends WebViewClient{
		
	  
	  /**
	   * The platform holds the request until proceed or cancel is called on its handler, so the
	   * engine client must call one of them.
	   */
	  private class SslErrorHandlerImpl implements ISslErrorHandler
	  {
		  SslErrorHandler mSslErrorHandler;
		  
		  SslErrorHandlerImpl(SslErrorHandler sslErrorHandler)
		  {
			  mSslErrorHandler = sslErrorHandler;
		  }
		  
		  public void  proceed()
		  {
			  mSslErrorHandler.proceed();
		  }
		  public void  cancel()
		  {
			  mSslErrorHandler.cancel();
		  }
	  }
	  
	  /**
	   * useHttpAuthUsernamePassword returns the platform's answer on whether stored credentials
	   * may be used for this request.
	   */
	  private class HttpAuthHandlerImpl implements IHttpAuthHandler
	  {
		  HttpAuthHandler mHandler;
		  
		  HttpAuthHandlerImpl(HttpAuthHandler handler)
		  {
			  mHandler = handler;
		  }
		  public void proceed(String username, String password)
		  {
			  mHandler.proceed(username, password);
		  }
		  public void cancel()
		  {
			  mHandler.cancel();
		  }
		  public boolean useHttpAuthUsernamePassword()
		  {		  
			  return mHandler.useHttpAuthUsernamePassword();
		  }
	  }
	  
	  /**
	   * addError changes the platform's own SslError object, not a copy held by this wrapper.
	   */
	  private class SslErrorImpl implements ISslError
	  {
		  SslError  mSslError;
		  
		  SslErrorImpl(SslError sslError)
		  {
			  mSslError = sslError;
		  }
		  
		  public SslCertificate getCertificate()
		  {
			  return mSslError.getCertificate();
		  }
		  
		  public boolean addError(int error)
		  {
			  return mSslError.addError(error);
		  }
		  
		  public boolean hasError(int error)
		  {
			  return mSslError.hasError(error);
		  }
		  public  int getPrimaryError()
		  {
			  return mSslError.getPrimaryError();
		  }
		  
    }
	  
	/**
	 * Fixed for the adapter's life. A new engine client means AndroidWebView builds a new adapter.
	 */
	private final IX5WebViewClient mWebViewClientImpl;
	/**
	 * Null until setAndroidWebView is called. Any callback arriving before then fails on the first
	 * setWebView call.
	 */
	private AndroidWebView  mAndroidWebView;

	
    public AndroidWebViewClient(IX5WebViewClient webViewClient) {
        mWebViewClientImpl = webViewClient;
    }
    
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	
    	mAndroidWebView.setWebView(view);
        // The engine's answer is returned as is: true means the platform does not load the URL
        // itself.
        return mWebViewClientImpl.shouldOverrideUrlLoading(mAndroidWebView, url);
    }
    
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	mAndroidWebView.setWebView(view);
        // The engine's signature takes two more int parameters, and zero is passed for both.
        // onPageFinished does the same.
        mWebViewClientImpl.onPageStarted(mAndroidWebView, 0, 0, url, favicon);
    }
    
    public void onPageFinished(WebView view, String url) {
    	mAndroidWebView.setWebView(view);
        mWebViewClientImpl.onPageFinished(mAndroidWebView, 0, 0, url);
    }

    
    public void onLoadResource(WebView view, String url) {
    	mAndroidWebView.setWebView(view);
    	mWebViewClientImpl.onLoadResource(mAndroidWebView, url);
    }
    
    public void onTooManyRedirects(WebView view, Message cancelMsg,
            Message continueMsg) {
    	mAndroidWebView.setWebView(view);
        mWebViewClientImpl.onTooManyRedirects(mAndroidWebView, cancelMsg, continueMsg);        
    }
    
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        mAndroidWebView.setWebView(view);
        // The error code and description are passed through untouched, so the engine client
        // receives the platform's error constants.
        mWebViewClientImpl.onReceivedError(mAndroidWebView, errorCode, description, failingUrl);   
    }
    
    
    public void onFormResubmission(WebView view, Message dontResend,
            Message resend) {
    	mAndroidWebView.setWebView(view);
    	mWebViewClientImpl.onFormResubmission(mAndroidWebView,dontResend, resend);
    }
    
    
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    	mAndroidWebView.setWebView(view);
    	mWebViewClientImpl.doUpdateVisitedHistory(mAndroidWebView, url, isReload);
    	// This runs after the engine client has been told, so the history reports follow the
    	// engine's own callback for the same change.
    	mAndroidWebView.reportHistoryChange();
    }
    
 
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
    	mAndroidWebView.setWebView(view);    
    	// New wrappers are made for each error, and they stay valid only as long as the platform
    	// handler they wrap.
    	mWebViewClientImpl.onReceivedSslError(mAndroidWebView,
    			new SslErrorHandlerImpl(handler), new SslErrorImpl(error));
    }
    
    
    public void onReceivedHttpAuthRequest(WebView view,
            HttpAuthHandler handler, String host, String realm) {
    	mAndroidWebView.setWebView(view);
    	mWebViewClientImpl.onReceivedHttpAuthRequest(mAndroidWebView, 
    			new HttpAuthHandlerImpl(handler), host, realm);    	
    }

    
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
    	mAndroidWebView.setWebView(view);
    	return mWebViewClientImpl.shouldOverrideKeyEvent(mAndroidWebView, event);
    }
    
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    	mAndroidWebView.setWebView(view);
    	mWebViewClientImpl.onUnhandledKeyEvent(mAndroidWebView, event);
    }
    
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
    	mAndroidWebView.setWebView(view);
    	mWebViewClientImpl.onScaleChanged(mAndroidWebView, oldScale, newScale);
    }
	    
	/**
	 * Returns the engine client as given to the constructor, not this adapter.
	 */
	IX5WebViewClient getWebViewClient()
	{
		return mWebViewClientImpl;
	}
	
	/**
	 * AndroidWebView calls this with itself before registering the adapter on the platform view.
	 */
	void setAndroidWebView(AndroidWebView androidWebView)
	{
		mAndroidWebView = androidWebView;
	}
               
}
