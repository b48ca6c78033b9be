// Stand-in for the telecom account SDK's result listener (outside SDK): the answer as a JSON string.
package cn.com.chinatelecom.account.api;

public interface ResultListener {

  void onResult(String result);
}
