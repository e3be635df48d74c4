/*
 * Captures a Comment's text, orientation, side flags, font and size Values when created, and
 * writes them back through the mark's setters on restore. As a SizeSnapshot it also reports width
 * and height, evaluated from the stored Values each time they are asked for.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class CommentSnapshot extends SizeSnapshot
    {
    private String text;
    private boolean horizontal;
    private boolean wise = true;
    private boolean FBOrAB = true;
    private String font;

    private Value width;
    private Value height;

    public CommentSnapshot(Comment mark, Snapshot parent)
        {
        super(parent);
        this.text = mark.getText();
        this.horizontal = mark.isHorizontal();
        this.wise = mark.isWise();
        this.FBOrAB = mark.isFBOrAB();
        this.font = mark.getFont();
        // The Value references themselves are stored, so the snapshot shares those objects with
        // the mark at the time of capture.
        this.width = mark.getWidth();
        this.height = mark.getHeight();

        }

    @Override
    protected void restoreState(Object object)
        {
        Comment mark = (Comment)object;
        mark.setText(this.text);
        mark.setHorizontal(this.horizontal);
        mark.setWise(this.wise);
        mark.setFBOrAB(this.FBOrAB);
        mark.setFont(font);
        mark.setWidth(this.width);
        mark.setHeight(this.height);
        }

    @Override
    public float getHeight()
        {
        return this.height.getValue();
        }

    @Override
    public float getWidth()
        {
        return this.width.getValue();
        }
    }
