/*
 * Schedules push requests for app id 104 and exchanges them with a remote push servant, caching
 * the results in PushCacheDb. Pending MttPushInfo entries are kept in a list and in a
 * position-keyed map. syncPushes or submitPush encodes them into a UniPacket and sends it as an
 * UploadTask, whose listener calls onPushResponse. That method stores each response's timing and
 * ad data and notifies the push listener hub. reschedulePending then turns each cached wait time
 * into a PushTask, posted through PushHandler to the routine daemon. When a task runs it calls
 * submitPush, which drops stale positions before requesting again.
 */
package com.tencent.mtt.engine.push.cache;

import MTT.AdsReq;
import MTT.AdsRsp;
import MTT.BrokerDisplayInfo;
import MTT.BrokerPushRequest;
import MTT.BrokerPushResponse;
import MTT.BrokerUserInfo;
import MTT.MttPushInfo;
import MTT.PushAppReqList;
import MTT.PushParam;
import MTT.PushRespnoseContent;
import MTT.UserBase;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.push.pushchannel.PushAppInfoManager;
import com.tencent.mtt.engine.push.pushchannel.PushHeader;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.engine.task.UploadTask;
import com.tencent.mtt.device.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class PushManager {
    private Handler handler;
    private PushTaskListener taskListener = null;
    private PushCacheDb pushCache = null;
    /**
     * Maps a push id, as a decimal string, to the latest PushTask scheduled for it. An existing
     * entry blocks later non-forced scheduling for that id, and entries are only replaced by
     * forced scheduling.
     */
    private HashMap pushTimers = null;
    /**
     * Pending push configurations, kept unique by position (compared ignoring case) by
     * addPendingPush. It is created lazily and reset to an empty list by syncPushes when empty.
     */
    private ArrayList pushInfos = null;
    /**
     * Maps a position string to its MttPushInfo and is read by PushTask at run time. It is created
     * lazily by getPushInfo or putPushInfo.
     */
    private HashMap pushInfoMap = null;

    /**
     * Turns an interval in seconds into a delayed PushTask. A value of -1 or less clears the
     * cached position. A value of 0 takes the info's tick, raised to at least 600. Any positive
     * value is raised to at least 60. The result is multiplied by 1000 to give the delay.
     * Examples: tick "300" gives 600 s, which is 600000 ms; a direct 30 gives 60000 ms.
     */
    private void schedulePush(int pushId, int interval, boolean forceRemove) {
        PushTask pushTask;
        String szKey;
        if (pushId <= 0)
            return;

        if (interval <= -1) {// 不推送,并且删除记录
            pushCache.clearPosition(pushId);
            return;
        }
        szKey = Integer.toString(pushId);
        if (interval == 0) {
            MttPushInfo info = this.getPushInfo(Integer.toString(pushId));
            if (info != null && !TextUtils2.isBlank(info.getTick())) {
                interval = Integer.parseInt(info.getTick());
                if (interval <= 0) {// 重试间隔为0,不再请求,并且删除记录
                    pushCache.clearPosition(pushId);
                    return;
                }
                if (interval < 600) {
                    interval = 600;
                }
            } else {// 间隔未知
                // An unknown tick leaves a zero delay, which PushHandler will not post. The task
                // is still recorded in pushTimers, where it blocks later non-forced scheduling for
                // this id.
                interval = 0;
            }
        } else {
            if (interval < 60) {
                interval = 60;
            }
        }
        pushTask = new PushTask(this, pushId, interval * 1000);
        if (this.pushTimers == null) {
            this.pushTimers = new HashMap();
        }
        // With forceRemove the new task replaces any timer entry for the id. Without it, an
        // existing entry makes the call return without posting.
        if (forceRemove) {
            if (this.pushTimers.containsKey(szKey)) {
                this.pushTimers.remove(szKey);
            }
            this.pushTimers.put(szKey, pushTask);
        } else {// 若已经存在,则放弃
            if (this.pushTimers.containsKey(szKey)) {
                return;
            }
            this.pushTimers.put(szKey, pushTask);
        }
        // Hands the task to the handler's looper thread, where PushHandler posts it to the routine
        // daemon with this delay.
        Message msg = handler.obtainMessage(0);
        msg.obj = pushTask;
        handler.sendMessage(msg);
    }

    /**
     * 接收push应答
     * 
     * @param task
     */
    final void onPushResponse(UploadTask task) {
        BrokerPushResponse response = null;
        UniPacket packet = null;
        ArrayList pushContent = null;
        JceInputStream inputStream = null;
        ArrayList pushIDs = null;

        byte[] data = task.getResponseBody();
        // Bodies of four bytes or fewer, decode failures and a missing stPushResp all return
        // without calling reschedulePending. No new timers are created on these paths.
        if (null == data || data.length <= 4)
            return;
        packet = new UniPacket();
        try {
            packet.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        response = (BrokerPushResponse) packet.get("stPushResp");
        if (response == null)
            return;
        pushContent = response.getRespContentList();
        // An empty content list still reschedules pending pushes from their cached wait times.
        if (pushContent == null || pushContent.size() <= 0) {
            this.reschedulePending();
            return;
        }
        pushIDs = new ArrayList();
        boolean hasResponse = false;
        // Only entries for app id 104 with non-empty content are decoded into AdsRsp.
        for (int i = 0; i < pushContent.size(); ++i) {
            // 检查类型,检查是否有数据
            if (((PushRespnoseContent) pushContent.get(i)).getAppId() != 104)
                continue;
            if (((PushRespnoseContent) pushContent.get(i)).getContent().length <= 0)
                continue;

            inputStream = new JceInputStream(((PushRespnoseContent) pushContent.get(i)).getContent());
            inputStream.setServerEncoding("UTF-8");
            AdsRsp rsp = new AdsRsp();
            rsp.readFrom(inputStream);
            short waitTime = ((PushRespnoseContent) pushContent.get(i)).getWaitPushTime();
            int operation = ((PushRespnoseContent) pushContent.get(i)).getWaitPushType();
            // Wait type 2 forces a wait of -1 and type 1 forces 0. Any other type keeps the
            // server's wait time, which schedulePush treats as seconds.
            if (operation == 2) {// 已被推送,不再推送;
                waitTime = -1;
            }
            if (operation == 1) {
                waitTime = 0;
            }
            pushCache.clearPosition(rsp.getPosition());
            // A -1 wait is saved with push time 0 and wait -1, which clearStalePush and
            // encodePushRequest read as no further push. No ad is saved and no id is added for it,
            // though it still sets hasResponse.
            if (-1 == waitTime) {// 不再推送
                pushCache.savePushTiming(rsp.getPosition(), 0, rsp.getDispType(), waitTime);
                hasResponse = true;
                continue;
            }
            pushCache.savePushTiming(rsp.getPosition(), rsp.getPushTime(), rsp.getDispType(), waitTime);
            pushCache.saveAdResponse(rsp.getPosition(), rsp);
            pushIDs.add(rsp.getPosition());
            hasResponse = true;
            // 设置计时器
            this.schedulePush(rsp.getPosition(), waitTime, true);
        }
        // Listeners are notified whenever any app-104 entry was handled, even if every entry was a
        // -1 wait and pushIDs is empty.
        if (hasResponse == true) {
            AppEngine engine = AppEngine.getInstance();
            engine.getPushListenerHub().dispatchAd(this, pushIDs);
        }
        // Re-arms non-forced timers for pending pushes. Positions just forced above keep their new
        // timers because their keys already exist.
        this.reschedulePending();
    }

    /**
     * 发送push请求
     * 
     * @param request
     */
    private void sendPushRequest(ArrayList request) {
        // Does nothing for an empty list or an empty encoding. Otherwise the upload's completion
        // or failure comes back through taskListener.
        if (null == request || request.size() <= 0)
            return;

        byte[] data = encodePushRequest(request);
        if (null == data || data.length <= 0)
            return;

        UploadTask task = new UploadTask(data);
        task.addListener(this.taskListener);
        EngineManager manager = EngineManager.getInstance();
        manager.getTaskManager().addTask(task);
    }

    /**
     * 清除不应该出现的Push
     * 
     * @param pushInfo
     * @return true 是push非法 false是push合法
     */
    private boolean clearStalePush(MttPushInfo pushInfo) {
        // Returns true when the push must not be requested. Null input, a blank tick, position or
        // app id, or an app id other than 104 return true without touching the cache. A tick of 0
        // or less clears the position and returns true. With a positive tick, the position is kept
        // (false) when there is no cached row, when WAITTIME is not -1, or when reading it throws.
        // Only a cached WAITTIME of -1 clears the position and returns true.
        boolean bClear = true;
        if (pushInfo == null) {
            return true;
        }

        if (TextUtils2.isBlank(pushInfo.getTick())
                || TextUtils2.isBlank(pushInfo.getPosition())
                || TextUtils2.isBlank(pushInfo.getAppId())) {
            return true;
        }// 不是合法的参数值
        if (104 != Integer.parseInt(pushInfo.getAppId())) {
            return true;
        }
        if (Integer.parseInt(pushInfo.getTick()) > 0) {// 有间隔限制
            // The do-while(false) only gives the break a target; leaving early or falling through
            // ends the same way.
            do {
                Cursor cursor = pushCache.queryPushCache(Integer
                        .parseInt(pushInfo.getPosition()));
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        int waitTime = cursor.getInt(cursor
                                .getColumnIndex("WAITTIME"));
                        if (-1 != waitTime) {// 不应该这个时候推送
                            bClear = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 不应该这个时候推送
                        bClear = false;
                    } finally {
                        // The cursor is closed on every branch, including when getColumnIndex or
                        // getInt throws.
                        cursor.close();
                    }
                    if (bClear == false) {// 不用清理了
                        break;
                    }
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // 不应该这个时候推送
                    bClear = false;
                }
            } while (false);
        }
        if (bClear == true) {
            pushCache.clearPosition(Integer.parseInt(pushInfo.getPosition()));
        }
        return bClear;
    }

    /**
     * 编码请求
     * 
     * @param requests
     */
    private byte[] encodePushRequest(ArrayList requests) {
        if (null == requests || requests.size() <= 0)
            return null;

        // prepare request header
        WupManager wup = EngineManager.getInstance().getWupManager();
        // Builds one BrokerPushRequest holding the user's guid, APN, user agent, Lcid, ARMv7 flag,
        // cell data and screen size, plus one PushAppReqList per pending push.
        BrokerPushRequest request = new BrokerPushRequest();
        BrokerUserInfo userInfo = new BrokerUserInfo();
        UserBase userBase = wup.getUserBase();
        userInfo.setGuid(userBase.getGuid());
        userInfo.setApn(userBase.getApn());
        userInfo.setQua(wup.getUserAgent());
        userInfo.setLc(wup.getLcid());
        userInfo.setArmv7((byte) (AppEngine.getInstance().getSettingsStore().isArmv7() ? 1
                : 0));
        // 设置网络信息
        try {
            // parseVersion fills these arrays in place. If it throws, none of the network fields
            // are set on userInfo.
            String[] pLachBid = new String[] { "", "" };
            int[] pMncMcc = new int[] { -1, -1 };
            EngineManager.getInstance().getWupManager().parseVersion(pMncMcc,
                    pLachBid);
            userInfo.setMnc((short) pMncMcc[0]);
            userInfo.setMcc((short) pMncMcc[1]);
            userInfo.setLac(pLachBid[0]);
            userInfo.setCellId(pLachBid[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BrokerDisplayInfo displayInfo = new BrokerDisplayInfo();
        displayInfo.setScreenHeight((short) wup.getHeight());
        displayInfo.setScreenWidth((short) wup.getWidth());
        ArrayList reqList = new ArrayList();
        // A null element ends the loop and drops every request after it, while a blank position
        // skips only that element.
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i) == null)
                break;
            AdsReq ads = new AdsReq();
            String szPushId = ((MttPushInfo) requests.get(i)).getPosition();
            if (TextUtils2.isBlank(szPushId)) {
                continue;
            }
            ads.setPosition(Integer.parseInt(szPushId));
            // 获取pushTime
            int pushTime = pushCache.getTime(Integer.parseInt(szPushId));
            if (-1 == pushCache.getWaitTime(Integer.parseInt(szPushId))) {
                pushTime = 0;
            }
            ads.setPushTime(pushTime);
            JceOutputStream stream = new JceOutputStream();
            stream.setServerEncoding("UTF-8");
            ads.writeTo(stream);

            PushAppReqList req = new PushAppReqList();
            // Each AdsReq is JCE-encoded in UTF-8 and wrapped under app id 104, the only app id
            // onPushResponse decodes.
            req.setAppId((short) 104);
            req.setData(stream.toByteArray());
            req.setValidCookie((byte) 0);
            req.setDisplayInfo(displayInfo);
            reqList.add(req);
        }

        // 这里写死是1
        request.setPushTime(1);
        request.setCookie(null);
        request.setUserInfo(userInfo);
        request.setPushAppReqData(reqList);
        // 上报参数
        PushParam param = new PushParam();

        UniPacket packet = new UniPacket();
        packet.setRequestId(0);
        packet.setServantName("push");
        packet.setFuncName("doPushRequest");
        // The reply is expected under the key stPushResp, which onPushResponse reads.
        packet.put("stPushReq", request);
        packet.put("stParam", param);
        return packet.encode();
    }

    final void reschedulePending() {
        // Nothing happens when there are no pending pushes.
        if (this.pushInfos == null || this.pushInfos.size() <= 0)
            return;

        MttPushInfo info = null;
        String szKey = null;
        for (int i = 0; i < this.pushInfos.size(); ++i) {
            info = (MttPushInfo) this.pushInfos.get(i);
            szKey = info.getPosition();
            if (!TextUtils2.isBlank(szKey)) {
                int pushId = Integer.parseInt(szKey);
                // The cached wait time drives schedulePush: -1 clears the position, 0 falls back
                // to the tick, and positive values are raised to at least 60 seconds. Non-forced
                // scheduling leaves existing timers alone.
                int interval = pushCache.getWaitTime(pushId);
                this.schedulePush(pushId, interval, false);
            }
        }
    }

    final boolean submitPush(MttPushInfo pushInfo) {
        boolean bSuccess = false;

        // Returns true once the request is queued, not when the server answers. It returns false
        // when the tick or position is blank, or when clearStalePush rejects the push.
        if (pushInfo == null || TextUtils2.isBlank(pushInfo.getTick())
                || TextUtils2.isBlank(pushInfo.getPosition())) {
            return bSuccess;
        }
        if (this.clearStalePush(pushInfo)) {
            return bSuccess;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(pushInfo);
        sendPushRequest(arrayList);
        bSuccess = true;

        return bSuccess;
    }

    public PushManager(final Context context) {
        taskListener = new PushTaskListener(this);
        pushCache = new PushCacheDb();

        // The handler binds to the constructing thread's looper when it has one, else to the main
        // looper, so PushHandler.handleMessage runs on that thread.
        Looper curLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        if (null == curLooper) {
            handler = new PushHandler(this, mainLooper);
        } else {
            handler = new PushHandler(this, curLooper);
        }
    }

    public int getPushState(int pushId) {
        return pushCache.getDispType(pushId);
    }

    public int addPushRequest(PushHeader header) {
        // When the policy allows the header's size, the save result is returned. Otherwise a
        // push-control request is issued and 0 is returned.
        if (AppEngine.getInstance().getAppPushPolicy().isPushAllowed(header.size)) {
            return pushCache.savePushMessage(header);
        }

        // 如果当前不允许push,尝试检验当前是否有权限
        PushAppInfoManager.getInstance().requestAppPushCtl(header.size, 2);
        return 0;
    }

    /**
     * push实体
     */
    public MttPushInfo getPushInfo(String szPosition) {
        // Returns null for positions never passed to putPushInfo or since cleared by clearPushes.
        if (this.pushInfoMap == null) {
            this.pushInfoMap = new HashMap();
        }
        return (MttPushInfo) this.pushInfoMap.get(szPosition);
    }

    /**
     * push信息读写
     */
    public PushCacheDb getPushCache() {
        return this.pushCache;
    }

    public ArrayList getCachedPushes() {
        return this.pushCache.getPushMessages();
    }

    public ArrayList getCachedPushesFor(int pushId) {
        // Non-positive ids return null without querying the cache.
        if (pushId <= 0)
            return null;

        return this.pushCache.getAdContents(pushId);
    }

    public void clearPushes() {
        // Empties only the in-memory pending list and map; pushTimers and the database cache are
        // left unchanged.
        if (this.pushInfos != null && this.pushInfos.size() > 0) {
            this.pushInfos.clear();
        }
        if (this.pushInfoMap != null && this.pushInfoMap.size() > 0) {
            this.pushInfoMap.clear();
        }
    }

    public void removeFromCache(int pushId) {
        this.pushCache.deletePushMessage(pushId);
    }

    public void putPushInfo(MttPushInfo pushInfo) {
        if (this.pushInfoMap == null) {
            this.pushInfoMap = new HashMap();
        }
        // Null or blank-position infos are ignored. A repeated position overwrites the earlier
        // entry, matched exactly, unlike the case-insensitive match in addPendingPush.
        if (null == pushInfo || TextUtils2.isBlank(pushInfo.getPosition()))
            return;
        this.pushInfoMap.put(pushInfo.getPosition(), pushInfo);
    }

    public void syncPushes(boolean clearImages) {
        // With nothing pending, the list is reset to an empty one and no request is sent.
        if (this.pushInfos == null || this.pushInfos.size() <= 0) {
            this.pushInfos = null;
            this.pushInfos = new ArrayList();
            return;
        }

        // All pending pushes go out in a single request.
        sendPushRequest(this.pushInfos);
        if (clearImages == true) {
            ArrayList positions = this.pushCache.getImagePositions();
            if (positions == null || positions.size() <= 0)
                return;

            int index, total = positions.size();
            int target, targets = this.pushInfos.size();
            boolean foundMatch = false;
            // Each cached image position is matched against every pending position, and one with
            // no match has its images removed. Example: images for 3 and 7 with pending positions
            // "3" and "5" remove only 7's images. A position that fails to parse counts as no
            // match.
            for (index = 0; index < total; ++index) {
                foundMatch = false;
                for (target = 0; target < targets; ++target) {
                    do {
                        try {
                            int position = ((Integer) positions.get(index))
                                    .intValue();
                            String szPosition = ((MttPushInfo) this.pushInfos
                                    .get(target)).getPosition();
                            if (position != Integer.parseInt(szPosition)) {
                                // This break only leaves the do-while, so the scan continues with
                                // the next pending entry.
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                        foundMatch = true;
                    } while (false);
                }
                if (false == foundMatch) {// 这张图片没有在配置中找到
                    this.pushCache.removeImagesForPosition((Integer) positions
                            .get(index));
                }
            }
        }
    }

    public void addPendingPush(MttPushInfo pushInfo) {
        // The list is created even when the input is then rejected.
        if (this.pushInfos == null) {
            this.pushInfos = new ArrayList();
        }

        String szPosition = null;
        if (pushInfo != null) {
            szPosition = pushInfo.getPosition();
        }
        if (pushInfo == null || TextUtils2.isBlank(szPosition))
            return;

        // The last entry with the same position, ignoring case, is removed and the new one is
        // appended, so a replacement moves to the end. Example: [1, 2] plus a new 1 becomes [2,
        // 1].
        final int size = this.pushInfos.size();
        if (size > 0) {
            MttPushInfo temp = null;
            int i, idx = -1;
            for (i = 0; i < size; ++i) {
                temp = (MttPushInfo) this.pushInfos.get(i);
                if (szPosition.equalsIgnoreCase(temp.getPosition())) {
                    idx = i;
                }
            }
            if (idx != -1) {
                this.pushInfos.remove(idx);
            }
        }
        this.pushInfos.add(pushInfo);
    }
}
