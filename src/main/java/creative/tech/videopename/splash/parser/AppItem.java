package creative.tech.videopename.splash.parser;

/**
 * One promoted app of the splash and exit lists: its name, store link and icon url.
 */
public class AppItem {
    /**
     * All fields are null until their setters run.
     */
    private String name;
    private String link;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This getter's name differs from its setter's; setLink stores this value.
     */
    public String getAppLink() {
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
}
