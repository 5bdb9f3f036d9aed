/*
 * Builds a browser debugging dialog and sends taps on its rows to environment toggles, clipboard
 * copies and statistics viewers. The constructor sets the labels first. It then calls hideOverlay,
 * which attaches the content view and stores the WupManager, SettingsStore and StatCollector
 * instances in fields. hideOverlay also lays out a vertical group that holds a title and a
 * scrolling list with GUID and QUA rows. Each row carries an action id, and onClick switches on
 * it: toggle cases flip a SettingsStore flag, retitle a row and show a toast, while PV cases
 * snapshot StatCollector data into an AlertDialog, or show a toast when there is nothing to show.
 * onClick relies on hideOverlay having filled the manager fields first.
 */
package com.tencent.mtt.ui.debug;

import MTT.PerformanceInfo;
import MTT.QABReq;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.qq.taf.jce.JceInputStream;
import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TextControl;

import java.util.ArrayList;

/**
 * The window is its own ClickListener, so each row registered with setListener(this, id) reports
 * back to onClick, which dispatches on the control's actionId rather than on which control was
 * tapped.
 */
public class DebugWindow extends BaseDialog implements ClickListener {
    private final String tag = "DebugWindow";
    /**
     * Ids that onClick matches against ClickableControl.actionId; the values only need to be
     * distinct from one another, and 3 is not used by any of them.
     */
    private final int ACTION_GUID = 0;
    private final int ACTION_QUA = 1;
    private final int ACTION_SWITCH_WUP = 2;
    private final int ACTION_SWITCH_READER = 4;
    private final int ACTION_TOTAL_PV = 5;
    private final int ACTION_OUTER_PV = 6;
    private final int ACTION_ENTRY_PV = 7;
    private final int ACTION_USER_PV = 8;
    private final int ACTION_THIRD_PV = 9;
    private final int ACTION_PERFORMANCE_PV = 10;
    private final int ACTION_USE_TIME = 11;
    private final int ACTION_READ_PV = 12;
    private final int ACTION_QAB = 13;
    private final int ACTION_SWITCH_PLUGIN = 14;
    private final int ACTION_SWITCH_DOMAIN = 15;
    private final int ACTION_GAME_PV = 16;
    /**
     * Supplies the language and user agent shown in the rows and the language suffix appended to
     * WUP environment messages.
     */
    private WupManager userInfo;
    /**
     * Holds the flags the toggle actions flip (test and experience WUP environments, plugin
     * develop, read mode test, JS domain check) and the QAB-created flag read by the QAB action.
     */
    private SettingsStore envSettings;
    /**
     * Every PV action reads getStatData() at the moment of the tap, so each dialog shows the
     * current counts rather than those from when the window opened.
     */
    private StatCollector pvStats;
    private ControlGroup listLayout;
    private TextControl titleItem;
    private ScrollLoadList itemList;

    /**
     * Rows whose titles are the values copied to the clipboard by the copy actions.
     */
    private DebugItemView guidItem;
    private DebugItemView quaItem;

    /**
     * Rows retitled by the toggle cases in onClick after each flip, so their text follows the
     * stored flag.
     */
    private DebugItemView wupEnvItem;
    private DebugItemView pluginEnvItem;
    private DebugItemView readerEnvItem;
    private DebugItemView domainEnvItem;

    private Context context;

    /**
     * Button and status labels, fixed once in the constructor.
     */
    private final String copyLabel;
    private final String switchLabel;
    private final String queryLabel;
    private final String msgTestEnv;
    private final String msgOfficialEnv;
    private final String msgExperienceEnv;
    private final String msgDomainUnrestricted;
    private final String msgDomainRestricted;

