/*
 * Stand-in for the phone maker's canvas library, which is not to be had: a MIDP GameCanvas that
 * hands key presses and releases to keyPressee and keyReleasee.
 */
package com.alcatelonetouchx;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class JavaMagicGameCanvas extends GameCanvas {
    protected JavaMagicGameCanvas(boolean suppressKeyEvents) {
        super(suppressKeyEvents);
    }

    protected void keyPressed(int keyCode) {
        this.keyPressee(keyCode);
    }

    protected void keyReleased(int keyCode) {
        this.keyReleasee(keyCode);
    }

    public abstract void keyPressee(int keyCode);

    public abstract void keyReleasee(int keyCode);
}
