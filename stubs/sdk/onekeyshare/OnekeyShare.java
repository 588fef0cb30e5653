/*
 * Stand-in for Mob's OnekeyShare share panel (not served): show() hands the title, text, image
 * and link to Android's share intent, through the chooser unless a platform was named, in which
 * case the customize callback first adjusts the parameters for that platform.
 */
package onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

    private String platform;
    private String title;
    private String text;
    private String imageUrl;
    private String filePath;
    private String url;
    private ShareContentCustomizeCallback callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Ignored here; the library applies the theme to its share panel.
     */
    public void setTheme(OnekeyShareTheme theme) {
    }

    /**
     * Ignored here; the library shows its panel as a dialog.
     */
    public void setDialogMode() {
    }

    /**
     * Ignored here; the library then authorizes through a web page rather than the platform's app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setUrl(url);
        if (platform != null && callback != null) {
            callback.onShare(new Platform(platform), params);
        }
        String link = params.getTitleUrl() != null ? params.getTitleUrl() : params.getUrl();
        String body = text == null ? "" : text;
        if (link != null && !body.contains(link)) {
            body = body.isEmpty() ? link : body + "\n" + link;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body);
        String image = imageUrl != null ? imageUrl : filePath;
        if (image != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
        }
        Intent intent = platform == null ? Intent.createChooser(send, title) : send;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
