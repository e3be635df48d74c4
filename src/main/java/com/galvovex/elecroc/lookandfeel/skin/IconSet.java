package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/**
 * Default implementation will look at the UI for a way to determine the state. Users can set a different
 * StateProvider to get a different implementation.
 */
public class IconSet implements Icon
{
  /**
   * Values start as URLs and are replaced by ImageIcons the first time each state is painted or
   * measured.
   */
  private Map<State,Object> stateIconMap = new EnumMap<State,Object>(State.class); //key: State, value: Icon or url

  private int height = -1;

  private int width = -1;

  //default state: the icon returned when StateProvider is unable to provide a state, or state was not specified
  private State defaultState;

  private StateProvider stateProvider = DefaultStateProvider.getInstance();

  /**
   * At least one state is required; states[0] throws on an empty array and becomes the default
   * state. A missing image file fails here, not at paint time.
   */
  public IconSet(String fileNamePrefix, String fileFormat, State... states)
  {
    for (State state : states) {
      String iconFileName = fileNamePrefix + state.getFileNameSurfix() + "." + fileFormat;
      URL iconURL = IconSet.class.getResource("images/" + iconFileName);
      if (iconURL == null) {
        throw new IllegalArgumentException(iconFileName);
      }
      stateIconMap.put(state, iconURL);
    }

    //first state is the default
    defaultState = states[0];
  }

  public StateProvider getStateProvider()
  {
    return stateProvider;
  }

  public void setStateProvider(StateProvider stateProvider)
  {
    this.stateProvider = stateProvider;
  }

  /**
   * Width and height are cached together from the default state's icon, with -1 meaning not yet
   * loaded.
   */
  public int getIconHeight()
  {
    if (height == -1) {
      Icon icon = getIcon(defaultState);
      width = icon.getIconWidth();
      height = icon.getIconHeight();
    }
    return height;
  }

  public int getIconWidth()
  {
    if (width == -1) {
      Icon icon = getIcon(defaultState);
      width = icon.getIconWidth();
      height = icon.getIconHeight();
    }
    return width;
  }

  /**
   * A state with no image of its own falls back to the default state's image; if that is also
   * absent nothing is painted.
   */
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    Icon icon = null;

    State state = stateProvider.getState(c);

    icon = getIcon(state);
    if (icon == null) {
      icon = getIcon(defaultState);
    }

    if (icon != null) {
      icon.paintIcon(c, g, x, y);
    }
  }

  /**
   * Loads the image on first use and stores the ImageIcon back into the map so later calls reuse
   * it.
   */
  private Icon getIcon(State state)
  {
    if (state == null) {
      return null;
    }

    Object icon = stateIconMap.get(state);
    if (icon instanceof URL) {
      icon = new ImageIcon((URL) icon);
      stateIconMap.put(state, icon);
    }
    return (Icon) icon;
  }

  public static class IconSetUIResource extends IconSet implements UIResource
  {
    public IconSetUIResource(String fileNamePrefix, String fileFormat, State... states)
    {
      super(fileNamePrefix, fileFormat, states);
    }
  }
}
