/*
 * Stand-in written for this project for the push socket server (which cannot be had): accepts the
 * push channel's socket on 127.0.0.1, answers the handshake (a PushReq with the GUID and QUA) with
 * a PushRsp, answers each heartbeat (Ping) with a Ping, and after the handshake pushes the messages
 * of its data file push.txt as PushData holding the struct of each message type (TipsMsg, AppMsg,
 * ChgIconMsg). Packets are a 2-byte big-endian length (counting itself), a type byte (1 handshake,
 * 2 heartbeat, 3 message, 4 handshake reply, 5 heartbeat reply) and a JCE struct. Start: `java
 * com.tencent.mtt.server.PushServer [port [dataDir]]` (default 14000), or from a test; the client
 * finds it through the "push_server" setting (e.g. http://127.0.0.1:14000).
 */
package com.tencent.mtt.server;

import MTT.AppMsg;
import MTT.ChgIconMsg;
import MTT.Ping;
import MTT.PushData;
import MTT.PushReq;
import MTT.PushRsp;
import MTT.TipsMsg;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushServer implements Runnable {

    static final byte TYPE_HANDSHAKE = 1;
    static final byte TYPE_HEARTBEAT = 2;
    static final byte TYPE_MESSAGE = 3;
    static final byte TYPE_HANDSHAKE_REPLY = 4;
    static final byte TYPE_HEARTBEAT_REPLY = 5;

    private final ServerSocket socket;
    private final File dataDir;
    /** What the clients did, in order: "handshake <qua>", "heartbeat", "pushed <type> <text>". */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public PushServer(int port, File dataDir) throws IOException {
        this.socket = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 14000;
        File dir = new File(args.length > 1 ? args[1] : "stubs/com/tencent/mtt/server/data");
        PushServer s = new PushServer(port, dir);
        System.out.println("push stand-in server on 127.0.0.1:" + s.getPort());
        s.run();
    }

    public int getPort() {
        return this.socket.getLocalPort();
    }

    public Thread start() {
        Thread t = new Thread(this, "push-standin");
        t.setDaemon(true);
        t.start();
        return t;
    }

    public void stop() throws IOException {
        this.socket.close();
    }

    @Override
    public void run() {
        while (!this.socket.isClosed()) {
            try {
                final Socket client = this.socket.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(client);
                    }
                }, "push-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (true) {
                int len = in.readUnsignedShort();
                byte[] packet = new byte[len - 2];
                in.readFully(packet);
                byte[] body = new byte[packet.length - 1];
                System.arraycopy(packet, 1, body, 0, body.length);
                if (packet[0] == TYPE_HANDSHAKE) {
                    PushReq req = new PushReq();
                    req.readFrom(new JceInputStream(body));
                    this.events.add("handshake " + req.qua);
                    PushRsp rsp = new PushRsp();
                    rsp.rtnCode = req.mbId == null || req.mbId.length == 0 ? 1 : 0;
                    rsp.nextInterval = 300;
                    write(out, TYPE_HANDSHAKE_REPLY, rsp);
                    if (rsp.rtnCode == 0) {
                        pushMessage(out);
                    }
                } else if (packet[0] == TYPE_HEARTBEAT) {
                    this.events.add("heartbeat");
                    write(out, TYPE_HEARTBEAT_REPLY, new Ping());
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Sends each line of push.txt as one message, its data the struct the client reads for the
     * type: "1|appId|text|url" a tip (TipsMsg), "2|appId|iconText|param4App|msgData" an app
     * message (AppMsg), "3|appId|iconType|iconFile" an icon change (ChgIconMsg, the icon being the
     * bytes of iconFile in the data directory).
     */
    void pushMessage(OutputStream out) throws IOException {
        for (String line : Files.readAllLines(new File(this.dataDir, "push.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", 5);
            if (line.startsWith("#") || f.length < 4) {
                continue;
            }
            PushData data = new PushData();
            data.msgType = Integer.parseInt(f[0].trim());
            data.appId = Integer.parseInt(f[1].trim());
            if (data.msgType == 1) {
                TipsMsg tips = new TipsMsg();
                tips.content = f[2];
                tips.openUrl = f[3];
                tips.canClose = 1;
                tips.showTime = 10;
                data.data = WupServer.bytes(tips);
            } else if (data.msgType == 2) {
                AppMsg app = new AppMsg();
                app.iconText = f[2];
                app.param4App = f[3];
                app.msgData = f.length > 4 ? f[4].getBytes(StandardCharsets.UTF_8) : new byte[0];
                data.data = WupServer.bytes(app);
            } else if (data.msgType == 3) {
                ChgIconMsg icon = new ChgIconMsg();
                icon.iconType = Integer.parseInt(f[2].trim());
                icon.icon = Files.readAllBytes(new File(this.dataDir, f[3].trim()).toPath());
                data.data = WupServer.bytes(icon);
            } else {
                continue;
            }
            write(out, TYPE_MESSAGE, data);
            this.events.add("pushed " + data.msgType + " " + f[2]);
        }
    }

    static void write(OutputStream out, byte type, JceStruct body) throws IOException {
        byte[] bytes = WupServer.bytes(body);
        int len = bytes.length + 3;
        byte[] packet = new byte[len];
        packet[0] = (byte) (len >> 8);
        packet[1] = (byte) len;
        packet[2] = type;
        System.arraycopy(bytes, 0, packet, 3, bytes.length);
        synchronized (out) {
            out.write(packet);
            out.flush();
        }
    }
}
