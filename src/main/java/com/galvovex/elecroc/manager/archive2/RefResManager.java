/*
 * Declares RefResManager as an empty public class with no members.
 */
package com.galvovex.elecroc.manager.archive2;

public class RefResManager {

}
