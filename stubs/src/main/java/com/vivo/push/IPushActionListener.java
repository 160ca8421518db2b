// Stand-in for vivo push (not served by Maven here): told the push state after a switch (0 = on).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
