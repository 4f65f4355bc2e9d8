/*
 * Mode component that passes both arguments to its base and then sets the mode to 3.
 */
package PrivoBex;

public class ModeBase extends ModeComponent
{
    public ModeBase(final Object o, final Object o2) {
        super(o, o2);
        this.setMode(3);
    }
}