    /**
     * All labels are assigned before hideOverlay runs because hideOverlay reads copyLabel for the
     * row buttons; reading it before assignment would give those buttons a null label.
     */
    public DebugWindow(Context context) {
        super(context);
        copyLabel = ResourceUtils.getString(R.string.debug_copy_label);
        switchLabel = "切换";
        queryLabel = "查询";
        msgTestEnv = "当前是测试环境";
        msgOfficialEnv = "当前是正式环境";
        msgExperienceEnv = "当前是体验环境";
        msgDomainUnrestricted = "当前无域名检测限制";
        msgDomainRestricted = "当前会校验域名合法性";
        this.context = context;

        applyDefaultAnimation();
        dialogId = 154;
        hideOverlay();
    }

    /**
     * Wraps the language in parentheses, so a language of zh gives "(zh)"; it dereferences
     * userInfo and so works only after hideOverlay has set that field.
     */
    private String getLanguageSuffix() {
        return "(" + userInfo.getLanguage() + ")";
    }

    /**
     * Uses the application-wide clipboard and then confirms with a short toast; callers pass a row
     * title, so the copied text is exactly what the row displays.
     */
    private void copyToClipboard(String text) {
        AppEngine.getInstance().getClipboardManager().setText(text);

        ToastUtils.show("已复制到剪贴板", Toast.LENGTH_SHORT);
    }

    private void hideOverlay() {
        // The content view is attached before any control is added to it.
        setContentView(contentView);


        // The managers are looked up once here, and the onClick cases use these fields without
        // checking for null.
        userInfo = EngineManager.getInstance().getWupManager();
        envSettings = AppEngine.getInstance().getSettingsStore();
        pvStats = EngineManager.getInstance().getStatCollector();

        contentView.setViewSize(2147483646, 2147483646);

        // The group stacks its children in the order added, so the title ends up above the list.
        listLayout = new ControlGroup();
        listLayout.setOrientation((byte) 1);
        contentView.addControl(listLayout);

        // The title row spans the width and uses the standard list item height, with white
        // shadowed text at the dialog title size.
        titleItem = new TextControl();
        titleItem.setSize(2147483646,
                ResourceUtils.getDimension(R.dimen.list_item_height));
        titleItem.setText("浏览器调试");
        titleItem.setShadowEnabled(true);
        titleItem.setTextSize(ResourceUtils.getDimension(R.dimen.dialog_title_font_size));
        titleItem.setTextColor(ResourceUtils.getColor(R.color.white));
        titleItem.setIconGravity((byte) 4);

        // The title background is left out in skin mode 1
        Drawable background = AppEngine.getInstance().getSkinManager()
                .getMode() != 1 ? ResourceUtils.getDrawable(R.drawable.title_bkg) : null;

        titleItem.setBackgroundDrawable(background);

        listLayout.addChild(titleItem);

        // The list is built with contentView as its argument and is added after the title, so it
        // fills the space below the title.
        itemList = new ScrollLoadList(contentView);

        itemList.setSize(2147483646, 2147483646);

        listLayout.addChild(itemList);

        // The GUID row shows the value returned by getLanguage as its title, and the copy action
        // later copies that title.
        guidItem = new DebugItemView();
        guidItem.setValue("GUID:");
        guidItem.setTitle(userInfo.getLanguage());
        guidItem.setButtonText(copyLabel);
        // actionId is set to the same constant as the one given to setListener, because onClick
        // switches on actionId.
        guidItem.actionId = ACTION_GUID;
        guidItem.setListener(this, ACTION_GUID);

        itemList.addChild(guidItem);

        // The QUA row shows the user agent string and uses the same copy button label.
        quaItem = new DebugItemView();
        quaItem.setValue("QUA:");
        quaItem.setTitle(userInfo.getUserAgent());
        quaItem.setButtonText(copyLabel);
        quaItem.setListener(this, ACTION_QUA);
        quaItem.actionId = ACTION_QUA;

        itemList.addChild(quaItem);
    }

