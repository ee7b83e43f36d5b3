/*
 * Tracks at most one current media element, together with the JsValues instance used as its
 * listener.
 */
package com.ralnevo.privateme.browser.video;

public final class PlayerBinder {
   private MediaElement player;
   private JsValues listener = JsValues.getInstance();

   public final JsValues getListener() {
      return this.listener;
   }

   /**
    * Switching to a different element first removes the listener from the previous one; passing
    * the current element again does nothing, and null clears it.
    */
   public final void setPlayer(MediaElement player) {
      if(this.player != player) {
         if(this.player != null) {
            this.player.removeListener(this.listener);
         }

         this.player = player;
      }

    }

    /**
     * Release and detach both clear the element only when it is the one currently bound, and
     * ignore any other argument.
     */
    public final void releasePlayer(MediaElement player) {
      if(this.player == player) {
         this.player = null;
      }

    }

   public final void detachPlayer(MediaElement player) {
      if(this.player == player) {
         this.player = null;
      }

    }
}
