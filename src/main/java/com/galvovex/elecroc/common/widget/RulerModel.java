package com.galvovex.elecroc.common.widget;

import java.text.NumberFormat;

import javax.swing.event.ChangeListener;

/**
 * An interface representing a ruler model that a {@link Ruler} component will display.
 */
public interface RulerModel {
    
    /**
     * Adds a <code>ChangeListener</code> to this model.
     * The listener will receive a <code>ChangeEvent</code> when the
     * model has changed.
     *
     * @param listener  the <code>ChangeListener</code> to add
     * @see #removeChangeListener
     */
    void addChangeListener(ChangeListener listener);


    /**
     * Removes a <code>ChangeListener</code> from this model.
     * The <code>ChangeListener</code> must have been a previous addition
     * to this model.
     *
     * @param listener  the <code>ChangeListener</code> to remove
     * @see #addChangeListener
     */
    void removeChangeListener(ChangeListener listener);
    
    /**
     * Returns the real whole length of the ruler.
     * @return the real whole length of the ruler.
     */
    float getWholeLength();
    
    /**
     * Returns the length of view field in real measurement.
     * @return the length of view field in real measurement
     */
    float getViewLength();
    
    /**
     * Returns the real view offset from beginning of whole length to left of view rect.
     * @return the offset of view field in real measurement
     */
    float getViewOffset();
    
    /**
     * Returns the position in view field which should be the zero point of the ruler.
     * @return the position in view field which should be the zero point of the ruler.
     */
    float getZeroPosition();
    
    /**
     * Returns true if the scale of this ruler is reversed.
     * @return true if the scale of this ruler is reversed.
     */
    boolean isReversed();
    
    /**
     * Returns the scale of transforming real measurement to view measurement.
     * @return the scale of transforming real measurement to view measurement.
     */
    float getTransformScale();
    
    /**
     * Returns the format for generating the string label of each scale of ruler.
     * @return the format for generating the string label of each scale of ruler.
     */
    NumberFormat getLabelFormat();	
}
