/* Stand-in for Mob's MobLink SDK: the listener of a restored scene (see MobLink). */
package com.mob.moblink;

import java.util.HashMap;

public interface ActionListener {
    void onResult(HashMap<String, Object> res);

    void onError(Throwable t);
}
