/*
 * Stores the session's start in epoch milliseconds and a disposed flag; resolve adds an event's
 * millisecond offset to the start.
 */
package PrivoBex;

import java.util.Date;

/**
 * A transfer session: it turns the times of its events, counted in milliseconds from its start,
 * into dates, until it is disposed.
 */
class TransferSession
{
   private long start;
   private boolean disposed = false;

   TransferSession(long start)
   {
      this.start = start;
   }

   public Date resolve(long time)
   {
      // Start 1_000_000 with time 500 gives Date(1_000_500); dispose only sets the flag, so
      // resolve keeps working after it.
      return new Date(this.start + time);
   }

   public boolean isDisposed()
   {
      return this.disposed;
   }

   public void dispose()
   {
      this.disposed = true;
   }
}
