/*
 * Callback that is told when a Signature's state changes.
 */
package com.galvovex.elecroc.impostpl.template.event;

import java.util.EventListener;

public interface SignatureChangeListener extends EventListener {

    public abstract void signatureChanged(SignatureChangeEvent event);

}
