package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.jtp.imposer.param.ImposParamData;

/**
 * 新拼大版参数，与拼大版(Impos)的参数及其保存格式相同。
 */
public class ImposeParamData extends ImposParamData {
}
