package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.model.control.IParamData;

/**
 * <p>Title: ITrapParameter</p>
 * <p>Description: the interface to the trap parameter</p>
 */
public interface ITrapParameter extends IParamData
{
    /**
       * save the document with specified file name
       * @param profileName String the file name of the document
       */
     public void saveDocument( String profileName );
     /**
      * return the name of the profile
      * @return String
      */
     public String getProfileName();

}
