/*
 * Mutable record of one URL statistic; type tells which constructor filled it. Type 1 is for host
 * traffic counts and is also the no-argument default, 2 is for a request timing breakdown, and 3
 * is for a URL with a file name and start time. Every constructor starts needsReport as false and
 * both counters at zero. Fields a constructor does not set keep Java defaults.
 */
package com.tencent.mtt.engine.entrystat;

public class UrlStat {
    public String carrier;
    public boolean compressed;
    public long connectTime;
    public int count;
    public long costTime;
    public String extra;
    public byte flags;
    public int flow;
    public long totalFlow;
    public boolean hasError;
    public boolean keepAlive;
    public boolean needsReport;
    public String networkType;
    public String pageId;
    public String host;
    public String guid;
    public String path;
    public boolean wap;
    public boolean resource;
    public String url;
    public int type;
    public String sourceUrl;
    public String fname;
    public long timestamp;
    public int retryCount;
    public int sendCount;
    public long dnsTime;
    public long firstByteTime;
    public long downloadTime;
    public long beginTime;
    public long endTime;
    public int statusCode;
    public int errorCode;

    public UrlStat() {
        super();
        this.needsReport = false;
        this.retryCount = 0;
        this.sendCount = 0;
        this.type = 1;
    }

    public UrlStat(String url, String fname, String source, byte state, long startTime, String parentGuid) {
        super();
        this.needsReport = false;
        this.retryCount = 0;
        this.sendCount = 0;
        this.url = url;
        this.fname = fname;
        this.sourceUrl = source;
        this.flags = state;
        this.timestamp = startTime;
        // extra holds the parent GUID here and in the timing form.
        this.extra = parentGuid;
        this.type = 3;
    }

    public UrlStat(String host, String path, String source, byte state, boolean compressed, long dataLength, long totalTime, long resolveTime, long connectTime, long waitTime, long sendTime, long beginTime, long endTime, String networkType, String carrierName, String parentGuid) {
        super();
        this.needsReport = false;
        this.retryCount = 0;
        this.sendCount = 0;
        this.host = host;
        // url also takes the host, so toString shows it for this form.
        this.url = host;
        this.path = path;
        this.sourceUrl = source;
        this.flags = state;
        this.compressed = compressed;
        // dataLength goes to totalFlow; flow is set only by the traffic-count constructor.
        this.totalFlow = dataLength;
        this.costTime = totalTime;
        this.dnsTime = resolveTime;
        this.connectTime = connectTime;
        // waitTime is stored as firstByteTime and sendTime as downloadTime.
        this.firstByteTime = waitTime;
        this.downloadTime = sendTime;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.networkType = networkType;
        this.carrier = carrierName;
        // keepAlive is bit 0 of state: state 3 gives true, 2 gives false.
        boolean state_1 = (state & 1) == 1;
        this.keepAlive = state_1;
        this.extra = parentGuid;
        this.type = 2;
    }

    public UrlStat(String host, boolean isWap, boolean isTransparent, boolean isError, int dataLength, int count) {
        super();
        this.needsReport = false;
        this.retryCount = 0;
        this.sendCount = 0;
        this.type = 1;
        this.url = host;
        this.wap = isWap;
        this.resource = isTransparent;
        this.hasError = isError;
        this.flow = dataLength;
        this.count = count;
    }

    @Override
    public String toString() {
        // Example: url "a", no error, resource, not wap, flow 10 gives " URL = a  Res web flow =
        // 10"; with an error it reads " URL = a Error Res web flow = 10".
        return " URL = " + this.url + (this.hasError ? " Error" : " ") + (this.resource ? " Res" : " Page") + (this.wap ? " wap" : " web") + " flow = " + this.flow;
    }
}
