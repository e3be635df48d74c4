/*
 * Chooses the property editors to show for the current sheet selection. getEditors runs a fixed
 * order of checks. A selection made only of plates, only of papers, only of row gutters or only of
 * column gutters gets that kind's single editor, and any other selection containing a
 * BackgroundSheetElement gets none. Every remaining selection gets the common position, optional
 * size, rotation and front/back editors, followed by at most one type-specific group. allOf and
 * anyOf test types with Class.isInstance, so subclasses count as their supertypes.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.BarMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拼大版编辑器默认的属性编辑器工厂：按选中元素的类型给出属性编辑器。
 * <p>
 * 所有选中元素同属一类时给出该类的全部编辑器；类型混杂时只给出共有的位置、旋转、
 * 正反面（以及都可改尺寸时的尺寸）编辑器。恰好选中两个元素时另给出间距编辑器。
 * 编辑器只创建一次，反复使用，因此属性面板可以保留已有的组件。
 * </p>
 */
public class DefaultEditorFactory extends SheetElementPropertyEditorFactory {

    private ElementPositionEditor positionEditor = new ElementPositionEditor();
    private ElementSizeEditor sizeEditor = new ElementSizeEditor();
    private ElementRotateEditor rotateEditor = new ElementRotateEditor();
    private ElementFrontBackEditor frontBackEditor = new ElementFrontBackEditor();
    private ElementSpacingEditor spacingEditor = new ElementSpacingEditor();
    private ElementLineSizeEditor lineSizeEditor = new ElementLineSizeEditor();

    private PlateEditor plateEditor;
    private PaperEditor paperEditor;

    private ImposePropEditor imposePropEditor;
    private ImposePageSizeEditor imposePageSizeEditor = new ImposePageSizeEditor();
    private RowGutterEditor rowGutterEditor = new RowGutterEditor();
    private ColumnGutterEditor columnGutterEditor = new ColumnGutterEditor();

    private ElementBleedEditor bleedEditor = new ElementBleedEditor();
    private ElementScaleEditor scaleEditor = new ElementScaleEditor();
    private PageNoEditor pageNoEditor = new PageNoEditor();
    private PageContentPropEditor pageContentPropEditor = new PageContentPropEditor();
    private OtherPagePropEditor otherPagePropEditor;

    private CommentContentEditor commentContentEditor;
    private CommentAlignEditor commentAlignEditor = new CommentAlignEditor();
    private OtherCommentMarkEditor otherCommentMarkEditor;

    private SigMarkSizeEditor sigMarkSizeEditor = new SigMarkSizeEditor();
    private SigMarkIDEditor sigMarkIDEditor = new SigMarkIDEditor();
    private SigMarkStyleEditor sigMarkStyleEditor = new SigMarkStyleEditor();
    private SigMarkDirectionEditor sigMarkDirectionEditor = new SigMarkDirectionEditor();
    private SigMarkCreepEditor sigMarkCreepEditor = new SigMarkCreepEditor();
    private OtherSigMarkEditor otherSigMarkEditor = new OtherSigMarkEditor();

    private OtherRegMarkEditor otherRegMarkEditor = new OtherRegMarkEditor();
    private FoldMarkTypeEditor foldMarkTypeEditor = new FoldMarkTypeEditor();
    private FoldThreeMarkEditor foldThreeMarkEditor = new FoldThreeMarkEditor();
    private OtherImposeMarkEditor otherImposeMarkEditor = new OtherImposeMarkEditor();
    private OtherBarMarkEditor otherBarMarkEditor = new OtherBarMarkEditor();
    private OtherCustomMarkEditor otherCustomMarkEditor = new OtherCustomMarkEditor();

    public DefaultEditorFactory(ServiceFactory serviceFactory) {
        plateEditor = new PlateEditor(serviceFactory);
        paperEditor = new PaperEditor(serviceFactory);
        imposePropEditor = new ImposePropEditor(serviceFactory);
        otherPagePropEditor = new OtherPagePropEditor(serviceFactory);
        commentContentEditor = new CommentContentEditor(serviceFactory);
        otherCommentMarkEditor = new OtherCommentMarkEditor(serviceFactory);
    }

