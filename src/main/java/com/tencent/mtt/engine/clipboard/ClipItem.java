/*
 * Plain holder for one clipboard table row: id, text, type, URL, timestamp and extend text.
 */
package com.tencent.mtt.engine.clipboard;

public class ClipItem {
	public int id = -1;
    public String content = null;   
    public int type = 0;  
    public String matchUrl = null; 
    public long dataTime = 0;
    public String extendText = null;    
}
