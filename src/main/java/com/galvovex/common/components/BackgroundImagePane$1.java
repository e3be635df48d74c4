package com.galvovex.common.components;

/**
 * Holds no members.
 */
class BackgroundImagePane$1 {
}
