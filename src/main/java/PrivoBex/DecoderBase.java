/*
 * Shared state for decoders: subclasses report percent progress while reading, then call
 * completeMessage, which marks the message complete and forces progress to 100 whatever was
 * reported before.
 */
package PrivoBex;

/**
 * The base of a message decoder: its owner, the progress reported while reading and whether the
 * message is complete.
 */
abstract class DecoderBase
{
    protected Object owner;
    private int progress;
    private boolean complete;

    protected DecoderBase(Object owner)
    {
        this.owner = owner;
    }

    protected void reportProgress(int percent)
    {
        this.progress = percent;
    }

    protected void completeMessage()
    {
        this.complete = true;
        this.progress = 100;
    }

    public boolean isComplete()
    {
        return this.complete;
    }
}
