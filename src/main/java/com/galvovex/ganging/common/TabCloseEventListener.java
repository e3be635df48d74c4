/*
 * Callback receiving a TabCloseEvent when a tab closes.
 */
package com.galvovex.ganging.common;

import java.util.EventListener;

public interface TabCloseEventListener extends EventListener {
    void closeTab(TabCloseEvent tce);
}
