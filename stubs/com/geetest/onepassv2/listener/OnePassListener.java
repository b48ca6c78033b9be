// Stand-in for the OnePass helper's listener (outside SDK): success and failure of a token request.
package com.geetest.onepassv2.listener;

import org.json.JSONObject;

public interface OnePassListener {

  /** {"process_id":..,"accesscode":..} */
  void onTokenSuccess(JSONObject result);

  /** {"code":..,"process_id":..,"msg":..} */
  void onTokenFail(JSONObject result);
}
