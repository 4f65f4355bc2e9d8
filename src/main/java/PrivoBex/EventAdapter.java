/*
 * Subclasses decide through isActive when events are forwarded; the target is held in listener.
 */
package PrivoBex;

/**
 * Passes events on to a target, its listener, while it is active.
 */
abstract class EventAdapter
{
   protected EventTarget listener;

   protected EventAdapter(EventTarget target)
   {
      this.listener = target;
   }

   protected abstract boolean isActive();
}
