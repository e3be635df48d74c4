/*
 * Renders each job resource in a list as a centred page thumbnail with a numbered name caption
 * underneath. For each cell it sizes an icon to fit the current preview size while keeping the
 * resource's height-to-width ratio. It then asks the shared preview image manager for an image at
 * the matching scale and shows a placeholder until one is ready. Selection changes only the
 * border, and the caption colour depends on whether the resource has any page placements.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.MarginIcon;
import com.galvovex.common.ScaledIcon;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.etools.ImageSource;
import com.galvovex.ganging.etools.PreviewImage;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.util.GangingConstants;
import com.galvovex.ganging.view.model.PreviewImageSize;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * 页面ListCell渲染器
 */
class ResourcePreviewCellRenderer extends DefaultListCellRenderer {
    /**
     * A single shared placeholder image, centred inside the computed icon area by
     * getPlaceHolderIcon.
     */
    private static final ImageIcon PLACE_HOLDER_ICON = new ImageIcon(ImageUtil.getPlaceHolderImg());
    /**
     * The selected border is 5 px of empty space; the unselected one is 1 px of line plus 4 px of
     * space, so both are 5 px per side and the content does not shift when selection changes.
     */
    private static final Border SELECTED_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private static final Border UNSELECTED_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(192, 192, 192, 192)),
            BorderFactory.createEmptyBorder(4, 4, 4, 4)
            );

    private GangingContext gangingContext;

    public ResourcePreviewCellRenderer(GangingContext gangingContext) {
        this.gangingContext = gangingContext;
        // The icon is centred and the caption sits below it.
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // Values must be JobResource instances, or the cast throws ClassCastException.
        JobResource jobResource = (JobResource) value;
        int pagePlacementCount = jobResource.getPagePlacementCount();
        PreviewImageSize imageSize = PreviewImageSize.getCurrentSize(gangingContext);
        // The cell width follows the current preview size plus 15 px (a width of 100 gives 115),
        // and it is reapplied on every render.
        list.setFixedCellWidth(imageSize.getWidth() + 15);
        Icon prevIcon = getPreviewIcon(list, jobResource, index, imageSize);
        String infoText = getInfoText(index, jobResource);
        // The caption string is passed instead of the resource so the default renderer shows it as
        // text; the border and foreground are set afterwards because the default renderer assigns
        // its own.
        super.getListCellRendererComponent(list, infoText, index, isSelected,
                cellHasFocus);
        if(isSelected){
            UIUtil.insertBorder(this, SELECTED_BORDER);
        }else{
            UIUtil.insertBorder(this, UNSELECTED_BORDER);
        }

        setForeground(pagePlacementCount > 0 ? GangingConstants.GANGING_FG_COLOR
                : GangingConstants.NOGANGING_FG_COLOR);
        setIcon(prevIcon);
        // The tooltip receives the same 499 - index value that is used as the preview request
        // priority.
        setToolTipText(jobResource.getPropertyToHTML(this, 499 - index));
        return this;
    }


    private String getInfoText(int index, JobResource jobResource) {
        // Numbering is 1-based, so index 0 shows as "1. name".
        return (index + 1) + ". " + jobResource.getName();
    }

    /**
     * 获取页面预览图的缩略图
     */
    private Icon getPreviewIcon(JList list, JobResource jobResource,
            int index, PreviewImageSize imageSize) {
        // This threshold on the height/width ratio decides whether the preview width or the
        // preview height limits the icon.
        float default_scale = 1.4642856F;

        int default_width = imageSize.getWidth();
        int default_height = imageSize.getHeight();
        float width = jobResource.getResourceWidth();
        float height = jobResource.getResourceHeight();
        float scaleHW = height / width;
        int iconWidth = 0;
        int iconHeight = 0;
        float expectScale = 1.0f;
        // Example with a preview width of 100: a 300x200 resource has ratio 0.667, so the icon is
        // 100x66 and expectScale = 100/300 ≈ 0.333 icon pixels per resource unit; a
        // taller-than-threshold resource is instead fitted to the preview height.
        if (scaleHW <= default_scale) {
            iconWidth = default_width;
            iconHeight = (int)(scaleHW * iconWidth);
            expectScale = 1.0f * iconWidth / width;
        } else {
            iconHeight = default_height;
            iconWidth = (int)(1.0f * iconHeight / scaleHW);
            expectScale = 1.0f * iconHeight / height;
        }
        // Blank pages skip the image lookup but keep the same computed size as the other pages.
        if(jobResource.isBlankPage()){
            return new BlankPageIcon(iconWidth, iconHeight);
        }
        // The priority falls as the index grows: row 0 gives 499 and row 3 gives 496.
        int priority = 499 - index;
        ImageSource imgSource = jobResource.getPreviewImageSource();
        PreviewImage prevImg = PreviewImageManager.getSharedInstance()
                .getPreviewImage(list, imgSource, expectScale, priority);
        // A missing result or a result without an image shows the placeholder at the final icon
        // size.
        if(prevImg == null || prevImg.getImage() == null){
            //图片未生成，显示占位图
            return getPlaceHolderIcon(iconWidth, iconHeight);
        }
        ImageIcon imgIcon = new ImageIcon(prevImg.getImage());
        // This is the factor needed to stretch the returned image to the icon width; it is above 1
        // when the image is narrower than needed.
        float scale = (1.0f * iconWidth / imgIcon.getIconWidth());
        // More than 10% upscaling triggers one more request at a corrected scale. For example,
        // iconWidth 100, an 80 px image and expectScale 0.333 give a scale of 1.25, and the new
        // expectScale is 100*0.333/80 ≈ 0.417. The second result is used even if it is still
        // small.
        if(scale > 1.1){
            //放大倍率过大，重新按所需比例获取预览图
            expectScale = 1.0f * iconWidth * expectScale / imgIcon.getIconWidth();
            prevImg = PreviewImageManager.getSharedInstance()
                    .getPreviewImage(list, imgSource, expectScale, priority);
            if(prevImg == null || prevImg.getImage() == null){
                //图片未生成，显示占位图
                return getPlaceHolderIcon(iconWidth, iconHeight);
            }
            imgIcon = new ImageIcon(prevImg.getImage());
            scale = (1.0f * iconWidth / imgIcon.getIconWidth());
        }
        // An exact width match is returned as is; any other factor, including a downscale below 1,
        // is wrapped in a ScaledIcon.
        if(scale == 1.0f){
            return imgIcon;
        }else{
            return new ScaledIcon(imgIcon, scale);
        }
    }

    /**
     * 根据占位符的大小和目标显示的大小生成居中的占位符Icon
     */
    private final static Icon getPlaceHolderIcon(int iconWidth, int iconHeight){
        // The horizontal and vertical margins split the spare space equally; integer division
        // drops an odd pixel, so 100 - 41 = 59 gives 29 on each side.
        int h = (iconWidth - PLACE_HOLDER_ICON.getIconWidth()) / 2;
        int v = (iconHeight - PLACE_HOLDER_ICON.getIconHeight()) / 2;
        return new MarginIcon(PLACE_HOLDER_ICON, v, h, v, h);
    }
}
