// Stand-in for the Xiaomi game-center SDK (not the real SDK): the answer of its exit dialog.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {

    void onExit(int code);
}
