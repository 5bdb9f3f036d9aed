/*
 * Runs the push socket inside an Android Service. onCreate starts a HandlerThread whose
 * PushHandler does the service's queued work; onStartCommand records the identity and starts a
 * PushConnectThread only when none is pending and the socket is down. The PacketHandler decodes
 * incoming type-3 packets into Bundles and posts them to that handler as message 1. Every outgoing
 * write (handshake, heartbeat) goes through send(), which adds the length and type framing around
 * the JCE body. guid, qua, connectThread and pushWorker are shared by the start command, the
 * connect thread and the handler thread.
 */
package com.tencent.mtt.engine.push.pushchannel;

import MTT.AppMsg;
import MTT.ChgIconMsg;
import MTT.Ping;
import MTT.PushData;
import MTT.PushReq;
import MTT.TipsMsg;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.mtt.engine.connection.PacketHandler;
import com.tencent.mtt.engine.connection.PushResponse;
import com.tencent.mtt.engine.connection.SocketConnection;

import java.io.OutputStream;

/**
 * The push channel: a service that keeps a socket to the push server (ConnectionConfig, from
 * WupManager.getKpushUrl()), says who it is (handshake with the GUID and QUA from the "InitPara"
 * extra), sends heartbeats on request, and turns every pushed message into a PUSHMSG broadcast.
 * A packet is a 2-byte big-endian length (counting itself), a type byte and a JCE struct:
 * 1 handshake (PushReq), 2 heartbeat (Ping), 3 pushed message (PushData), 4 handshake reply,
 * 5 heartbeat reply.
 */
public class PushRemoteService extends Service {
	/**
	 * Action of the broadcast; sendPushBroadcast also restricts the intent to this app's package.
	 */
	static final String ACTION_PUSHMSG = "com.tencent.QQBrowser.action.PUSHMSG";
	static final byte TYPE_HANDSHAKE = 1;
	static final byte TYPE_HEARTBEAT = 2;
	static final byte TYPE_MESSAGE = 3;

	/**
	 * Never assigned in this class; while it is null, send() returns false and requestShutdown
	 * does nothing.
	 */
	SocketConnection pushWorker;
	/**
	 * Identity from the last "InitPara" extra, sent as the handshake's mbId; null until such an
	 * extra arrives.
	 */
	byte[] guid;
	private String qua = "";
	private HandlerThread thread;
	private PushHandler handler;
	private PushConnectThread connectThread;

