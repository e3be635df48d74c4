/*
 * Lazily created singleton: the first getInstance call constructs it and runs init, and each later
 * call runs updateData instead; both hooks are empty.
 */
package com.galvovex.elecroc.jtp.imposer.param;

public class ImposProperties {

    private static ImposProperties instance;

    private ImposProperties() {
    }

    public static ImposProperties getInstance() {
        if ( instance == null ) {
            instance = new ImposProperties();
            instance.init();
        }
        else {
            instance.updateData();
        }
        return instance;
    }

    private void init() {
    }

    public void updateData() {
    }
}
