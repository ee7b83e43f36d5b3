/*
 * Keeps native video player containers laid over a WebView and switches one of them into and out
 * of full screen. addPlayer positions each container at its host element's bounds and keeps it in
 * a list. enterFullScreen records one player, forces landscape and full-screen window flags,
 * stretches its container over the visible WebView area and hides the rest. exitFullScreen undoes
 * the window changes, shows the players again and posts a delayed host relayout. The
 * fullScreenPlayer field is the shared state: it is non-null only between enterFullScreen and
 * exitFullScreen, and exitFullScreen needs it set.
 */
package com.ralnevo.privateme.browser.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.ralnevo.privateme.browser.BrowserPreferences;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class FullScreenController {
   /**
    * Every container currently added to the WebView, in insertion order; the full-screen
    * visibility changes iterate this list.
    */
   private ArrayList<VideoElementPlayer> players = new ArrayList();
   private VideoElementPlayer fullScreenPlayer;
   /**
    * Source of the WebView that hosts the player containers; its context is also cast to an
    * Activity for window changes.
    */
   private JsValues container;

   public FullScreenController(JsValues hostView) {
      this.container = hostView;
   }

   /**
    * A player added during full screen starts hidden.
    */
   public final void addPlayer(VideoElementPlayer player) {
      // Layout params are set before addView, so addView keeps these absolute params instead of
      // applying defaults.
      layoutPlayerToBounds(player);
      this.container.getWebView().addView(player.getContainer());
      this.players.add(player);
      if(this.fullScreenPlayer != null) {
         player.setContainerVisibility(View.GONE);
      }

   }

   /**
    * Places the container absolutely at the host element's bounds; e.g. bounds left 10, top 40,
    * right 330, bottom 220 give a 320x180 container at (10, 40).
    */
   public static void layoutPlayerToBounds(VideoElementPlayer player) {
      View container = player.getContainer();
      Rect playerBounds = player.getHost().getBounds();
      container.setLayoutParams(new AbsoluteLayout.LayoutParams(playerBounds.width(), playerBounds.height(), playerBounds.left, playerBounds.top));
   }

   public final void removePlayer(VideoElementPlayer player) {
      // Only warns; the full-screen state is left as it is here.
      if(this.fullScreenPlayer == player) {
         Logger.warn("HtmlVideo", "remove full screened player directly from screen container");
      }

      this.players.remove(player);
      RelativeLayout container = player.getContainer();
      this.container.getWebView().removeView(container);
   }

   public final void enterFullScreen(VideoElementPlayer player) {
      this.fullScreenPlayer = player;
      // Sensor landscape allows either landscape direction, FLAG_FULLSCREEN hides the status bar
      // and FLAG_KEEP_SCREEN_ON keeps the display awake; the flags only apply once written back
      // with setAttributes.
      this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      WindowManager.LayoutParams attrs = this.getActivity().getWindow().getAttributes();
      attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
      this.getActivity().getWindow().setAttributes(attrs);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          // Low profile dims the system bars.
          this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

      }

      WebView webView = this.container.getWebView();
      RelativeLayout container = player.getContainer();
      // The container fills the WebView and sits at the current scroll offset, because child
      // positions are in WebView content coordinates; e.g. scrolled to (0, 1200) it is placed at
      // y=1200, over the visible area.
      AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, webView.getScrollX(), webView.getScrollY());
      container.setLayoutParams(params);
      // A black background makes the area around the video black instead of showing page content.
      container.setBackgroundColor(Color.BLACK);
      Iterator iterator = this.players.iterator();

      // Hides every other player so only the full-screen one remains visible.
      while(iterator.hasNext()) {
         VideoElementPlayer videoPlayer = (VideoElementPlayer)iterator.next();
         if(videoPlayer != this.fullScreenPlayer) {
            videoPlayer.setContainerVisibility(View.GONE);
         }
      }

      // Raises the full-screen container above its sibling views in the WebView.
      container.bringToFront();
      // Paired with showDetector in exitFullScreen.
      this.container.getWebView().hideDetector();

   }

   /**
    * Requires a prior enterFullScreen, since fullScreenPlayer is dereferenced below; orientation
    * is set to portrait, not to whatever was requested before.
    */
   public final void exitFullScreen() {
      this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      WindowManager.LayoutParams attrs = this.getActivity().getWindow().getAttributes();
      // FLAG_FULLSCREEN is only cleared when the browser's own full-screen preference is off, so a
      // browser already in full screen stays that way.
      if(!BrowserPreferences.isFullScreen()) {
         attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
      }

      // Keep-screen-on is cleared in every case.
      attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
      this.getActivity().getWindow().setAttributes(attrs);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      }

      // The runnable captures fullScreenPlayer in its constructor, so it must be created before
      // the field is cleared on the next line; the relayout then runs 100 ms later, after this
      // method has returned.
      this.fullScreenPlayer.getContainer().postDelayed(new ExitFullScreenRunnable(), 100L);
      this.fullScreenPlayer = null;
      this.container.getWebView().showDetector();
      Iterator iterator = this.players.iterator();

      // fullScreenPlayer is already null here, so the check excludes no player and all of them are
      // made visible again.
      while(iterator.hasNext()) {
         VideoElementPlayer player = (VideoElementPlayer)iterator.next();
         if(player != this.fullScreenPlayer) {
            player.setContainerVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * Assumes the WebView was created with an Activity context; any other context makes this cast
    * throw ClassCastException.
    */
   private Activity getActivity() {
      return (Activity)this.container.getWebView().getContext();
   }

   /**
    * Holds the player being left, captured at construction, so later changes to fullScreenPlayer
    * do not change which host is refreshed.
    */
   final class ExitFullScreenRunnable implements Runnable {
      private VideoElementPlayer player;

      public ExitFullScreenRunnable() {
         this.player = FullScreenController.this.fullScreenPlayer;
      }

      @SuppressLint({"WrongCall"})
      public final void run() {
         // Skips the refresh when the player no longer has a host.
         if(this.player.getHost() != null) {
            this.player.getHost().refreshLayout();
         }

      }
   }
}