	/** Turns each received packet into a handler message; messages become broadcasts there. */
	final PacketHandler serviceContext = new PacketHandler() {
		@Override
		public void onPacketReceived(PushResponse packet) {
			byte[] data = packet.getData();
			// Only packets whose first byte is TYPE_MESSAGE go on; null, empty, handshake-reply
			// and heartbeat-reply packets (types 4 and 5) are dropped here.
			if (data == null || data.length < 1 || data[0] != TYPE_MESSAGE) {
				return;
			}
			PushData push = new PushData();
			// data starts with the type byte, so the length prefix is already gone and strip only
			// removes that one byte before decoding.
			push.readFrom(new JceInputStream(strip(data)));
			Message msg = handler.obtainMessage(1);
			msg.setData(toBundle(push));
			handler.sendMessage(msg);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// One looper thread for the whole life of the service; onDestroy quits it.
		this.thread = new HandlerThread("push_service");
		this.thread.start();
		// The handler has to exist before any start command, because onStartCommand and
		// requestHeartbeat both post to it.
		this.handler = new PushHandler(this, this.thread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent; the identity stored earlier is then kept.
		Bundle init = intent == null ? null : intent.getBundleExtra("InitPara");
		// A GUID that arrives after the handshake (the first start's login) is told to the server.
		boolean newGuid = false;
		if (init != null) {
			// Arrays.equals treats two nulls as equal, so a start without vGUID after another
			// without one is not new; the first non-null GUID always counts as new.
			newGuid = !java.util.Arrays.equals(this.guid, init.getByteArray("vGUID"));
			this.guid = init.getByteArray("vGUID");
			this.qua = init.getString("qua");
		}
		// A second start while the connection is being made or is up starts no thread; it only
		// re-sends identity when the GUID changed.
		if (this.connectThread == null && (this.pushWorker == null || !this.pushWorker.isConnected())) {
			this.connectThread = new PushConnectThread(this);
			this.connectThread.start();
			// Message 2 is queued at once, even while the connect thread is still opening the
			// socket.
			this.handler.sendEmptyMessage(2);
		} else if (newGuid) {
			this.handler.sendEmptyMessage(2);
		}
		// START_STICKY has the system recreate the service after it is killed, which is why a null
		// intent is handled above.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new PushServiceCallback(this);
	}

	@Override
	public void onDestroy() {
		requestShutdown();
		// The socket is destroyed before the looper quits; quit() discards any message still
		// queued on the handler.
		this.thread.quit();
		super.onDestroy();
	}

	static byte[] strip(byte[] data) {
		// Needs at least one byte (an empty array gives NegativeArraySizeException);
		// onPacketReceived checks this first. Example: {3, a, b} becomes {a, b}.
		byte[] body = new byte[data.length - 1];
		System.arraycopy(data, 1, body, 0, body.length);
		return body;
	}

	/** The extras PushMessageReceiver reads, by message type. */
	static Bundle toBundle(PushData push) {
		Bundle b = new Bundle();
		b.putInt("cMsgType", push.msgType);
		b.putInt("iAppId", push.appId);
		// A null body is swapped for an empty array, so no JceInputStream below is built on null.
		byte[] data = push.data == null ? new byte[0] : push.data;
		// Unknown message types still give a Bundle, holding only cMsgType and iAppId.
		switch (push.msgType) {
		case 1: {
			TipsMsg tips = new TipsMsg();
			tips.readFrom(new JceInputStream(data));
			b.putByte("bCanClose", tips.canClose);
			b.putString("sContent", tips.content);
			b.putString("sOpenUrl", tips.openUrl);
			b.putByteArray("vIconData", tips.iconData);
			b.putInt("iShowTime", tips.showTime);
			b.putByte("bTipsType", tips.tipsType);
			break;
		}
		case 2: {
			AppMsg app = new AppMsg();
			app.readFrom(new JceInputStream(data));
			b.putString("sIconText", app.iconText);
			b.putString("sParam4App", app.param4App);
			b.putByteArray("vMsgData", app.msgData);
			break;
		}
		case 3: {
			ChgIconMsg icon = new ChgIconMsg();
			icon.readFrom(new JceInputStream(data));
			b.putInt("eIconType", icon.iconType);
			b.putByteArray("vIcon", icon.icon);
			break;
		}
		default:
			break;
		}
		return b;
	}

	void sendPushBroadcast(Bundle data) {
		Intent intent = new Intent(ACTION_PUSHMSG);
		intent.putExtras(data);
		// setPackage keeps the broadcast inside this app, so only its own receivers get the pushed
		// data.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/** Waits for the connect thread, then says who this client is. */
	void sendHandshake() {
		PushConnectThread t = this.connectThread;
		if (t != null) {
			try {
				// Waits at most 120 000 ms for the connection; after a timeout the thread is
				// forgotten anyway and send() below returns false while the socket is down.
				t.join(120000);
			} catch (InterruptedException e) {
				return;
			}
			// Clearing the reference lets a later onStartCommand start a new connect thread when
			// the socket is down.
			this.connectThread = null;
		}
		PushReq req = new PushReq();
		req.mbId = this.guid;
		req.qua = this.qua;
		send(TYPE_HANDSHAKE, req);
	}

	/** Asked for on the caller's (main) thread; the socket is written on the service's thread. */
	void requestHeartbeat() {
		// Posting runs the write on the service thread in order with other handler work; the
		// result of send() is discarded.
		this.handler.post(new Runnable() {
			public void run() {
				send(TYPE_HEARTBEAT, new Ping());
			}
		});
	}

	void requestShutdown() {
		if (this.pushWorker != null) {
			this.pushWorker.destroy();
		}
	}

	/** Writes one packet; false when the socket is not connected or the write fails. */
	boolean send(byte type, JceStruct body) {
		SocketConnection worker = this.pushWorker;
		// Any of the three checks failing returns false before a byte is built, so a socket that
		// is down throws nothing here.
		if (worker == null || !worker.isConnected() || worker.getOutput() == null) {
			return false;
		}
		JceOutputStream os = new JceOutputStream();
		body.writeTo(os);
		byte[] bytes = os.toByteArray();
		// The length counts the two length bytes and the type byte: a 10-byte body gives 13,
		// written as 0x00 0x0D and then the type.
		int len = bytes.length + 3;
		byte[] packet = new byte[len];
		// High byte then low byte (big-endian), so a whole packet can state at most 65 535 bytes.
		packet[0] = (byte) (len >> 8);
		packet[1] = (byte) len;
		packet[2] = type;
		System.arraycopy(bytes, 0, packet, 3, bytes.length);
		OutputStream out = worker.getOutput();
		try {
			// Locking on the stream keeps packets from different threads (handshake, heartbeat)
			// from interleaving their bytes.
			synchronized (out) {
				out.write(packet);
				out.flush();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
