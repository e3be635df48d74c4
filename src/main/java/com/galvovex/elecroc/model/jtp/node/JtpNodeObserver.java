/*
 * Callback that receives JtpNodeEvent notifications about a node.
 */
package com.galvovex.elecroc.model.jtp.node;

public interface JtpNodeObserver {

	void update(JtpNodeEvent event);

}
