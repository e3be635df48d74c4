/*
 * Contract for a cancellable operation that reports a count and an error flag.
 */
package com.galvovex.elecroc.model.manager;

public interface IProcessCommond {
	
	public boolean executeCommond() throws Exception ;
	
    public void cancel() throws Exception;
    
    public long getCount() ;
    
    public boolean isError() ;
	
}
