/*
 * Holds one banner ad for AdBannerView: its image bytes, target URL, title and cache id. The close
 * handler passes the id and title to the push cache to remove the ad, and showNextAd skips items
 * whose isDisabled is true.
 */
package com.tencent.mtt.ads.carousel;

public class AdItem {

    final AdBannerView owner;

    private String url;
    private String title;

    private byte[] imageData;
    private int id;
    private boolean disabled;

    public AdItem(AdBannerView adcontrol) {
        owner = adcontrol;
        disabled = false;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int adId) {
        id = adId;
    }

    public void setUrl(String adUrl) {
        url = adUrl;
    }

    public void setImageData(byte data[]) {
        imageData = data;
    }

    public int getId() {
        return id;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String adTitle) {
        title = adTitle;
    }
}
