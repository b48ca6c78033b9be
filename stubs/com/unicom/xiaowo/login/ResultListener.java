// Stand-in for the unicom login SDK's result listener (outside SDK): the answer as a JSON string.
package com.unicom.xiaowo.login;

public interface ResultListener {

  void onResult(String result);
}
