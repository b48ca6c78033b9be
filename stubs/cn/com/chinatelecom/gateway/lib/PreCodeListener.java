// Stand-in for the telecom gateway SDK's result listener (outside SDK): the answer as a JSON string.
package cn.com.chinatelecom.gateway.lib;

public interface PreCodeListener {

  void onResult(String result);
}
