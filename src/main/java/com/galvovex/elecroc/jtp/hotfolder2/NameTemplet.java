/*
 * Empty serializable type with no fields or behaviour of its own.
 */
package com.galvovex.elecroc.jtp.hotfolder2;

import java.io.Serializable;

public class NameTemplet implements Serializable {
}
