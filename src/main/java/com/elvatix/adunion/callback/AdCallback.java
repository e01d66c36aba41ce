/*
 * Callback interface with one readiness hook and one release hook.
 */
package com.elvatix.adunion.callback;

public interface AdCallback {

  void onReady();

  void onRelease();
}