    @Override
    public List<? extends SheetElementPropertyEditor> getEditors(List<SheetElement> elementList) {
        // Null and empty selections yield an immutable empty list, so callers must not add to the
        // result.
        if (elementList == null || elementList.isEmpty()) {
            return Collections.emptyList();
        }
        List<SheetElementPropertyEditor> editors = new ArrayList<SheetElementPropertyEditor>();

        // The plate and the paper are edited alone, through their own editors only.
        if (allOf(elementList, Plate.class)) {
            editors.add(plateEditor);
            return editors;
        }
        if (allOf(elementList, Paper.class)) {
            editors.add(paperEditor);
            return editors;
        }
        // Gutters get only their own editor as well; for example, two row gutters show just
        // rowGutterEditor, without position or rotation.
        if (allOf(elementList, RowGutter.class)) {
            editors.add(rowGutterEditor);
            return editors;
        }
        if (allOf(elementList, ColumnGutter.class)) {
            editors.add(columnGutterEditor);
            return editors;
        }
        // Reached when the selection is not made up of only one of the four kinds above. A
        // background element mixed with anything else, such as a page, yields an empty list and so
        // no editors.
        if (anyOf(elementList, BackgroundSheetElement.class)) {
            return editors;
        }

        // From here on the position, rotation and front/back editors are always present, in that
        // order, ahead of any type-specific ones.
        editors.add(positionEditor);
        // Size appears only when every element implements Resizable, so one non-resizable element
        // hides it for the whole selection.
        if (allOf(elementList, Resizable.class)) {
            editors.add(sizeEditor);
        }
        editors.add(rotateEditor);
        editors.add(frontBackEditor);
        if (elementList.size() == 2) {
            editors.add(spacingEditor);
        }

        // The else-if chain adds at most one group, and the first matching branch wins. A
        // selection matching none, such as a page plus a comment, keeps only the common editors.
        if (allOf(elementList, Impose.class)) {
            editors.add(imposePropEditor);
            editors.add(imposePageSizeEditor);
        } else if (allOf(elementList, Page.class)) {
            editors.add(bleedEditor);
            editors.add(otherPagePropEditor);
            // Shown only in page content mode, see SheetElementPropertyView.isVisibleEditor.
            editors.add(scaleEditor);
            editors.add(pageNoEditor);
            editors.add(pageContentPropEditor);
        } else if (allOf(elementList, Comment.class)) {
            editors.add(commentContentEditor);
            editors.add(commentAlignEditor);
            editors.add(otherCommentMarkEditor);
        } else if (allOf(elementList, SignatureMark.class)) {
            editors.add(sigMarkSizeEditor);
            editors.add(sigMarkIDEditor);
            editors.add(sigMarkStyleEditor);
            editors.add(sigMarkDirectionEditor);
            editors.add(sigMarkCreepEditor);
            editors.add(commentContentEditor);
            editors.add(otherSigMarkEditor);
        } else if (allOf(elementList, RegMark.class)) {
            // lineSizeEditor is one instance shared by the reg mark, fold-three and fold/crop mark
            // groups.
            editors.add(lineSizeEditor);
            editors.add(otherRegMarkEditor);
        } else if (allOf(elementList, FoldThree.class)) {
            editors.add(lineSizeEditor);
            editors.add(foldMarkTypeEditor);
            editors.add(foldThreeMarkEditor);
            editors.add(otherImposeMarkEditor);
        } else if (allOf(elementList, FoldMark.class, CropMark.class, InnerCropMark.class)) {
            editors.add(lineSizeEditor);
            editors.add(otherImposeMarkEditor);
        } else if (allOf(elementList, BarMark.class)) {
            editors.add(otherBarMarkEditor);
        } else if (allOf(elementList, CustomMark.class)) {
            editors.add(otherCustomMarkEditor);
        }
        return editors;
    }

    /**
     * True when every element is an instance of one of the given types.
     */
    private static boolean allOf(List<SheetElement> elementList, Class<?>... types) {
        // Returns true for an empty list; getEditors never passes an empty one because of its
        // early return.
        for (SheetElement element : elementList) {
            boolean matched = false;
            for (Class<?> type : types) {
                // isInstance also matches subclasses and implementers, which is what lets the
                // Resizable interface test work.
                if (type.isInstance(element)) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    /**
     * Single-type counterpart that returns true as soon as one element matches, and false for an
     * empty list.
     */
    private static boolean anyOf(List<SheetElement> elementList, Class<?> type) {
        for (SheetElement element : elementList) {
            if (type.isInstance(element)) {
                return true;
            }
        }
        return false;
    }
}
