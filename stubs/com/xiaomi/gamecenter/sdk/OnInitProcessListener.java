// Stand-in for the Xiaomi game-center SDK (not the real SDK): the steps of its init.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {

    void finishInitProcess(List<String> missPermissions, int requestCode);

    void onMiSplashEnd();
}
