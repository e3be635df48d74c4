package com.galvovex.elecroc.common.util.web;

/**
 * 
 * 说明:映射到Web上某个URL接口的标志
 * 
 *
 */
public interface IWebInvocation {
    //do nothing
}
