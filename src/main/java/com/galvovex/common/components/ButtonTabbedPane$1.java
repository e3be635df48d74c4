package com.galvovex.common.components;

/**
 * Holds no members.
 */
class ButtonTabbedPane$1 {
}
