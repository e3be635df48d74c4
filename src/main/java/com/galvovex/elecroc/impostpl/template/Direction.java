package com.galvovex.elecroc.impostpl.template;

/**
 * 方位或方向
 */

public enum Direction {

    /**上*/
    UP,
    /**下*/
    DOWN,
    /**左*/
    LEFT,
    /**右*/
    RIGHT;
}
