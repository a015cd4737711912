/*
 * Plain holder for one ad's name, store link, icon URL, banner URL and description.
 * AdsDataLoader.parseAds fills these fields, and PublisherInterstitial reads them when it prepares
 * an ad for display.
 */
package creative.tech.videopename.splash.pubads;

public class AdItem {
    private String name;
    private String link;
    private String iconUrl;
    /**
     * Holds a full URL, because parseAds puts IMAGE_BASE_URL in front of the raw banner value.
     */
    private String bannerUrl;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
