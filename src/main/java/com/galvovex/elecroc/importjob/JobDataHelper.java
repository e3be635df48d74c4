/*
 * Returns a job's PDF files and Impos files as two IOperateObject vectors.
 */
package com.galvovex.elecroc.importjob;

import java.util.Vector;

public interface JobDataHelper {

    Vector<IOperateObject> getPdfFileList();

    Vector<IOperateObject> getImposFileList();

}
