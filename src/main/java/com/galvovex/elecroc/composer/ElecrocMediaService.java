/*
 * Lists media resources with a fixed set of default media files first, in the order of the
 * built-in list, followed by all other files. Permission for every media item comes from the
 * shared resource permission service.
 */
package com.galvovex.elecroc.composer;

import java.util.Arrays;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.MediaService;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public class ElecrocMediaService extends MediaService implements Comparator<Object> {
	private static final List<String> DEFAULT_MEDIA_FILENAMES = Arrays.asList("7b865265-9fa0-4051-9418-3834c1448500.xml",
			"b36cefb1-40bb-4f02-a270-96faa7b16eba.xml", "feb75aa5-c7cc-4836-851a-59a3a2b1845b.xml",
			"87ad47d7-86cc-481f-ad5a-cf82772bc4af.xml", "79637269-b830-410c-a556-8055ab4a2606.xml",
			"0998d511-44d6-49f6-bcdd-87d54eb9fafc.xml", "a27e3a2a-4860-4268-918d-13a045857d89.xml",
			"e59c2676-3cac-49e9-bd8e-f3e3f2ed52f5.xml");
	
	public ElecrocMediaService(FileSystemService fileSystemService) {
		super(fileSystemService);
	}

	@Override
	protected Object[] listResources() throws IOException {
		Object[] mediaFiles = super.listResources();
		// Arrays.sort on objects is stable, so non-default files keep the order the base service
		// returned.
		Arrays.sort(mediaFiles, this);
		return mediaFiles;
	}

	@Override
	public Permission getPermission(Media resource) {
		return ResourcePermissionService.getResourcePermission();
	}

	@Override
	public int compare(Object o1, Object o2) {
		GangingRemoteFile file1 = (GangingRemoteFile) o1;
		GangingRemoteFile file2 = (GangingRemoteFile) o2;
		// Names are lowercased before the lookup, so an upper-case file name still matches its
		// entry.
		String fileName1 = file1.getName().toLowerCase();
		String fileName2 = file2.getName().toLowerCase();
		int index1 = DEFAULT_MEDIA_FILENAMES.indexOf(fileName1);
		int index2 = DEFAULT_MEDIA_FILENAMES.indexOf(fileName2);
		// Two non-default files compare equal, and a default file sorts before any other file. Two
		// default files follow list order, so indexes 0 and 3 give -3.
		if (index1 == -1 && index2 == -1) {
			return 0;
		} else if (index1 == -1 && index2 >= 0) {
			return 1;
		} else if (index2 == -1 && index1 >= 0) {
			return -1;
		} else {
			return index1 - index2;
		}
	}

}
