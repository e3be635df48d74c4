/*
 * Lists stock resources through the base stock service and orders them so that a fixed set of
 * default stock files comes first, in list order, followed by every other file. The class is its
 * own comparator: listResources sorts the base listing with compare. Every stock gets its
 * permission from ResourcePermissionService.
 */
package com.galvovex.elecroc.composer;

import java.util.Arrays;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.StockService;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public class ElecrocStockService extends StockService implements Comparator<Object>
{
	/**
	 * A file's position in this list is its sort rank. Names are lowercased before lookup, so
	 * entries must stay lowercase to match.
	 */
	private static final List<String> DEFAULT_STOCK_FILENAMES = Arrays.asList("4ffbf6e7-9dae-43ef-bd3d-6978bd225a7e.xml",  
				   "ec396c7f-0270-434d-91d9-ebd98421ff70.xml",  
				   "e909b44f-a52a-4b98-8ad3-7435219b6f19.xml",  
				   "2e8711c0-6688-47b3-a4ba-9b35fd4f6342.xml",  
				   "a934c26e-9fef-4f83-bded-fd3258ffd5b8.xml",  
				   "fd5f9119-cde1-4e2c-aa63-094a940334b4.xml",  
				   "f0976730-813d-4d49-b282-21aaaa444882.xml",  
				   "5f13940d-d47f-4672-98bc-bb585bef5a44.xml");
	
    public ElecrocStockService(FileSystemService fsService)
    {
        super(fsService);
    }
    
    @Override
    protected Object[] listResources() throws IOException
    {
    	Object[] stockFiles = super.listResources();
    	
    	// Arrays.sort is stable for object arrays, so files outside the default list keep the
    	// order the base listing gave them.
    	Arrays.sort(stockFiles, this);
    	
    	return stockFiles;
    }
    
    @Override
    public Permission getPermission(Stock resource)
    {
        return ResourcePermissionService.getResourcePermission();
    }
    
	@Override
	public int compare(Object o1, Object o2) {

		GangingRemoteFile file1 = (GangingRemoteFile)o1;
		GangingRemoteFile file2 = (GangingRemoteFile)o2;
		
		String fileName1 = file1.getName().toLowerCase();
		String fileName2 = file2.getName().toLowerCase();
		
		int index1 = DEFAULT_STOCK_FILENAMES.indexOf(fileName1);
		int index2 = DEFAULT_STOCK_FILENAMES.indexOf(fileName2);
		
		// Example: a default file at index 2 against a non-default file returns -1, so the default
		// file sorts first. Two default files at indexes 5 and 1 return 4, which puts index 1
		// first.
		if (index1 == -1 && index2 == -1) {
			return 0;
		} else if (index1 == -1 && index2 >= 0) {
			return 1;
		} else if (index2 == -1 && index1 >= 0) {
			return -1;
		}
		
		return index1 - index2;
	}
}
