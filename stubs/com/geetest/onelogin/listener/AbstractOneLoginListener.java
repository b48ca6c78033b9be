// Stand-in for the OneLogin helper's listener (outside SDK): the result callback plus empty page callbacks.
package com.geetest.onelogin.listener;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

  /** Pre-login or login result as JSON ("status" 200 on success). */
  public abstract void onResult(JSONObject result);

  public void onPrivacyClick(String name, String url) {
  }

  public void onPrivacyCheckBoxClick(boolean checked) {
  }

  public void onLoginButtonClick() {
  }

  public void onAuthActivityCreate(Activity activity) {
  }

  public void onAuthWebActivityCreate(Activity activity) {
  }
}
