// Stand-in for the telecom account SDK's request settings (outside SDK): three timeouts.
package cn.com.chinatelecom.account.api;

public class CtSetting {

  private int connTimeout;
  private int readTimeout;
  private int totalTimeout;

  public void setConnTimeout(int connTimeout) {
    this.connTimeout = connTimeout;
  }

  public void setReadTimeout(int readTimeout) {
    this.readTimeout = readTimeout;
  }

  public void setTotalTimeout(int totalTimeout) {
    this.totalTimeout = totalTimeout;
  }
}
