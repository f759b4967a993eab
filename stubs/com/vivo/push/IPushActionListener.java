// Stand-in for the vivo push client's state callback (no registry serves it).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
