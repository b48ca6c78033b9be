// Stand-in for the telecom account SDK's logger interface (outside SDK).
package cn.com.chinatelecom.account.api;

public interface TraceLogger {

  void debug(String tag, String msg);

  void info(String tag, String msg);

  void warn(String tag, String msg, Throwable e);
}
