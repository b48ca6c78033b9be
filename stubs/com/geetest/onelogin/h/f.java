// Stand-in for the OneLogin helper's internal log switch (outside SDK): one static flag.
package com.geetest.onelogin.h;

public class f {

  /** Log output on/off; written by CarrierAuthManager. */
  public static boolean b;
}
