/*
 * Constant integer pairs and boolean triples. final fixes only the array references, so their
 * elements are shared by all code that reads them.
 */
package com.lenovo.lps.reaper.sdk.util;

public interface ConfigBounds
{
  public static final int[] intRangeFirst  = new int[] { 1, 20 };  
  public static final int[] intRangeSecond = new int[] { 1, 20 };
  public static final int[] intDefaults    = new int[] { 1, 1 };
  
  public static final boolean[] boolFlagsFirst  = new boolean[] { true, true, true }; 
  public static final boolean[] boolFlagsSecond = new boolean[] { true, true, true };
  public static final boolean[] boolFlagsThird  = new boolean[] { true, true, true };
}
