/*
 * Holds one permission name string, nested under a permission class.
 */
package com.jallavo.bobo;

public final class Manifest {
  public static final class permission {
    public static final String faceChat = "getui.permission.GetuiService.com.dpz.faceChat";
  }
}
