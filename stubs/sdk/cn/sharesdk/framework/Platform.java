/* Stand-in for Mob's ShareSDK share platform and its share parameters (see onekeyshare.OnekeyShare). */
package cn.sharesdk.framework;

public class Platform {

    /**
     * ShareSDK's ShareParams also holds title, text and images; this stub keeps only two links.
     */
    public static class ShareParams {
        String titleUrl;
        String url;

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
