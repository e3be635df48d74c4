/*
 * Chooses the property editors shown for selected page clip boxes, looking only at the first
 * selected element, which is cast to PageClipItem. Position and size editors always appear, and
 * the split-mode editor is added only when splitting is enabled on that element.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.editor.ui.properties.ElementPositionEditor;
import com.galvovex.elecroc.impostpl.editor.ui.properties.ElementSizeEditor;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditorFactory;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 页面剪切框的属性编辑器工厂
 * 
 */
public class PageClipItemEditorFactory extends SheetElementPropertyEditorFactory
{
	
	/**
	 * The three editor instances are created once per factory, and the same objects are returned
	 * on every call.
	 */
	private ElementPositionEditor positionEditor = new ElementPositionEditor();
	private ElementSizeEditor sizeEditor = new ElementSizeEditor();
	private PageClipItemSplitModeEditor splitModeEditor = new PageClipItemSplitModeEditor();

	public List<? extends SheetElementPropertyEditor> getEditors(List<SheetElement> elements)
	{
		if(elements == null || elements.isEmpty())
		{
			return Collections.emptyList();
		}
		List<SheetElementPropertyEditor> editors = new ArrayList<SheetElementPropertyEditor>(2);
		PageClipItem clipItem = (PageClipItem)elements.get(0);
		if(clipItem.isSplitEnabled())
		{
			editors.add(positionEditor);
			editors.add(sizeEditor);
			editors.add(splitModeEditor);
		}
		else
		{
			editors.add(positionEditor);
			editors.add(sizeEditor);
		}
		return editors;
	}

	
}
