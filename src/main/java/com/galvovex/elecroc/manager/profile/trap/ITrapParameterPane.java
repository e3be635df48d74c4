package com.galvovex.elecroc.manager.profile.trap;

import java.awt.Component;

/**
 * <p>Title: ITrapParameterPane</p>
 * <p>Description: the interface to the pane which presents the trap parameter</p>
 */
public interface ITrapParameterPane
{
     /**
      * show itself to get user input parameters
      * @param comp Component
      * @return int the dialog result
      */
     public int showDialog(Component comp);

     /**
      * get the parameters which user set in this frame
      * @return ITrapParameter trap parameter
      */
     public ITrapParameter getTrapParameter();

     /**
     * check the data user input. display the error and do some correct on it.
     * @return true if no error, and/or all corrected.
     */
    public boolean checkParam();

}
