package com.meltavex.meltavex2;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;
}