    @Override
    public void onClick(ClickableControl v) {

        switch (v.actionId) {
            case ACTION_GUID:
                copyToClipboard(guidItem.getTitle());
                break;
            case ACTION_QUA:
                copyToClipboard(quaItem.getTitle());
                break;
            case ACTION_SWITCH_PLUGIN: {
                // Reads the old flag, stores its negation, then picks the title from the old
                // value: if it was false, the row now reads developer mode.
                boolean isPlugin = envSettings.isPluginDevelop();
                envSettings.setPluginDevelop(!isPlugin);

                if (!isPlugin)
                    pluginEnvItem.setTitle("插件开发者模式");
                else
                    pluginEnvItem.setTitle("插件使用模式");

                // The row is laid out again after the title change and then fully invalidated, so
                // new text of a different length is measured and redrawn.
                pluginEnvItem.layoutChildren();
                pluginEnvItem.invalidateFull();
                ToastUtils.show("切换插件开发环境成功", Toast.LENGTH_SHORT);
                break;
            }
            case ACTION_SWITCH_WUP: {
                String environmentMessage = null;

                // Cycles test -> experience -> official -> test
                if (envSettings.isTestEnvironment()) {
                    // From test, both flags are written so that experience is the only one left
                    // set.
                    envSettings.setTestEnvironment(false);
                    envSettings.setWupExperienceEnvironment(true);
                } else if (envSettings.isWupExperienceEnvironment()) {
                    // From experience, clearing that flag leaves both flags false, which the
                    // message below reports as official; the next tap then sets test.
                    envSettings.setWupExperienceEnvironment(false);
                } else
                    envSettings.setTestEnvironment(true);

                // The message is derived from the flags after the change. For example, a tap that
                // starts in test sets experience, so this yields msgExperienceEnv followed by the
                // language suffix.
                if (envSettings.isTestEnvironment())
                    environmentMessage = msgTestEnv + getLanguageSuffix();
                else if (envSettings.isWupExperienceEnvironment())
                    environmentMessage = msgExperienceEnv + getLanguageSuffix();
                else
                    environmentMessage = msgOfficialEnv + getLanguageSuffix();

                wupEnvItem.setTitle(environmentMessage);

                wupEnvItem.layoutChildren();
                wupEnvItem.invalidateFull();

                ToastUtils.show("切换WUP服务器环境成功", Toast.LENGTH_SHORT);
                break;
            }
            case ACTION_SWITCH_READER: {
                String readerMode = null;
                // Same flip pattern as the plugin toggle: if read mode test was false it becomes
                // true and the row reports the experience environment.
                boolean isReadTest = envSettings.isReadmodeTest();

                envSettings.setReadmodeTest(!isReadTest);
                if (!isReadTest)
                    readerMode = "当前是体验环境";
                else
                    readerMode = "当前是正式环境";

                readerEnvItem.setTitle(readerMode);

                readerEnvItem.layoutChildren();
                readerEnvItem.invalidateFull();

                ToastUtils.show("切换閱讀器环境成功", Toast.LENGTH_SHORT);
                break;
            }
            case ACTION_TOTAL_PV: {
                // The map values are copied into a new list and shown through its toString, so two
                // entries a and b give the message "[a, b]".
                ArrayList pvs = new ArrayList(pvStats.getStatData().totalStats.values());
                if (pvs == null || pvs.size() <= 0)
                    ToastUtils.show("Total PV为空", Toast.LENGTH_SHORT);
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Total PV");
                    builder.setMessage(pvs.toString());
                    builder.create().show();
                }
                break;
            }
            case ACTION_OUTER_PV: {
                // Same snapshot-and-toString pattern as Total PV, applied to the per-id PV map.
                ArrayList pvs = new ArrayList(pvStats.getStatData().pvStatsById.values());
                if (pvs == null || pvs.size() <= 0)
                    ToastUtils.show("Outer PV为空", Toast.LENGTH_SHORT);
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Outer PV");
                    builder.setMessage(pvs.toString());
                    builder.create().show();
                }
                break;
            }
            case ACTION_ENTRY_PV: {
                // Same pattern, applied to the entry PV map.
                ArrayList pvs = new ArrayList(pvStats.getStatData().etPvs.values());
                if (pvs == null || pvs.size() <= 0)
                    ToastUtils.show("Entry PV为空", Toast.LENGTH_SHORT);
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Entry PV");
                    builder.setMessage(pvs.toString());
                    builder.create().show();
                }
                break;
            }
            case ACTION_USER_PV: {
                // Unlike the other PV cases, the message here comes from encodeUserBehavior, which
                // receives both the list and the whole stat data, instead of from toString.
                ArrayList pvs = new ArrayList(pvStats.getStatData().userBehaviorPvs.values());
                if (pvs == null || pvs.size() <= 0)
                    ToastUtils.show("User PV为空", Toast.LENGTH_SHORT);
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("User PV");
                    builder.setMessage(pvStats.encodeUserBehavior(pvs, pvStats.getStatData()));
                    builder.create().show();
                }

                break;
            }
            case ACTION_THIRD_PV: {
                // Same pattern, applied to the third-party use map; the empty toast uses its own
                // wording.
                ArrayList pvs = new ArrayList(pvStats.getStatData().thirdUses.values());
                if (pvs == null || pvs.size() <= 0)
                    ToastUtils.show("第三方调用PV为空", Toast.LENGTH_SHORT);
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Third PV");
                    builder.setMessage(pvs.toString());
                    builder.create().show();
                }
                break;
            }
            case ACTION_PERFORMANCE_PV: {
                // The list copy is shallow, so formatForDisplay runs on the PerformanceInfo
                // objects still held in the stat map before toString builds the message.
                ArrayList<PerformanceInfo> pvs = new ArrayList<PerformanceInfo>(pvStats.getStatData().performanceInfos.values());
                for (int i = 0; i < pvs.size(); i++) {
                    PerformanceInfo info = pvs.get(i);
                    info.formatForDisplay();
                }
                ArrayList performances = new ArrayList(
                        pvStats.getStatData().performanceStats.values());
                // The toast appears only when both lists are empty; if either list has entries,
                // both are printed, and an empty one shows as "[]".
                if ((pvs == null || pvs.size() <= 0) && (performances == null || performances.size() <= 0))
                    ToastUtils.show("Performance PV为空", Toast.LENGTH_SHORT);
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Performance PV");
                    builder.setMessage("PerformanceInfo:" + pvs.toString() + ";" +
                            "PerformanceStat:" + performances.toString());
                    builder.create().show();
                }
                break;
            }
            case ACTION_USE_TIME: {
                // This list comes directly from getPendingIds and is not copied, so it may be
                // null. The message gives the count and then each item followed by a comma. For
                // example, two entries a and b give "2个时间段，分别是:a,b,".
                ArrayList times = pvStats.getStatData().getPendingIds();
                if (times == null || times.size() <= 0)
                    ToastUtils.show("使用时长为空(出错了or数据还未结算)", Toast.LENGTH_LONG);
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Use Time");
                    // The size is read once and used both for the count prefix and as the loop
                    // bound.
                    int size = times.size();
                    String message = size + "个时间段，分别是:";
                    for (int i = 0; i < size; i++) {
                        message += times.get(i) + ",";
                    }
                    builder.setMessage(message);
                    builder.create().show();
                }
                break;
            }
            case ACTION_READ_PV: {
                // Four read maps are snapshotted here; the toast needs all four to be empty.
                ArrayList appReadInfos = new ArrayList(
                        pvStats.getStatData().readPvInfos.values());

                ArrayList readOpInfos = new ArrayList(
                        pvStats.getStatData().readOpInfos.values());

                ArrayList articlePvInfos = new ArrayList(
                        pvStats.getStatData().articlePvInfos.values());

                ArrayList offlineInfos = new ArrayList(
                        pvStats.getStatData().offlineInfos.values());

                if ((appReadInfos == null || appReadInfos.size() <= 0) && (readOpInfos == null || readOpInfos.size() <= 0) &&
                        (articlePvInfos == null || articlePvInfos.size() <= 0) && (offlineInfos == null || offlineInfos.size() <= 0))
                    ToastUtils.show("深度阅读 PV为空", Toast.LENGTH_SHORT);
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("深度阅读 PV");
                    // When any read map has entries, all four are printed in a fixed order,
                    // ReadPvInfo, ReadOpInfo, ArticlePvInfo, OfflineInfo, separated by semicolons,
                    // with empty ones showing as "[]".
                    builder.setMessage("ReadPvInfo:" + appReadInfos.toString() + ";" +
                            "ReadOpInfo:" + readOpInfos.toString() + ";" +
                            "ArticlePvInfo:" + articlePvInfos.toString() + ";" +
                            "OfflineInfo:" + offlineInfos.toString());
                    builder.create().show();
                }
                break;
            }
            case ACTION_GAME_PV: {
                // Three operation maps are snapshotted; the dialog appears if any of them has
                // entries.
                ArrayList softwareOpInfos = new ArrayList(
                        pvStats.getStatData().pkgOps.values());

                ArrayList barOpInfos = new ArrayList(
                        pvStats.getStatData().columnOps.values());

                ArrayList adOpInfos = new ArrayList(
                        pvStats.getStatData().advOps.values());

                if ((softwareOpInfos == null || softwareOpInfos.size() <= 0) && (barOpInfos == null || barOpInfos.size() <= 0) &&
                        (adOpInfos == null || adOpInfos.size() <= 0))
                    ToastUtils.show("软件游戏 PV为空", Toast.LENGTH_SHORT);
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("软件游戏  PV");

                    // Each section is chosen on its own: an empty list shows 无数据, and a non-empty
                    // one shows its toString followed by the literal suffix, so only the missing
                    // sections read as having no data.
                    builder.setMessage("软件操作:" +
                            (softwareOpInfos == null || softwareOpInfos.size() <= 0 ? "无数据" : softwareOpInfos.toString() + "/n/n")
                            + ";栏目操作:" + (barOpInfos == null || barOpInfos.size() <= 0 ? "无数据" : barOpInfos.toString() + "/n/n")
                            + ";广告操作:" + (adOpInfos == null || adOpInfos.size() <= 0 ? "无数据" : adOpInfos.toString() + "/n/n"));
                    builder.create().show();
                }
                break;
            }

            case ACTION_SWITCH_DOMAIN: {
                // Same flip pattern: if the JS domain check was false it becomes true, and the row
                // says domains are validated.
                boolean checkJsDomain = envSettings.isCheckJsdomain();
                envSettings.setCheckJsdomain(!checkJsDomain);

                if (!checkJsDomain)
                    domainEnvItem.setTitle(msgDomainRestricted);
                else
                    domainEnvItem.setTitle(msgDomainUnrestricted);

                domainEnvItem.layoutChildren();
                domainEnvItem.invalidateFull();
                ToastUtils.show("切换JS域名限制成功", Toast.LENGTH_SHORT);
                break;
            }
            case ACTION_QAB: {
                // qabExist becomes true only after the file is read and parsed. The toast
                // therefore covers three cases: the created flag is false, the read returns null,
                // or the read returns no bytes.
                boolean qabExist = false;
                if (AppEngine.getInstance().getSettingsStore().isQabCreated()) {
                    QABReq qab = new QABReq();
                    // The file is read only when the settings report that QAB data was created.
                    byte[] qabData = FileUtils.readFileBytes(FileUtils.getQabFile());
                    if (qabData != null && qabData.length > 0) {
                        // The bytes are decoded with a JceInputStream whose server encoding is set
                        // to UTF-8 before readFrom fills the QABReq, and the dialog then shows the
                        // toString of its map.
                        JceInputStream inputStream = new JceInputStream(qabData);
                        inputStream.setServerEncoding("UTF-8");
                        qab.readFrom(inputStream);
                        qabExist = true;

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("QAB数据");
                        builder.setMessage(qab.getQabMap().toString());

                        builder.create().show();
                    }
                }

                if (!qabExist)
                    ToastUtils.show("QAB文件未生成", Toast.LENGTH_SHORT);

                break;
            }
            // Ids without a case, including those of rows not handled here, fall through without
            // any effect.
            default:
                break;
        }
    }
}
