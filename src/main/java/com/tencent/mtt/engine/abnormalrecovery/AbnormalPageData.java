/*
 * Holds one tab's saved state (an active URL, a history index and a history list) and serializes
 * it with Jce under tags 0, 1 and 2. A Bundle of extras travels with it. readFrom copies the
 * decoded index and history into the extras. writeTo first pulls them back out, so "index" or
 * "history" entries placed in the bundle override the fields when written. RecoveryManager writes
 * one of these per page file and reads them back on restore.
 */
package com.tencent.mtt.engine.abnormalrecovery;

import android.os.Bundle;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AbnormalPageData extends JceStruct implements Cloneable
{
	private String activeUrl = "";
	private int currentIndex = 0;
	/**
	 * List decoded from tag 2; it stays null until readFrom decodes it or the extras supply a
	 * "history" entry.
	 */
	private ArrayList historyStack = null;
	private Bundle extras = null;
	private void saveToExtras()
	{
		extras.putInt("index", currentIndex);
		extras.putSerializable("history", historyStack);
	}
	
	/**
	 * Only keys present in the bundle replace the fields, so an empty bundle leaves the index and
	 * history as they are.
	 */
	private void loadFromExtras()
	{
		if(extras.containsKey("index")) 
			currentIndex = extras.getInt("index");
		if(extras.containsKey("history")) 
			historyStack = (ArrayList) extras.getSerializable("history");	
	}
	
	public AbnormalPageData()
	{
		super();
		extras = new Bundle();
	}
    
 	public android.os.Bundle getExtras() {
    	return extras;
    }
    
    public String getActiveUrl() {
    	return activeUrl;
    }
 
    public void setCurrentIndex(int index)
    {
    	currentIndex = index;
    }
    
    public void setActiveUrl(String url)
    {
    	activeUrl = url;
    }  

    @Override
    public Object clone()
    {
    	 Object o = null;
    	 try
    	 {
    	     o = super.clone();
    	 }
    	 catch (CloneNotSupportedException e)
    	 {
    	     assert false;
    	 }
    	 return o;

    }
    
    
    @Override
    public void display(StringBuilder sb, int level)
    {
    	JceDisplayer _ds = new JceDisplayer(sb, level);
    	_ds.display(activeUrl, "mActiveUrl");
    	_ds.display(currentIndex, "mCurrentIndex");
    	_ds.display(historyStack, "mHistoryStackData");
    }

    @Override
    public boolean equals(Object o)
    {
    	if (o == null)
    		return false;
        AbnormalPageData t = (AbnormalPageData) o;
		return (JceUtil.equals(activeUrl, t.activeUrl))
               && (JceUtil.equals(currentIndex, t.currentIndex))
               && (JceUtil.equals(historyStack, t.historyStack));

    }
    
    @Override
    public int hashCode()
    {
    	try
    	{
    		throw new Exception("Need define key first!");
       	}
        catch (Exception ex)
		{
	       	   ex.printStackTrace();
		}
   	  return 0;
    
    }
    
    /**
     * Template whose single byte[] element gives the Jce reader the element type of the tag 2
     * list; it is built once, on the first readFrom.
     */
    static ArrayList historyTemplate ;
    @Override
    public void readFrom(JceInputStream _is)
    {
    	try
    	{
	    	setActiveUrl(_is.readString(0, true));
	    	setCurrentIndex(_is.read(currentIndex, 1, true));
	    
	    	if (historyTemplate == null) 
	    	{
	    		historyTemplate = new ArrayList();
	    		byte []  t = new byte[1];
	    		t[0] = 0;
	    		historyTemplate.add(t);
	    	}
	   	    historyStack = (java.util.ArrayList) _is.read(historyTemplate, 2, true);
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	// This runs even when decoding stopped part way, so the extras then get whatever index and
    	// history were set before the failure.
    	saveToExtras();
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
    	loadFromExtras();
    	try
    	{
    		_os.write(activeUrl, 0);
    		_os.write(currentIndex, 1);
    		_os.write(historyStack, 2);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

}
