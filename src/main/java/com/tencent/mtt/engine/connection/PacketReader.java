/*
 * Reads one length-prefixed packet per readPacket call from a DataInputStream and hands its bytes,
 * wrapped in a PushResponse, to the PacketHandler; setInputStream must be called first or
 * readPacket returns at once.
 */
package com.tencent.mtt.engine.connection;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.tencent.mtt.device.ByteUtils;

/**
 * 数据头的长度默认为 2个字节.
 */
public class PacketReader {

	/** The input stream */
	private InputStream input = null;
	
	private DataInputStream dataInput = null;
	
	/** The parser's listener. */
	private PacketHandler listener = null;
	
	private int headerLength = 2;
	
	/** Whether the delivered packet keeps the length header */
	private boolean lengthIncludesHeader = false;

	/**
	 * Creates a data parser.
	 */
	public PacketReader(int headlen) {
		if(headlen > 0) {
			headerLength = headlen;
		}
	}
	
	public void readPacket() throws IOException {	
		if(dataInput == null || dataInput.available() < 0)
			return;
		
		byte[] packetData = null;
		int length = 0;
		
		// Only header lengths 2 (unsigned, 0 to 65535) and 4 (signed int) are read; any other
		// leaves length 0, which fails the range check.
		if(headerLength == 2){
			length = dataInput.readUnsignedShort();			
		} else if (headerLength == 4){
			length = dataInput.readInt();
		}
		
		// The length counts the header, so body size is length - headerLength, with length capped
		// at 10,240,000; for example, header 2 with length 10 reads 8 body bytes.
		if(length > headerLength && length <= 1024*1000*10){
			if (lengthIncludesHeader){

			   // Keeping the header yields a 10-byte array in that example, with the body at
			   // offset 2 and the length re-encoded in front.
			   packetData = new byte[length];
			   dataInput.readFully(packetData,headerLength,length - headerLength);			   
			   
			   byte[] temp = new byte[headerLength];
			   if(headerLength == 2){
			       ByteUtils.writeShort(temp,0,(short)length);
			   } else if(headerLength == 4){
			       ByteUtils.writeInt(temp, 0, length);				    
			   }	
			   System.arraycopy(temp, 0, packetData, 0,headerLength);		 
		    } else {
			      packetData = new byte[length - headerLength];
			      dataInput.readFully(packetData,0,length - headerLength);
		    }
				
			if(packetData != null && listener != null) {
			    listener.onPacketReceived(new PushResponse(packetData));
			}		
		}
	}
	
	/**
	 * Sets the packet listener.
	 *
	 * @param listener the listener.
	 */
	public void setListener(PacketHandler listener) {
		this.listener = listener;
	}

	/**
	 * Sets the data input stream.
	 *
	 * @param in the data input stream.
	 */
	
	public void setInputStream(InputStream in) {
		input = in;
		dataInput = new DataInputStream(input);
	}
	
	public void setLengthIncludesHeader(boolean includesHeader){
		lengthIncludesHeader = includesHeader;
	}
	

}
