// Stand-in for the unicom login SDK's logger interface (outside SDK): five levels.
package com.unicom.xiaowo.login;

public interface TraceLogger {

  void verbose(String tag, String msg);

  void debug(String tag, String msg);

  void info(String tag, String msg);

  void warn(String tag, String msg, Throwable e);

  void error(String tag, String msg, Throwable e);
}
