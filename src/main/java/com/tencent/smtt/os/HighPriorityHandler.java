/*
 * Keeps its own two-level message queue in front of a host handler, so that chosen messages jump
 * ahead of the host's normal traffic. Each send appends the message to level 0 (realtime) or level
 * 1 (normal) under a lock on the pending set, then posts a wake-up carrying the configured id to
 * the front of the host's queue. When the host handles that id it is expected to call
 * processPendingMessages, which removes and dispatches one message, taking level 0 first. Timer
 * messages go to their NativeHighPriorityTimer and the rest go to the host's handleMessage.
 * Lookups and removals scan both levels under the same lock.
 */
package com.tencent.smtt.os;

import android.os.Message;

import java.util.Iterator;
import java.util.LinkedList;

public class HighPriorityHandler 
{
	/**
	 * Host side: sendMessageAtFrontOfQueue receives the wake-up messages, and handleMessage
	 * receives each dequeued message that is not a timer tick.
	 */
	public static interface MessageSendable
	{
		void handleMessage(Message msg);
		void sendMessageAtFrontOfQueue(Message msg);
	}
	
	private static class PendingMessages
	{
		@SuppressWarnings("unchecked")
		LinkedList<Message>[] msgQueues = new LinkedList[PRIORITY_COUNT];
		
		public PendingMessages(){
			for (int i = 0; i < PRIORITY_COUNT; i++)
			{
				msgQueues[i] = new LinkedList<Message>();
			}
		}
		
		/**
		 * Returns the head of the lowest-index non-empty queue, so any queued realtime message is
		 * taken before any normal one, and returns null when both queues are empty. The caller
		 * must hold the lock on this object.
		 */
		Message takeMessage()
		{
			Message msg = null;
			for (int i = 0; i < PRIORITY_COUNT; i++)
			{
				if (!msgQueues[i].isEmpty())
				{
					msg = msgQueues[i].getFirst();
					msgQueues[i].removeFirst();
					return msg;
				}
			}
			return msg;
		}
	};
	
	private MessageSendable mHandler;
	private int mMsgId;
	private PendingMessages mPendingMessages;
	
	/**
	 * Index 0 holds realtime messages and index 1 holds normal ones.
	 */
	private static final int PRIORITY_COUNT = 2;
	
	public HighPriorityHandler(MessageSendable handler, int msgid)
	{
		mHandler = handler;
		mMsgId = msgid;
		mPendingMessages = new PendingMessages();
	}
	
	/**
	 * Each send posts one wake-up. A message removed before it is dispatched leaves its wake-up
	 * behind, and the processPendingMessages call for that wake-up then finds nothing or takes a
	 * later message.
	 */
	private void notifyHostHandler()
	{
		Message ourMsg = Message.obtain();
		ourMsg.what = mMsgId;
		mHandler.sendMessageAtFrontOfQueue(ourMsg);
	}
	
	public void sendMessage(Message msg)
	{
		synchronized (mPendingMessages)
		{
			mPendingMessages.msgQueues[1].addLast(msg);
		}
		// The wake-up is posted after the lock is released, so the host call does not run while
		// the queue is locked.
		notifyHostHandler();
	}
	
	public void sendRealtimeMessage(Message msg)
	{
		synchronized (mPendingMessages)
		{
			mPendingMessages.msgQueues[0].addLast(msg);
		}
		notifyHostHandler();
		
	}
	
	public boolean hasMessage(int what)
	{
		synchronized (mPendingMessages)
		{
			for (int i = 0; i < mPendingMessages.msgQueues.length; i++)
			{
				for (Message msg : mPendingMessages.msgQueues[i])
				{
					if (msg.what == what)
					{
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * obj is compared by reference identity, not by equals.
	 */
	public boolean hasMessage(int what, Object obj)
	{
		synchronized (mPendingMessages)
		{
			for (int i = 0; i < mPendingMessages.msgQueues.length; i++)
			{
				for (Message msg : mPendingMessages.msgQueues[i])
				{
					if (msg.what == what && msg.obj == obj)
					{
						return true;
					}
				}
			}
			return false;
		}
	}
	
	public void removeMessages(int what)
	{
		synchronized (mPendingMessages)
		{
			for (int i = 0; i < mPendingMessages.msgQueues.length; i++)
			{
				Iterator<Message> iter = mPendingMessages.msgQueues[i].iterator();
				while (iter.hasNext())
				{
					Message msg = iter.next();
					if (msg.what == what)
					{
						iter.remove();
					}
				}
			}
		}	
	}
	
	public void removeMessages(int what, Object obj)
	{
		synchronized (mPendingMessages)
		{
			for (int i = 0; i < mPendingMessages.msgQueues.length; i++)
			{
				Iterator<Message> iter = mPendingMessages.msgQueues[i].iterator();
				while (iter.hasNext())
				{
					Message msg = iter.next();
					if (msg.what == what && msg.obj == obj)
					{
						iter.remove();
					}
				}
			}
		}
	}
	
	public void removeAllMessages()
	{
		synchronized (mPendingMessages)
		{
			for (int i = 0; i < mPendingMessages.msgQueues.length; i++)
			{
				mPendingMessages.msgQueues[i].clear();
			}
		}
	}
	
	public void processPendingMessages()
	{
		Message msg = null;
		// Only the dequeue is locked; dispatch runs outside the lock, so a handler may send or
		// remove messages while it runs.
		synchronized (mPendingMessages)
		{
			msg = mPendingMessages.takeMessage();
		}
		
		if (msg != null)
		{	
			// A message with the timer id whose obj is a NativeHighPriorityTimer fires that timer
			// and never reaches the host handler.
			if (msg.what == NativeHighPriorityTimer.TIMER_MSGID && (msg.obj != null) && (msg.obj instanceof NativeHighPriorityTimer))
			{
				 ((NativeHighPriorityTimer)msg.obj).fired();
			}
			else
			{
				mHandler.handleMessage(msg);
			}
		}
	}

} // class
