package com.zebra.rfidseriallib;

public final class R {
  private R() {}
}
