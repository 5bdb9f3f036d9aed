/*
 * Stand-in written for this project for the program's own WUP server (which cannot be had): a
 * small HTTP server on 127.0.0.1 that decodes each posted request with the project's JCE/WUP
 * runtime and answers the servant/function pairs the client sends, computing every reply from the
 * request and from the small data files of its data directory (config.properties, hotwords.txt,
 * proxies.txt, ads.txt, appcenter.txt). A GET of a ".zip" path answers a package zipped from the
 * data directory of that name without ".zip" (the web engine's core package, OB_X5_Core_001/).
 * Start: `java com.tencent.mtt.server.WupServer [port [dataDir]]` (default 28000 and
 * stubs/com/tencent/mtt/server/data), or new WupServer(port, dir).start() from a test;
 * the client is pointed at it with the "server" setting (WupManager.SETTINGS_FILE).
 */
package com.tencent.mtt.server;

import MTT.AdsContent;
import MTT.AppBasicInfo;
import MTT.AppDetail;
import MTT.AppDetailReq;
import MTT.AppDetailRsp;
import MTT.AppPageList;
import MTT.AppPageListReq;
import MTT.AppPageListRsp;
import MTT.AppSearchReq;
import MTT.AppSearchRsp;
import MTT.AppStartPageInfo;
import MTT.AppStartPageReq;
import MTT.AppStartPageRsp;
import MTT.AdsReq;
import MTT.AdsRsp;
import MTT.AppPushCtlInfo;
import MTT.AppPushCtlReq;
import MTT.BookMarksActionReq;
import MTT.BookMarksActionRsp;
import MTT.BrokerPushRequest;
import MTT.BrokerPushResponse;
import MTT.ConfInfo;
import MTT.ConfRsp;
import MTT.DomainRsp;
import MTT.DynamicReq;
import MTT.DynamicRsp;
import MTT.ETPV;
import MTT.EntryPVReq;
import MTT.EntryPVRsp;
import MTT.HotWordsRsp;
import MTT.IPListReq;
import MTT.IPListRsp;
import MTT.LoginReq;
import MTT.LoginRsp;
import MTT.PageConfigReq;
import MTT.PageConfigRsp;
import MTT.PushAppReqList;
import MTT.PushRespnoseContent;
import MTT.SearchAppReq;
import MTT.SearchAppRsp;
import MTT.STOperator;
import MTT.STOperatorRsp;
import MTT.STTotal;
import MTT.SidInfo;
import MTT.SidRequest;
import MTT.URLPV;
import MTT.UsrAction;
import MTT.UpdateRsp;
import MTT.VerifyReq;
import MTT.VerifyRsp;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Serves each POST by optionally un-gzipping the body (when the QQ-S-ZIP header says gzip),
 * storing the Q-UA and Q-GUID headers, and passing the bytes to answer, which decodes a UniPacket
 * and routes on "servant.func" to one builder method; GETs go to servePackage instead. Every reply
 * is passed through complete, which fills null fields with empty values until the struct reads
 * back, and is stamped with return code 0, or -1 when the function is unknown or getAppDetail
 * finds no app; an exception while answering or encoding sends HTTP 500. login adds each GUID it
 * hands out to knownGuids, and verify answers command 0 only for such a GUID, so a client must log
 * in before it verifies; login, verify and sid also share counter. Because config.properties and
 * the text files are read again on every call, edits to the data directory take effect without a
 * restart. The public lists and last-header fields are for a test to inspect what the client sent,
 * and start must run before getPort or stop.
 */
public class WupServer implements HttpHandler {

    /** Same DES key as the client's statistics upload (WupManager.STAT_KEY). */
    static final String STAT_KEY = "pvstat42";

    private final int port;
    private final File dataDir;
    private HttpServer server;
    private final Set<String> knownGuids = Collections.synchronizedSet(new HashSet<String>());
    /** Every request seen, as "servant.func", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The page views the statistics uploads carried, as "url=count". */
    public final List<String> pageViews = Collections.synchronizedList(new ArrayList<String>());
    /** The traffic totals the statistics uploads carried, as "network=requests" (web + wap + resource). */
    public final List<String> totals = Collections.synchronizedList(new ArrayList<String>());
    /** The behaviour counts the statistics uploads carried, as "key=count". */
    public final List<String> behaviors = Collections.synchronizedList(new ArrayList<String>());
    /** The Q-UA and Q-GUID headers of the last request. */
    public volatile String lastQua;
    public volatile String lastGuid;
    private int counter;

