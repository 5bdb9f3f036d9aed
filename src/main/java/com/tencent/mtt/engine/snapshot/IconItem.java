/*
 * Holds one icon entry as public fields with accessors and derives behaviour from them: the file
 * name its image is stored under, whether it can be downloaded, retried or shown, and whether two
 * items match. Type 1001 marks a folder, and a folder's enabled flag follows the snapshot
 * manager's count of unaccessed children. In flags, bit 0 hides the item and bit 1 stops retries.
 * The match helpers compare fields, but equals is not overridden, so collections holding items
 * match them by reference.
 */
package com.tencent.mtt.engine.snapshot;

import android.graphics.Bitmap;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;

public class IconItem {
    /**
     * -1 means no id yet; updateFileName then falls back to the index.
     */
    public int uuid = -1;
    public int type = 0;
    public String title = "";
    public String url = "";
    public int index = -1;
    public int position = 0;
    public String category = "";
    public String packageName = "";
    public String fileName = "";
    public boolean pinned = false;
    public boolean fromCache = false;
    public boolean loaded = false;
    public boolean enabled = true;
    public String localPath = null;
    public int priority = 0;
    public int flags = 0;
    public int sourceFlag = 0;
    public boolean dirty = false;
    public String extraInfo = null;
    public String version = null;
    public String summary = null;
    public Bitmap bitmap;
    public int retryCount = 0;
    public String iconUrl = null;
    public boolean deleted = false;
    /** False while the item is new to the user (the snapshot table's unaccessed column). */
    public boolean accessed = true;
    /** Number of items a folder holds, counted when root entries are listed. */
    public int childCount = 0;

    public IconItem() {
        this("", "");
    }

    /**
     * The uuid as text when one is set, e.g. uuid 42 gives "42", otherwise "icon_" plus the index,
     * e.g. index 3 gives "icon_3".
     */
    private void updateFileName() {
        if (this.uuid != -1) {
            this.fileName = "" + this.uuid;
        } else {
            this.fileName = "icon_" + this.index;
        }
    }

    /**
     * fileName is not set here; it stays empty until setUuid or getFileName fills it.
     */
    public IconItem(String title, String url) {
        this.title = title;

        this.setUrl(url);
    }

    public int getUuid() {
        return this.uuid;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Only the fields assigned below are copied; pinned, loaded, version, summary, accessed,
     * childCount and the others keep their defaults, and the copy shares the same bitmap object.
     */
    public IconItem copy() {
        IconItem item = new IconItem();
        item.uuid = this.uuid;
        item.title = this.title;
        item.url = this.url;
        item.index = this.index;
        item.position = this.position;
        item.type = this.type;
        item.localPath = this.localPath;
        item.retryCount = this.retryCount;
        item.bitmap = this.bitmap;
        item.fileName = this.fileName;
        item.category = this.category;
        item.packageName = this.packageName;
        item.priority = this.priority;
        item.flags = this.flags;
        item.enabled = this.enabled;
        return item;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    /**
     * Only folders change: enabled becomes false while at least one child is unaccessed and true
     * when none are.
     */
    public void refreshStatus() {
        if (isFolder()) {
            this.setEnabled((AppEngine.getInstance().getSnapshotManager()
                    .countUnaccessedChildren(this.uuid) >= 1) ? false : true);
        }
    }

    public void setUuid(int id) {
        this.uuid = id;

        this.updateFileName();
    }

    public void setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setAccessed(boolean accessed) {
        this.accessed = accessed;
    }

    public void setChildCount(int count) {
        this.childCount = count;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Type 1 is always downloadable; type 2 only with a non-blank package name; every other type
     * never is.
     */
    public boolean isDownloadable() {
        return (this.type == 1 || (this.type == 2 && !TextUtils2
                .isBlank(this.packageName)));
    }

    /**
     * Compares uuid, type, index, position, flags, title and url; isSameContent also compares
     * priority, category, package name, local path and version.
     */
    public boolean isSameItem(IconItem item) {
        return (item != null && this.uuid == item.uuid
                && this.type == item.type && this.index == item.index
                && TextUtils2.isEqual(this.title, item.title)
                && TextUtils2.isEqual(this.url, item.url)
                && this.position == item.position && this.flags == item.flags);
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public boolean isSameContent(IconItem item) {
        return (item != null && this.uuid == item.uuid
                && this.type == item.type && this.index == item.index
                && this.position == item.position && this.flags == item.flags
                && this.priority == item.priority
                && TextUtils2.isEqual(this.title, item.title)
                && TextUtils2.isEqual(this.url, item.url)
                && TextUtils2.isEqual(this.category, item.category)
                && TextUtils2.isEqual(this.packageName, item.packageName)
                && TextUtils2.isEqual(this.localPath, item.localPath) && TextUtils2
                .isEqual(this.version, item.version));
    }

    public int getIndex() {
        return index;
    }

    /**
     * Fills a blank name on demand, but only for a positive uuid, so an item that never got
     * setUuid keeps an empty name instead of "icon_" plus its index.
     */
    public String getFileName() {
        if (TextUtils2.isBlank(this.fileName) && uuid > 0) {
            this.updateFileName();
        }

        return this.fileName;
    }

    public void setSourceFlag(int flag) {
        this.sourceFlag = flag;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * A slot that holds no site: without a url there is nothing to open, load or snapshot for it
     * (its tile is not clickable).
     */
    public boolean isPlaceholder() {
        return TextUtils2.isBlank(this.url);
    }

    public boolean hasTitleAndUrl() {
        return (!TextUtils2.isBlank(this.url) && !TextUtils2
                .isBlank(this.title));
    }

    public int getPriority() {
        return this.priority;
    }

    public String getCategory() {
        return this.category;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPackageName(String pkg) {
        this.packageName = pkg;
    }

    /**
     * Flag bit 1 (value 2) blocks retries, e.g. flags 2 gives false; a folder without that bit
     * gets one retry, true while retryCount is 0 and false from 1 on.
     */
    public boolean shouldRetry() {
        boolean ret = true;

        ret = ((this.flags & (1 << 1)) != (1 << 1));

        if (ret && this.isFolder()) {
            ret = (ret && (this.retryCount < 1));
        }

        return ret;
    }

    public int getFlags() {
        return this.flags;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Bit 0 (value 1) of flags hides the item: flags 0 or 2 are visible, 1 or 3 are not.
     */
    public boolean isVisible() {
        return ((this.flags & (1 << 0)) != (1 << 0));
    }

    public String getVersion() {
        return this.version;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isFolder() {
        return (this.type == 1001);
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    /**
     * flags is printed under the PRO label.
     */
    public String toString() {
        return "[UUID: " + this.uuid + ", TITLE: " + this.title + ", URL: "
                + this.url + ", TYPE: " + this.type + ", INDEX: " + this.index
                + ", PACKAGENAME: " + this.packageName + ", VER: "
                + this.version + ", PRO: " + this.flags + "]\n";
    }
}
