// Stand-in for the carriers' back ends (outside SDK): one registry of every access code/token the carrier stand-ins issue.
package com.g.gysdk.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Each carrier stand-in issues its codes here; the server stand-in turns a code back into the
 * full phone number it was issued for.
 */
public final class CarrierRegistry {

  private static final SecureRandom RANDOM = new SecureRandom();
  private static final Map<String, String> NUMBERS = new HashMap<>();

  private CarrierRegistry() {
  }

  /** A new random code for the full number; every call gives a different code. */
  public static synchronized String issue(String number) {
    String code;
    do {
      byte[] bytes = new byte[16];
      RANDOM.nextBytes(bytes);
      StringBuilder sb = new StringBuilder(32);
      for (byte b : bytes) {
        sb.append(String.format("%02x", b & 0xff));
      }
      code = sb.toString();
    } while (NUMBERS.containsKey(code));
    NUMBERS.put(code, number);
    return code;
  }

  /** The full number the code was issued for, or null for an unknown code. */
  public static synchronized String numberOf(String code) {
    if (code == null) {
      return null;
    }
    return NUMBERS.get(code);
  }
}
