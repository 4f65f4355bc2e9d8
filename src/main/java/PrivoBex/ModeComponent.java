/*
 * Holds one int mode, read and set through a getter and setter; it is 0 until setMode is called.
 */
package PrivoBex;

public class ModeComponent
{
    private int mode;

    public ModeComponent(final Object o, final Object o2) {
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }
}
