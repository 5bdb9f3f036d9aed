/*
 * Holds one plugin's configuration as plain mutable fields: numeric layout and ordering values
 * plus descriptive strings such as name, icon location, version, category and author. Nothing
 * validates or links the fields to each other. Each setter stores its argument unchanged, except
 * the enabled flag, which is set from an int.
 */
package com.tencent.mtt.plugin;

public class PluginConfig {
	
	private int index;
	
	private String name;
	
	/**
	 * Starts as false and is only changed through setEnabled(int).
	 */
	private boolean enabled;
	
	private int width;
	
	private int height;
	
	private int weight;
	
	private int depth;
	
	private int position;
	
	private int state;
	
	private int priority;
	
	private int flags;
	
	/**
	 * Set to 0 explicitly, which matches the default of the other int fields. The string fields
	 * stay null until they are set.
	 */
	private int scrollOffset = 0;
	
	private String description;
	
	private String iconUrl;
	
	private String source;
	
	private String version;
	
	private String category;
	
	private String author;

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getWidth() {
		return width;
	}

	public String getDescription() {
		return description;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getHeight() {
		return height;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setIconUrl(String url) {
		iconUrl = url;
	}

	public int getFlags() {
		return flags;
	}
	
	public String getAuthor() {
		return author;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	
	public void setAuthor(String author) {
		this.author = author;
	}

	public int getWeight() {
		return weight;
	}

	public String getVersion() {
		return version;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getState() {
		return state;
	}
	
	public String getCategory() {
		return category;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	
	public void setCategory(String category) {
		this.category = category;
	}

	public int getPosition() {
		return position;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	
	public int getScrollOffset() {
		return scrollOffset;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Takes an int rather than a boolean. Any positive value enables the plugin, and zero or a
	 * negative value disables it. For example, setEnabled(1) stores true and setEnabled(-1) stores
	 * false. isEnabled returns the stored boolean.
	 */
	public void setEnabled(int enabledValue) {
		if (enabledValue > 0)
			enabled = true;
		else
			enabled = false;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	public void setScrollOffset(int scrollOffset) {
		this.scrollOffset = scrollOffset;
	}
	
}