    public WupServer(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 28000;
        File dir = new File(args.length > 1 ? args[1] : "stubs/com/tencent/mtt/server/data");
        WupServer s = new WupServer(port, dir);
        s.start();
        System.out.println("WUP stand-in server on http://127.0.0.1:" + s.getPort() + " data " + dir);
    }

    public void start() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", this.port), 0);
        this.server.createContext("/", this);
        this.server.start();
    }

    public int getPort() {
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            servePackage(ex);
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("QQ-S-ZIP"))) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        this.lastQua = ex.getRequestHeaders().getFirst("Q-UA");
        this.lastGuid = ex.getRequestHeaders().getFirst("Q-GUID");
        byte[] reply;
        try {
            reply = answer(body).encode();
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, reply.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** Decodes one request packet and builds its reply ("" is the return code, 0 = OK). */
    public UniPacket answer(byte[] requestBytes) throws Exception {
        UniPacket req = new UniPacket();
        req.setEncodeName("UTF-8");
        req.decode(requestBytes);
        String name = req.getServantName() + "." + req.getFuncName();
        this.requests.add(name);
        UniPacket rsp = new UniPacket();
        rsp.setEncodeName("UTF-8");
        rsp.setRequestId(req.getRequestId());
        rsp.setServantName(req.getServantName());
        rsp.setFuncName(req.getFuncName());
        String key = "rsp";
        Object value;
        if ("login.login".equals(name)) {
            value = login((LoginReq) req.get("req"));
        } else if ("login.verify".equals(name)) {
            value = verify((VerifyReq) req.get("req"));
        } else if ("login.getSid".equals(name)) {
            value = sid((SidRequest) req.get("req"));
        } else if ("config.getConfig".equals(name)) {
            value = config((PageConfigReq) req.get("req"));
        } else if ("proxy.getIPList".equals(name)) {
            value = ipList((IPListReq) req.get("req"));
        } else if ("hotword.getHotWords".equals(name)) {
            value = hotWords((DynamicReq) req.get("req"));
        } else if ("stat.entryPVStat".equals(name)) {
            key = "entryPVRsp";
            value = entryPv((byte[]) req.get("crypt"));
        } else if ("stat.reportTotal".equals(name)) {
            value = reportTotal((STOperator) req.get("req"), (String) req.get("behavior"));
        } else if ("push.doPushRequest".equals(name)) {
            key = "stPushResp";
            value = push((BrokerPushRequest) req.get("stPushReq"));
        } else if ("bookmark.doBookMarksAction".equals(name)) {
            BookMarksActionReq r = (BookMarksActionReq) req.get("req");
            BookMarksActionRsp out = new BookMarksActionRsp();
            out.results = new java.util.HashMap();
            for (int i = 0; r.actions != null && i < r.actions.size(); i++) {
                UsrAction action = (UsrAction) r.actions.get(i);
                boolean ok = action.bookMarkTo != null && action.bookMarkTo.url != null && action.bookMarkTo.url.length() > 0;
                out.results.put(Integer.valueOf(i), Integer.valueOf(ok ? 0 : 1));
            }
            value = out;
        } else if ("push.setAppPushCtl".equals(name)) {
            AppPushCtlReq r = (AppPushCtlReq) req.get("req");
            AppPushCtlInfo info = new AppPushCtlInfo();
            info.appId = r.appId;
            info.pushCtl = list(props().getProperty("pushApps", "")).contains(String.valueOf(r.appId)) ? 1 : 0;
            value = info;
        } else if ("appcenter.getStartPage".equals(name)) {
            value = startPage((AppStartPageReq) req.get("req"));
        } else if ("appcenter.getAppPageList".equals(name)) {
            value = pageList((AppPageListReq) req.get("req"));
        } else if ("appcenter.searchApp".equals(name)) {
            value = searchApp((AppSearchReq) req.get("req"));
        } else if ("appcenter.getSearchApp".equals(name)) {
            key = "stSearchAppRsp";
            value = searchPageApps((SearchAppReq) req.get("stSearchAppReq"));
        } else if ("appcenter.getAppDetail".equals(name)) {
            value = appDetail((AppDetailReq) req.get("req"));
            if (value == null) {
                rsp.put("", -1);
                return rsp;
            }
        } else {
            rsp.put("", -1);
            return rsp;
        }
        rsp.put(key, complete(value));
        rsp.put("", 0);
        return rsp;
    }

    // ----- the functions -----

    LoginRsp login(LoginReq req) throws Exception {
        LoginRsp rsp = new LoginRsp();
        byte[] guid = req.origGuid;
        if (guid == null || guid.length == 0) {
            guid = md5((req.channel + ":" + req.width + "x" + req.height + ":" + System.nanoTime() + ":" + (++this.counter)).getBytes(StandardCharsets.UTF_8));
        }
        this.knownGuids.add(hex(guid));
        rsp.guid = guid;
        rsp.auth = md5(("auth:" + hex(guid)).getBytes(StandardCharsets.UTF_8));
        rsp.time = (int) (System.currentTimeMillis() / 1000L);
        Properties p = props();
        rsp.statValue = Integer.parseInt(p.getProperty("flags", "0"));
        UpdateRsp update = new UpdateRsp();
        String latest = p.getProperty("latestVersion", "");
        String current = version(this.lastQua);
        // A newer version is offered with the data's updateStatus (1 the update dialog, 2 a forced
        // update, 3 the version's detail page), 1 when the data names none.
        update.status = compareVersions(latest, current) > 0 ? Integer.parseInt(p.getProperty("updateStatus", "1")) : 0;
        update.url = update.status != 0 ? p.getProperty("updateUrl", "") : "";
        update.text = update.status != 0 ? p.getProperty("updateText", latest) : "";
        update.title = update.status != 0 ? latest : "";
        update.fileSize = update.status != 0 ? p.getProperty("updateSize", "") : "";
        update.releaseTime = update.status != 0 ? p.getProperty("updateTime", "") : "";
        rsp.updateRsp = update;
        return rsp;
    }

    VerifyRsp verify(VerifyReq req) {
        VerifyRsp rsp = new VerifyRsp();
        byte[] guid = req.userBase == null ? null : req.userBase.guid;
        rsp.verifyId = ++this.counter;
        rsp.command = guid == null || !this.knownGuids.contains(hex(guid)) ? 1 : 0;
        rsp.serverTime = (int) (System.currentTimeMillis() / 1000L);
        return rsp;
    }

    SidInfo sid(SidRequest req) throws Exception {
        SidInfo info = new SidInfo();
        info.code = 0;
        info.token = hex(md5(("sid:" + req.sid + ":" + (++this.counter)).getBytes(StandardCharsets.UTF_8)));
        info.createTime = (int) (System.currentTimeMillis() / 1000L);
        return info;
    }

    /** Sends the config entries only when the client's config time is older than the data's; the domains always. */
    PageConfigRsp config(PageConfigReq req) throws IOException {
        Properties p = props();
        int confTime = Integer.parseInt(p.getProperty("confTime", "1"));
        PageConfigRsp rsp = new PageConfigRsp();
        ConfRsp conf = new ConfRsp();
        conf.confTime = confTime;
        conf.confInfos = new ArrayList();
        int clientTime = req.staticConfigReq == null ? 0 : req.staticConfigReq.confTime;
        if (clientTime < confTime) {
            for (String key : new String[] { "mode", "version", "black", "white", "heno", "statPages" }) {
                if (p.getProperty(key) != null) {
                    ConfInfo info = new ConfInfo();
                    info.key = key;
                    info.value = p.getProperty(key);
                    conf.confInfos.add(info);
                }
            }
        }
        // The own domains are a required part of the reply: always the data's list.
        DomainRsp domains = new DomainRsp();
        domains.vDomain = new ArrayList(list(p.getProperty("domains", "")));
        domains.iDomainTime = confTime;
        rsp.setDomainRsp(domains);
        rsp.setConfRsp(conf);
        return rsp;
    }

    /** The proxies of the network type: the lines "type=url" of proxies.txt. */
    IPListRsp ipList(IPListReq req) throws IOException {
        IPListRsp rsp = new IPListRsp();
        rsp.qProxyList = new ArrayList();
        for (String line : lines("proxies.txt")) {
            int eq = line.indexOf('=');
            if (eq > 0 && line.substring(0, eq).trim().equals(String.valueOf(req.bServerType))) {
                rsp.qProxyList.add(line.substring(eq + 1).trim());
            }
        }
        return rsp;
    }

    /** hotwords.txt as it is, unless the client already has this version (same MD5). */
    DynamicRsp hotWords(DynamicReq req) throws Exception {
        byte[] data = Files.readAllBytes(new File(this.dataDir, "hotwords.txt").toPath());
        String md5 = hex(md5(data));
        HotWordsRsp hot = new HotWordsRsp();
        hot.lastVersionMD5 = md5;
        String have = req.hotWordsReq == null ? null : req.hotWordsReq.sHotWordsMD5;
        hot.hotwords = md5.equals(have) ? "" : new String(data, StandardCharsets.UTF_8);
        DynamicRsp rsp = new DynamicRsp();
        rsp.setHotRsp(hot);
        return rsp;
    }

    /** Decrypts the page-view upload and records its entries; result 0 once they are read. */
    EntryPVRsp entryPv(byte[] crypt) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        byte[] key = STAT_KEY.getBytes(StandardCharsets.UTF_8);
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        EntryPVReq req = new EntryPVReq();
        req.readFrom(new JceInputStream(c.doFinal(crypt)));
        for (Object o : req.items) {
            ETPV pv = (ETPV) o;
            int n = 0;
            for (Object u : pv.stURLPV) {
                n += ((URLPV) u).count;
            }
            this.pageViews.add(pv.sURL + "=" + n);
        }
        EntryPVRsp rsp = new EntryPVRsp();
        rsp.result = 0;
        return rsp;
    }

    /**
     * Records the totals of the upload and its behaviour counts (the URL-encoded "key=count&..."
     * string; st, fc and lc are the session times and cache counts packed with them).
     */
    STOperatorRsp reportTotal(STOperator req, String behavior) throws Exception {
        for (Object o : req.totals) {
            STTotal total = (STTotal) o;
            this.totals.add(total.network + "=" + (total.webCount + total.wapCount + total.resourceCount));
        }
        if (behavior != null && behavior.length() > 0) {
            for (String pair : java.net.URLDecoder.decode(behavior, "UTF-8").split("&")) {
                if (pair.indexOf('=') > 0 && !pair.startsWith("st=") && !pair.startsWith("fc=") && !pair.startsWith("lc=")) {
                    this.behaviors.add(pair);
                }
            }
        }
        STOperatorRsp rsp = new STOperatorRsp();
        rsp.reportTime = req.reportTime;
        return rsp;
    }

    /** GET of ".../name.zip": the files of the data directory "name", zipped; 404 without one. */
    void servePackage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        this.requests.add("GET " + path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        File dir = new File(this.dataDir, name.endsWith(".zip") ? name.substring(0, name.length() - 4) : "");
        if (!name.endsWith(".zip") || !dir.isDirectory()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
        for (File f : dir.listFiles()) {
            if (f.isFile()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        zip.close();
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, bytes.size());
        OutputStream out = ex.getResponseBody();
        out.write(bytes.toByteArray());
        out.close();
    }

    /** For each requested ad position (app 104), the ads of ads.txt ("position|id|title|anchor"). */
    BrokerPushResponse push(BrokerPushRequest req) throws IOException {
        BrokerPushResponse rsp = new BrokerPushResponse();
        rsp.pushTime = (int) (System.currentTimeMillis() / 1000L);
        rsp.respContentList = new ArrayList();
        if (req.pushAppReqData == null) {
            return rsp;
        }
        List<String> ads = lines("ads.txt");
        for (Object o : req.pushAppReqData) {
            PushAppReqList app = (PushAppReqList) o;
            if (app.appId != 104 || app.data == null) {
                continue;
            }
            AdsReq adsReq = new AdsReq();
            adsReq.readFrom(new JceInputStream(app.data));
            AdsRsp adsRsp = new AdsRsp();
            adsRsp.position = adsReq.position;
            adsRsp.pushTime = rsp.pushTime;
            adsRsp.contents = new ArrayList();
            for (String line : ads) {
                String[] f = line.split("\\|", 4);
                if (f.length == 4 && f[0].trim().equals(String.valueOf(adsReq.position))) {
                    AdsContent ad = new AdsContent();
                    ad.id = Integer.parseInt(f[1].trim());
                    ad.title = f[2];
                    ad.anchor = f[3];
                    ad.position = adsReq.position;
                    adsRsp.contents.add(ad);
                }
            }
            PushRespnoseContent content = new PushRespnoseContent();
            content.appId = 104;
            content.waitPushTime = 0;
            content.waitPushType = adsRsp.contents.isEmpty() ? 2 : 1;
            content.content = bytes(adsRsp);
            rsp.respContentList.add(content);
        }
        return rsp;
    }

    /** The apps of appcenter.txt ("columnId|columnName|appId|name|package|type|size|score|version|url|summary|appType"). */
    List<String[]> apps() throws IOException {
        List<String[]> apps = new ArrayList<String[]>();
        for (String line : lines("appcenter.txt")) {
            String[] f = line.split("\\|", -1);
            if (f.length == 12) {
                apps.add(f);
            }
        }
        return apps;
    }

    static AppBasicInfo basicInfo(String[] f) {
        AppBasicInfo info = new AppBasicInfo();
        info.appId = Integer.parseInt(f[2].trim());
        info.name = f[3];
        info.packageName = f[4];
        info.type = f[5];
        info.size = f[6];
        info.score = Float.parseFloat(f[7].trim());
        info.version = f[8];
        info.url = f[9];
        info.detailSummary = f[10];
        return info;
    }

    /** Page pageNum (from 1) of pageSize apps of the list; a page size below 1 gives them all. */
    static AppPageList page(List<String[]> apps, int pageNum, int pageSize) {
        AppPageList page = new AppPageList();
        page.curPageNum = pageNum;
        page.totalCount = apps.size();
        page.appBasicInfos = new ArrayList();
        int from = pageSize < 1 ? 0 : Math.max(0, pageNum - 1) * pageSize;
        int to = pageSize < 1 ? apps.size() : Math.min(apps.size(), from + pageSize);
        for (int i = from; i < to; i++) {
            page.appBasicInfos.add(basicInfo(apps.get(i)));
        }
        return page;
    }

    /** The apps of one column, in file order. */
    List<String[]> column(int columnId) throws IOException {
        List<String[]> out = new ArrayList<String[]>();
        for (String[] f : apps()) {
            if (f[0].trim().equals(String.valueOf(columnId))) {
                out.add(f);
            }
        }
        return out;
    }

    /** One page info per column of appcenter.txt with the column's first page; the MD5 is the file's. */
    AppStartPageRsp startPage(AppStartPageReq req) throws Exception {
        AppStartPageRsp rsp = new AppStartPageRsp();
        rsp.versionMD5 = hex(md5(Files.readAllBytes(new File(this.dataDir, "appcenter.txt").toPath())));
        rsp.pageInfos = new ArrayList();
        List<String> seen = new ArrayList<String>();
        for (String[] f : apps()) {
            if (seen.contains(f[0].trim())) {
                continue;
            }
            seen.add(f[0].trim());
            AppStartPageInfo info = new AppStartPageInfo();
            info.columnId = Integer.parseInt(f[0].trim());
            info.columnName = f[1];
            info.pageList = page(column(info.columnId), 1, req.pageSize);
            info.pageList.groupName = f[1];
            rsp.pageInfos.add(info);
        }
        return rsp;
    }

    /** The asked page of the asked column. */
    AppPageListRsp pageList(AppPageListReq req) throws IOException {
        AppPageListRsp rsp = new AppPageListRsp();
        rsp.pageList = page(column(req.columnId), req.pageNum, req.pageSize);
        rsp.pageList.groupId = req.groupId;
        return rsp;
    }

    /** The apps whose name, type or summary holds the query (any case), the asked page of them. */
    AppSearchRsp searchApp(AppSearchReq req) throws IOException {
        String query = req.query == null ? "" : req.query.toLowerCase();
        List<String[]> found = new ArrayList<String[]>();
        for (String[] f : apps()) {
            if (query.length() > 0 && (f[3] + " " + f[5] + " " + f[10]).toLowerCase().contains(query)) {
                found.add(f);
            }
        }
        AppPageList page = page(found, req.pageNum, req.pageSize);
        AppSearchRsp rsp = new AppSearchRsp();
        rsp.curPageNum = page.curPageNum;
        rsp.totalCount = page.totalCount;
        rsp.appBasicInfos = page.appBasicInfos;
        return rsp;
    }

    /** The apps the search page offers (all of appcenter.txt), none when the client has this version (same MD5). */
    SearchAppRsp searchPageApps(SearchAppReq req) throws Exception {
        SearchAppRsp rsp = new SearchAppRsp();
        rsp.sVersionMD5 = hex(md5(Files.readAllBytes(new File(this.dataDir, "appcenter.txt").toPath())));
        rsp.vAppBasic = new ArrayList();
        if (!rsp.sVersionMD5.equals(req.sVersionMD5)) {
            for (String[] f : apps()) {
                rsp.vAppBasic.add(basicInfo(f));
            }
        }
        return rsp;
    }

    /** The detail of the app with the asked id, of the app type its line gives; null (an error reply) when the file has none. */
    AppDetailRsp appDetail(AppDetailReq req) throws IOException {
        for (String[] f : apps()) {
            AppBasicInfo info = basicInfo(f);
            if (info.appId == req.appId) {
                AppDetail detail = new AppDetail();
                detail.appId = info.appId;
                detail.name = info.name;
                detail.packageName = info.packageName;
                detail.type = info.type;
                detail.size = info.size;
                detail.score = info.score;
                detail.version = info.version;
                detail.url = info.url;
                detail.detail = info.detailSummary;
                detail.appType = Integer.parseInt(f[11].trim());
                AppDetailRsp rsp = new AppDetailRsp();
                rsp.detail = detail;
                return rsp;
            }
        }
        return null;
    }

    // ----- helpers -----

    /**
     * Gives the fields the struct leaves null that its readers require an empty value (empty
     * string, array, list or map, a completed new struct), in field order until the struct decodes;
     * optional fields stay absent, as a real server leaves them. Nested structs are completed too.
     */
    static Object complete(Object o) throws Exception {
        if (o instanceof JceStruct) {
            ArrayList<java.lang.reflect.Field> missing = new ArrayList<java.lang.reflect.Field>();
            for (java.lang.reflect.Field f : o.getClass().getFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getType() == o.getClass()) {
                    continue;
                }
                Object v = f.get(o);
                if (v == null) {
                    missing.add(f);
                } else {
                    complete(v);
                }
            }
            for (java.lang.reflect.Field f : missing) {
                if (decodes((JceStruct) o)) {
                    break;
                }
                Class<?> t = f.getType();
                Object v = null;
                if (JceStruct.class.isAssignableFrom(t)) {
                    v = t.getDeclaredConstructor().newInstance();
                } else if (t == String.class) {
                    v = "";
                } else if (t == byte[].class) {
                    v = new byte[0];
                } else if (t.isAssignableFrom(ArrayList.class)) {
                    v = new ArrayList();
                } else if (t.isAssignableFrom(java.util.HashMap.class)) {
                    v = new java.util.HashMap();
                }
                f.set(o, v);
                complete(v);
            }
        } else if (o instanceof List) {
            for (Object e : (List) o) {
                complete(e);
            }
        }
        return o;
    }

    /** Whether a client could read the struct back as it stands. */
    static boolean decodes(JceStruct s) {
        try {
            JceInputStream is = new JceInputStream(bytes(s));
            is.setServerEncoding("UTF-8");
            s.getClass().getDeclaredConstructor().newInstance().readFrom(is);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static byte[] bytes(JceStruct s) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        s.writeTo(os);
        return os.toByteArray();
    }

    Properties props() throws IOException {
        Properties p = new Properties();
        InputStream in = new FileInputStream(new File(this.dataDir, "config.properties"));
        try {
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        return p;
    }

    List<String> lines(String file) throws IOException {
        List<String> out = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(this.dataDir, file).toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().length() > 0 && !line.startsWith("#")) {
                out.add(line);
            }
        }
        return out;
    }

    static List<String> list(String value) {
        List<String> out = new ArrayList<String>();
        for (String s : value.split("\\|")) {
            if (s.trim().length() > 0) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** The PPVN (version) field of a QUA string, "" when absent. */
    static String version(String qua) {
        if (qua != null) {
            for (String part : qua.split("&")) {
                if (part.startsWith("PPVN=")) {
                    return part.substring(5);
                }
            }
        }
        return "";
    }

    /** Compares dotted versions numerically; an empty version is the oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && x[i].length() > 0 ? Integer.parseInt(x[i]) : -1;
            int v = i < y.length && y[i].length() > 0 ? Integer.parseInt(y[i]) : -1;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        }
        return sb.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
