/* Stand-in for Mob's OnekeyShare share panel: adjusts the parameters for one platform (see OnekeyShare). */
package onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
