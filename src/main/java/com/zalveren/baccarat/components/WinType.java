/*
 * Three baccarat outcomes, each carrying a description string equal to its constant name.
 */
package com.zalveren.baccarat.components;

public enum WinType {
  PLAYER("PLAYER"),
  BANKER("BANKER"),
  TIE("TIE");

  private String description;

  WinType(String des) {
    this.description = des;
  }

  public String getDescription() {
    return this.description;
  }

}
