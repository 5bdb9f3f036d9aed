/*
 * Counts entry page views per URL type, URL and extra string, keeps them on disk across runs and
 * uploads them in batches. addPv merges views into pendingPvs. At five pending views on a
 * connected network, scheduleSend posts a SendTask, whose buildRequestBytes moves pendingPvs into
 * sendingPvs and encodes an encrypted request. The outcome returns through TaskListener to
 * handleResponse, which drops the batch on success or merges it back on failure, then saves the
 * cache. A StatChecker thread wakes periodically to resend and to fail a hung send.
 */
package com.tencent.mtt.engine.entrystat;

import MTT.ETPV;
import MTT.EntryPVReq;
import MTT.EntryPVRsp;
import MTT.URLPV;
import MTT.UserBase;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import mqq.crypto.des.CipherFactory;
import mqq.crypto.des.DesCipher;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.StreamUtils;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.UploadTask;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.qbx.RoutineDaemon;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class EntryPvManager {
    /**
     * startChecker creates a thread only while this is null, and the thread sets it back to null
     * when it exits.
     */
    static StatChecker statChecker = null;
    private static Object lock = new Object();
    private boolean cacheLoaded;
    /**
     * Failures since the last success; the checker stops ticking while this is above 3.
     */
    int failCount;
    /**
     * Set when a send is scheduled; the 250 s checker timeout and the 125 s saveCache timeout both
     * count from here.
     */
    private long lastFlushTime;
    private WupManager wupManager;
    Hashtable<String, ETPV> pendingPvs;
    /**
     * Sum of view counts in pendingPvs, not the number of keys; a send is triggered when it
     * reaches 5.
     */
    private int pendingCount;
    int requestIdSeq;
    private boolean sending;
    String serverUrl;
    /**
     * Batch awaiting a response; null when none is in flight.
     */
    Hashtable<String, ETPV> sendingPvs;
    UploadTask pendingTask;
    /**
     * Persisted with the cache and sent as the request flag. Raised only when a failed batch is
     * requeued with http_ok true, and reset on success.
     */
    private int retryRound;
    TaskListener taskListener;
    private static EntryPvManager instance;
    
    private EntryPvManager() {
        super();
        this.serverUrl = "http://server.example:28000";
        this.cacheLoaded = false;
        this.taskListener = new TaskListener(this);
        this.sending = false;
        this.pendingCount = 0;
        this.failCount = 0;
        this.retryRound = 0;
        this.pendingPvs = new Hashtable<>();
        this.requestIdSeq = 1;
        this.wupManager = EngineManager.getInstance().getWupManager();
        if(this.wupManager != null) {
            this.serverUrl = this.wupManager.getRequestUrl();
        }

        this.loadCache();
    }
    
    private int nextRequestId() {
        int id = this.requestIdSeq;
        this.requestIdSeq = id + 1;
        return id;
    }
    
    private UserBase buildUserBase() {
        UserBase userBase = (UserBase)this.wupManager.getUserBase().clone();
        userBase.deviceId = "";
        userBase.subscriberId = "";
        userBase.cellId = "";
        userBase.areaCode = "";
        userBase.macAddress = "";
        userBase.account = "";
        userBase.extraInfo = "";
        return userBase;
    }
    
    public static EntryPvManager getInstance() {
        return EntryPvManager.instance;
    }
    
    /**
     * Example: type 3, URL "a" and extra "b" give "3#a#b"; a null extra is appended as "null".
     */
    private String buildKey(int url_type, String url_str, String extra) {
        StringBuffer sb = new StringBuffer(128);
        sb.append(url_type);
        sb.append('#');
        sb.append(url_str);
        sb.append('#');
        sb.append(extra);
        return sb.toString();
    }
    
    private void addPv(int url_type, String url_str, String extra, int pv_count, boolean trigger_send) {
        this.startChecker();
        synchronized(lock) {
            if(url_str == null) {
                url_str = "";
            }
    
            String k = this.buildKey(url_type, url_str, extra);
            ETPV etpv;
            if(this.pendingPvs.containsKey(k)) {
                etpv = this.pendingPvs.get(k);
            }
            else {
                etpv = new ETPV(url_type, url_str, extra);
            }
    
            // The count goes into the record already stored under the key, or into a new one.
            // requeuePending and loadCache read it back from the record's first URLPV entry.
            etpv.addToFirstCount(pv_count);
            this.pendingPvs.put(k, etpv);
            this.pendingCount += pv_count;
        }
        // requeuePending passes false, so merging a failed batch back never starts a send.
        // Example: four single views leave pendingCount at 4; the fifth brings it to 5 and
        // schedules a send.
        if(trigger_send && this.pendingCount >= 5 && NetworkState.isConnected()) {
            this.scheduleSend();
        }
    }

    void handleTaskFailure(BaseTask task) {
        // A null task maps to -1 and takes the default branch. Codes 3 and 4 are handled as an
        // HTTP answer with no body: the response still fails, but retryRound is raised. Other
        // codes requeue without raising it.
        switch((task == null ? -1 : task.getResponseCode())) {
            case 3: 
            case 4: 
                this.handleResponse(true, null);
                break;
            default: 
                this.handleResponse(false, null);
                break;
        }
    }
    
    private void requeuePending(boolean increase_retry) {
        // Each in-flight record's count returns to pendingPvs through addPv, merging with any
        // views recorded since under the same key.
        if(this.sendingPvs != null && this.sendingPvs.size() != 0) {
            this.startChecker();
            if(increase_retry) {
                ++this.retryRound;
            }
    
            synchronized(lock) {
                Enumeration<ETPV> items = this.sendingPvs.elements();
                while(items.hasMoreElements()) {
                    ETPV etpv = items.nextElement();
                    URLPV urlPv = (URLPV)etpv.stURLPV.get(0);
                    this.addPv(urlPv.urlType, etpv.sURL, etpv.sExtra, urlPv.count, false);
                }
    
                this.sendingPvs.clear();
                this.sendingPvs = null;
            }
        }
    }
    
    final void handleResponse(boolean http_ok, byte[] resp_data) {
        boolean succeeded = false;
        // Success needs an HTTP answer, a body longer than 4 bytes, a return code of 0 stored
        // under the empty key, and an EntryPVRsp whose result is 0. Any decode error counts as
        // failure.
        if(http_ok && resp_data != null && resp_data.length > 4) {
            try {
                UniPacket upacket = new UniPacket();
                upacket.setEncodeName("UTF-8");
                upacket.decode(resp_data);
                Integer ret = (Integer)upacket.get("");
                if(ret != null && ret.intValue() == 0) {
                    EntryPVRsp rsp = (EntryPVRsp)upacket.get("entryPVRsp");
                    if(rsp != null && rsp.result == 0) {
                        this.retryRound = 0;
                        succeeded = true;
                    }
                }
            }
            catch(Throwable ignored) {
            }
        }
    
        if(!succeeded) {
            // retryRound grows only when http_ok is true; failCount grows on every failure.
            this.requeuePending(http_ok);
            ++this.failCount;
        }
        else {
            if(this.sendingPvs != null) {
                this.sendingPvs.clear();
            }
    
            this.sendingPvs = null;
            this.failCount = 0;
        }
        this.saveCache();
        this.sending = false;
    }
    
    final byte[] buildRequestBytes() {
        EntryPVReq req = null;
        synchronized(lock) {
            // Because the tables are swapped under the lock, views recorded from here on go into
            // the new pendingPvs and are not part of this batch.
            this.sendingPvs = this.pendingPvs;
            this.pendingPvs = new Hashtable<>();
            this.pendingCount = 0;
            Enumeration<ETPV> items = this.sendingPvs.elements();
            while(items.hasMoreElements()) {
                ETPV etpv = items.nextElement();
                if(req == null) {
                    req = new EntryPVReq();
                    req.userBase = this.buildUserBase();
                    req.items = new ArrayList<>(5);
                    // Example: retryRound 3 is sent as flag 3; any value above 250 is sent as -6.
                    if(this.retryRound > 250) {
                        req.flag = -6;
                    }
                    else {
                        req.flag = ((byte)(this.retryRound & 255));
                    }
                }
    
                req.items.add(etpv);
            }
        }
    
        if(req == null) {
            return null;
        }
    
        UniPacket upacket = new UniPacket();
        upacket.setRequestId(this.nextRequestId());
        upacket.setServantName("stat");
        upacket.setFuncName("entryPVStat");
        upacket.put("crypt", encrypt(WupManager.STAT_KEY, req.toByteArray(), 1));
        return upacket.encode();
    }
    
    /**
     * Encrypts data with the cipher of the type (1 = DES, the key also being the IV); null when
     * the type is unknown or the cipher fails.
     */
    private static byte[] encrypt(String key, byte[] data, int type) {
        DesCipher cipher = CipherFactory.create(type);
        if(cipher == null) {
            return null;
        }
        cipher.setKey(key);
        try {
            return cipher.encrypt(data);
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void scheduleSend() {
        // Skipped while a batch is in flight or nothing is pending. lastFlushTime starts the
        // timeouts checked by onCheckerTick and saveCache.
        if(!this.sending && this.pendingPvs.size() != 0) {
            this.startChecker();
            this.sending = true;
            this.lastFlushTime = System.currentTimeMillis();
            RoutineDaemon qbscheduler = EngineManager.getInstance().getRoutineDaemon();
            if(qbscheduler != null) {
                qbscheduler.postTaskDelayed(new SendTask(this), 10L);
            }
        }
    }

    private synchronized void startChecker() {
        if(EntryPvManager.statChecker != null) {
            return;
        }

        EntryPvManager.statChecker = new StatChecker(this);
        EntryPvManager.statChecker.start();
    }
    
    final void onCheckerTick() {
        // A send still unanswered 250000 ms (250 s) after scheduling is failed with the last
        // upload task. That clears sending, so scheduleSend below can post a new batch.
        if(this.sending && System.currentTimeMillis() - this.lastFlushTime >= 250000L) {
            this.handleTaskFailure(this.pendingTask);
        }
    
        this.scheduleSend();
    }
    
    public synchronized void loadCache() {
        try {
            // Runs once until saveCache clears the flag; a later call then reads the file again.
            if(this.cacheLoaded) {
                return;
            }
    
            this.cacheLoaded = true;
            File f = FileUtils.getEntryStatFile();
            if(f == null) {
                return;
            }
    
            if(!f.exists()) {
                return;
            }
    
            DataInputStream istream = new DataInputStream(FileUtils.openFileForRead(f));
            // File layout: a format tag, a short record count, each record as a short length plus
            // its JCE bytes, then retryRound as an int. A different tag leaves the cache unread.
            if(!"1.0.0".equals(istream.readUTF())) {
                return;
            }
    
            synchronized(lock) {
                short itemCount = istream.readShort();
                for(int idx = 0; idx < itemCount; ++idx) {
                    byte[] data = StreamUtils.readFully(istream, istream.readShort());
                    JceInputStream jis = new JceInputStream(data);
                    ETPV etpv = new ETPV();
                    etpv.readFrom(jis);
                    URLPV urlPv = (URLPV)etpv.stURLPV.get(0);
                    this.pendingCount += urlPv.count;
                    String k = this.buildKey(urlPv.urlType, etpv.sURL, etpv.sExtra);
                    // A record already pending under the same rebuilt key is replaced, yet its
                    // count is still added to pendingCount.
                    this.pendingPvs.put(k, etpv);
                }
                this.retryRound = istream.readInt();
            }
        
            if(this.pendingCount >= 5) {
                this.scheduleSend();
            }
            else if(this.pendingCount > 0) {
                this.startChecker();
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Views recorded while offline are dropped, not queued. The callers pass the source (app id)
     * before the url.
     */
    public void recordPv(int netId, String extra, String url) {
        if(!NetworkState.isConnected()) {
            return;
        }
        int urlType = EngineManager.getInstance().getStatCollector().convertNetType(((byte)netId));
        this.addPv(urlType, url, extra, 1, true);
    }
    
    public synchronized void saveCache() {
        try {
            File f = FileUtils.getEntryStatFile();
            if(f != null) {
                // A send in flight for 125 s or more has its batch moved back to pendingPvs and
                // sending cleared. Those views are then written below instead of staying only in
                // sendingPvs.
                if(this.sending && System.currentTimeMillis() - this.lastFlushTime >= 125000L) {
                    this.requeuePending(false);
                    this.sending = false;
                }
        
                if(!f.exists()) {
                    f.createNewFile();
                }

                DataOutputStream stream = new DataOutputStream(FileUtils.openFileForWrite(f));
                try {
                synchronized(lock) {
                    // Writes the same layout that loadCache reads. Only pendingPvs is written, so
                    // a batch still in flight is not in the file.
                    stream.writeUTF("1.0.0");
                    stream.writeShort(this.pendingPvs.size());
                    Enumeration<ETPV> items = this.pendingPvs.elements();
                    while(items.hasMoreElements()) {
                        ETPV etpv = items.nextElement();
                        JceOutputStream jos = new JceOutputStream();
                        etpv.writeTo(jos);
                        byte[] data = jos.toByteArray();
                        stream.writeShort(data.length);
                        stream.write(data, 0, data.length);
                    }

                    stream.writeInt(this.retryRound);
                }
                }
                finally {
                    stream.close();
                }
            }

            this.cacheLoaded = false;
        }
        catch(Throwable ex) {
            ex.printStackTrace();
        }
    }
    
    static {
        // Created at class initialization, which runs the constructor and, through it, loadCache.
        EntryPvManager.instance = new EntryPvManager();
    }
}
