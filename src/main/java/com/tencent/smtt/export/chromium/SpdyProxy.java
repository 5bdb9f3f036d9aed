/*
 * A Runnable that probes a list of proxy addresses. It opens a plain TCP connection to each in
 * list order, with a 3-second timeout, and stops at the first one that connects. The result is
 * kept for getIsSocketConnectSuc. If a proxy answers and autoSetWifiLogin was given, it turns
 * Wi‑Fi login off in the native layer through JniUtil.
 */
package com.tencent.smtt.export.chromium;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SpdyProxy implements Runnable {
    private String[] proxyLists = null;
    private final int socketTimeoutSecond = 3;
    private boolean isSocketConnectSuc = false;
    private boolean autoSetWifiLogin = false;

    public SpdyProxy(String[] proxyList, boolean autoSetWifiLogin) {
        this.proxyLists = proxyList;
        this.autoSetWifiLogin = autoSetWifiLogin;
    }

    public void setProxyList(String[] proxyList) {
        this.proxyLists = proxyList;
    }

    public boolean getIsSocketConnectSuc() {
        return this.isSocketConnectSuc;
    }

    public void run() {

        final String http_ = "http://";
        final String sep_ = ":";
        int i = 0;
        // Reset on each run so that an earlier success does not carry over.
        this.isSocketConnectSuc = false;

        if (this.proxyLists == null) {
            return;
        }

        while (i < this.proxyLists.length) {
            String proxyAddress = this.proxyLists[i];
            if (this.proxyLists[i].indexOf(http_) >= 0) {
                proxyAddress = this.proxyLists[i].substring(http_.length());

            }

            // An entry without ':' or with a non-numeric port makes substring or parseInt throw
            // here; nothing in run catches that.
            String host = proxyAddress.substring(0, proxyAddress.indexOf(sep_));
            String port = proxyAddress
                    .substring(proxyAddress.indexOf(sep_) + 1);
            int p_port = Integer.parseInt(port);
            Socket socket = new Socket();
            try {
                // The timeout is in milliseconds: 1000 * 3 = 3000.
                socket.connect(new InetSocketAddress(host, p_port),
                        1000 * socketTimeoutSecond);
                socket.close();
                this.isSocketConnectSuc = true;

                break;
            } catch (IllegalArgumentException ie) {
                this.isSocketConnectSuc = false;
            } catch (SocketException e) {
                this.isSocketConnectSuc = false;
            } catch (IOException e) {
                this.isSocketConnectSuc = false;
            } finally {

            }
            i++;
        }

        if (this.isSocketConnectSuc == true && this.autoSetWifiLogin== true) { 
            JniUtil.setUseWifiLogin(false);
        }

    }
}
