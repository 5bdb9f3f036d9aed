package com.tencent.mtt.ads.carousel;

public class PushItem extends SiteGroupInfo {
    /**
     * Fields start empty rather than null, but the setters accept null from missing attributes.
     */
    private String appId = "";
    private String tick = "";
    private String target = "";
    private String number = "";

    public PushItem() {
    }

    public PushItem(int style, boolean expanded) {
        super(style, expanded);
    }

    /**
     * Return the app id for the current push/ad item.
     *
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Set the app id for the current push/ad item.
     *
     * @param id the app id
     */
    public void setAppId(String id) {
        appId = id;
    }

    /**
     * Return the tick value for the push/ad message.
     *
     * @return the tick value
     */
    public String getTick() {
        return tick;
    }

    /**
     * Set the tick value for the push/ad message.
     *
     * @param t the tick value
     */
    public void setTick(String t) {
        tick = t;
    }

    /**
     * Return the push target for the current push item.
     *
     * @return the push target as defined in the XML response
     */
    public String getTarget() {
        return target;
    }

    /**
     * Set the push target for the current push item.
     *
     * @param t the push target
     */
    public void setTarget(String t) {
        target = t;
    }

    /**
     * Return the number value for the current push item.
     *
     * @return the number value
     */
    public String getNumber() {
        return number;
    }

    /**
     * Set the number value.
     *
     * @param n the number value
     */
    public void setNumber(String n) {
        number = n;
    }
}
