/*
 * Holds the C2D_MESSAGE permission name as a constant under this package.
 */
package com.elvobex.almonjed.dic;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.elvobex.almonjed.dic.permission.C2D_MESSAGE";
  }
}
