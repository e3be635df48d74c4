/*
 * Declares ElecrocGanging as a final, empty subclass of Composer that adds no members of its own.
 */
package com.galvovex.elecroc.jtp.ganging.automatism;

import com.galvovex.elecroc.composer.Composer;

final public class ElecrocGanging extends Composer {
}
