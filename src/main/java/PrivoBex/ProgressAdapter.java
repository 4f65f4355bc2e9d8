/*
 * Adapts transfer events into progress callbacks on the inherited listener, and counts as active
 * only while a handler is set and not disposed.
 */
package PrivoBex;

class ProgressAdapter extends EventAdapter implements TransferEvents {

   public ProgressAdapter(EventTarget target) {
      super(target);
   }

   public void setHandler(TransferSession handler) {
      this.handler = handler;
   }

   @Override
   protected boolean isActive() {
      return this.handler != null && !this.handler.isDisposed();
   }

   @Override
   public void onEvent(String name, String path, int kind, long time, long start, long length, String info, String extra, String note, int code) {
      if(this.listener != null) {
         // Only name, a kind-equals-1 flag, length and the resolved time are forwarded. The
         // handler must be set whenever a listener is present, because it is used here unchecked.
         this.listener.onProgress(name, kind == 1, length, this.handler.resolve(time), "");
      }

   }

   private TransferSession handler;
}
