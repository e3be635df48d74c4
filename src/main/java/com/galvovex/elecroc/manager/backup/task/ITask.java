/*
 * Joins Callable<Boolean> and IProcessCommond into one type for backup tasks.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.model.manager.IProcessCommond;

import java.util.concurrent.Callable;

public interface ITask extends Callable<Boolean>, IProcessCommond
{

}
