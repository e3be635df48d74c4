package com.galvovex.common.java6;

/**
 * An enum that defines the drop override modes for
 * Swing components which support dropping.
 * <p>
 * Each enum specified is considered a preference.  Some may conflict with
 * others. Each component chooses how to interpret and combine
 * these preferences.
 */
public enum DropMode {
  /**
   * Declaration order fixes each constant's ordinal, so new modes belong at the end to keep
   * existing ordinals unchanged.
   */
  USE_SELECTION,
  ON,
  INSERT,
  INSERT_ROWS,
  INSERT_COLS,
  ON_OR_INSERT,
  ON_OR_INSERT_ROWS,
  ON_OR_INSERT_COLS

    }
