/*
 * A template service that plugs in the local test load and save helpers. It grants read-and-write
 * permission on every template and returns no file node for any template.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ImposeTPLService;

public class LocalTestImposeTPLService extends ImposeTPLService
{

	public LocalTestImposeTPLService(FileSystemService fsService)
	{
		super(fsService);
	}

	protected LoadHelper createLoadHelper()
	{
		return new LocalTestLoadHelper();
	}

	protected SaveHelper createSaveHelper()
	{
		return new LocalTestSaveHelper();
	}

	public Permission getPermission(Template template)
	{
		return Permission.READ_AND_WRITE;
	}

	@Override
	protected String getResourceFilePattern()
	{
		// The extension is expected to start with a dot, which substring(1) drops. For example,
		// ".abc" gives "(.+?)([.]abc)": group 1 lazily matches the base name and group 2 matches
		// the dot and extension. Only the dot is placed in a character class; the rest of the
		// extension goes into the pattern unquoted.
		String extension = getResourceFileExtension();
		return "(.+?)([.]" + extension.substring(1, extension.length()) + ")";
	}

	@Override
	public TemplateFileNode getImposeTPLFileNode(Template template)
	{
		return null;
	}
}
