/*
 * Names the visual states a skin can have. Each state carries the suffix that is appended to a
 * file name prefix to find that state's image. Combined states join their parts' suffixes, so
 * SELECTED_PRESSED gives _selected_pressed.
 */
package com.galvovex.elecroc.lookandfeel.skin;

public enum State
{
  NORMAL(""),
  FOCUSED("_focused"),
  ROLLOVER("_rollover"),
  PRESSED("_pressed"),
  DISABLED("_disabled"),
  SELECTED("_selected"),
  SELECTED_DISABLED(SELECTED, DISABLED),
  SELECTED_PRESSED(SELECTED, PRESSED),
  SELECTED_ROLLOVER(SELECTED, ROLLOVER);

  private String fileNameSurfix;


  State(State... states)
  {
    StringBuilder buf = new StringBuilder();
    for (State state : states) {
      // Appending a State uses toString, which returns its suffix. The parts are declared earlier,
      // so their suffixes are already set.
      buf.append(state);
    }
    this.fileNameSurfix = buf.toString();
  }

  State(String fileNameSurfix)
  {
    this.fileNameSurfix = fileNameSurfix;
  }

  public String getFileNameSurfix()
  {
    return fileNameSurfix;
  }

  @Override
  public String toString()
  {
    return fileNameSurfix;
  }
}
