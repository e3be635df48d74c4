/*
 * A modal dialog that lets the user pick which clip rectangles of one page to output and the file
 * name for each. Each rectangle gets a ClipRectParamPane row in a scrolling list, with a default
 * name from PageClipService. Focus events from a row make the preview darken everything outside
 * that row's rectangle, and a press inside a rectangle on the preview selects and focuses its row.
 * OK runs checkInput, then sets okPressed and disposes; after the modal dialog returns, callers
 * read isOkPressed and getSelectedFileNameClipRectMap.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.CustomFocusTraversalPolicy;
import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.ganging.etools.ImagePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Listens to its own OK and select-all/none buttons, and to focus events from every row, so one
 * listener drives both the validation and the preview highlight.
 */
public class PDFClipFileNameDialog extends JDialog implements ActionListener, FocusListener
{
	private static final long serialVersionUID = 844587614263294074L;

	private JPanel btnPane = new JPanel();
	
	private JButton okButton = new JButton(R.DIALOG_OK);
	
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	
	private JButton selectAllButton = new JButton(R.WORD_SELECTALL, ResourceLoader.getImageIcon("/images/common/selectall.png"));
	private JButton selectNoneButton = new JButton(R.WORD_SELECTNONE, ResourceLoader.getImageIcon("/images/common/selectnone.png"));

	private JToolBar toolbar = new JToolBar(null);

	private JPanel clipRectListPane = new JPanel(new GridBagLayout());
	
	private JScrollPane clipRectListScrollPane = new JScrollPane(clipRectListPane);
	
	private ClipRectPreviewPane clipRectPreviewPane;
	
	/**
	 * Set only after checkInput passes, so Cancel, Escape or closing the window all leave it
	 * false.
	 */
	private boolean okPressed = false;
	
	private PageClipService pageClipService;

	private PageSource pageSource;
	
	/**
	 * Shared icons that actionPerformed and updateIcon swap onto the two toolbar buttons to show
	 * which of them matches the current selection.
	 */
	private static ImageIcon selectAll = ResourceLoader.getImageIcon("/images/common/selectall.png");
	private static ImageIcon selectNo = ResourceLoader.getImageIcon("/images/common/selectnone.png");
	 
	/**
	 * clipRects are in page units with a bottom-left origin, matching pageWidth and pageHeight,
	 * because the preview scales them by those sizes and flips y.
	 */
	public PDFClipFileNameDialog(final Frame owner,
			final PageClipService pageClipService, final PageSource pageSource, 
			final float pageWidth, final float pageHeight, Rectangle2D... clipRects) 
	{
		super(owner, R.GANGING_PAGE_CUT, true);
		
		this.pageSource = pageSource;
		this.pageClipService = pageClipService;

		clipRectPreviewPane = new ClipRectPreviewPane(pageWidth, pageHeight);
		clipRectPreviewPane.setImage(pageSource.getPreviewImageSource());
		
		initComponents(pageSource, clipRects);
	}
	
	/**
	 * Same setup as the Frame-owned constructor, for use when the owner is another dialog.
	 */
	public PDFClipFileNameDialog(final Dialog owner,
			final PageClipService pageClipService, final PageSource pageSource, 
			final float pageWidth, final float pageHeight, Rectangle2D... clipRects) 
	{
		super(owner, R.GANGING_PAGE_CUT, true);
		
		this.pageSource = pageSource;
		this.pageClipService = pageClipService;

		clipRectPreviewPane = new ClipRectPreviewPane(pageWidth, pageHeight);
		clipRectPreviewPane.setImage(pageSource.getPreviewImageSource());
		
		initComponents(pageSource, clipRects);
	}
	
	private JPanel createHeaderPane()
	{
		return UIUtil.createHeaderpane(getTitle(), null);
	}

	private void initComponents(PageSource pageSource, Rectangle2D... clipRects)
	{
		for (int i = 0; i < clipRects.length; i++) 
		{
			Rectangle2D clipRect = clipRects[i];
			// The default name depends on the service, on whether there is more than one
			// rectangle, and on the row index.
			String fileName = pageClipService.getDefaultClipFileName(pageSource, clipRects.length > 1, i);

			ClipRectParamPane paramPane = new ClipRectParamPane(i, fileName, clipRect, pageClipService.isClipBlockFileNameEditable(), this);
			paramPane.addFocusListener(this);
			
			clipRectListPane.add(paramPane, new GridBagConstraints(0, i, 1, 1, 1, 0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
					new Insets(5, 5, 5, 5), 0, 0));
		}
		
		// The glue takes the vertical weight so the rows stay packed at the top of the list.
		clipRectListPane.add(Box.createGlue(), new GridBagConstraints(0, clipRects.length - 1, 1, 1, 1, 1, 
				GridBagConstraints.SOUTH, GridBagConstraints.BOTH, 
				new Insets(0, 0, 0, 0), 0, 0));
		
		if (clipRects.length == 1)
		{
			// Index 0 is the first row because the rows were added before the glue.
			ClipRectParamPane paramPane = (ClipRectParamPane)clipRectListPane.getComponent(0);
			paramPane.hideCheckBox();
			toolbar.setVisible(false);
		}
		
		toolbar.setFloatable(false);
		toolbar.setBorder(null);
		toolbar.add(selectAllButton);
		toolbar.add(selectNoneButton);
		
		selectAllButton.addActionListener(this);
		selectNoneButton.addActionListener(this);
	
		clipRectListPane.setOpaque(false);
		clipRectListScrollPane.setOpaque(false);
		clipRectListScrollPane.getViewport().setOpaque(false);
		// Increments are in pixels: 20 for an arrow step and 50 for a page step.
		clipRectListScrollPane.getVerticalScrollBar().setBlockIncrement(50);
		clipRectListScrollPane.getVerticalScrollBar().setUnitIncrement(20);
		clipRectListScrollPane.setPreferredSize(new Dimension(450, 400));
		clipRectListScrollPane.setBorder(BorderFactory.createEmptyBorder());
		UIUtil.setScrollBarBorder(clipRectListScrollPane.getHorizontalScrollBar(), true, true, true, true);
		UIUtil.setScrollBarBorder(clipRectListScrollPane.getVerticalScrollBar(), true, true, true, true);

		btnPane.add(okButton);
		btnPane.add(cancelButton);
		
		clipRectPreviewPane.setPreferredSize(new Dimension(300, 300));

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(createHeaderPane(), new GridBagConstraints(0, 0, 2, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(toolbar, new GridBagConstraints(0, 1, 1, 1, 1, 0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 10), 0, 0));
		getContentPane().add(clipRectListScrollPane, new GridBagConstraints(0, 2, 1, 1, 1, 1, 
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		// Spans grid rows 1 and 2 of column 1, so the preview sits beside both the toolbar and the
		// list.
		getContentPane().add(clipRectPreviewPane, new GridBagConstraints(1, 1, 1, 2, 0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));

		getContentPane().add(btnPane, new GridBagConstraints(0, 3, 2, 1, 1, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		((JComponent)getContentPane()).setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		// Cancel and the dialog-level dispose action only close the dialog, so okPressed stays
		// false.
		DisposeAction disposeAction = new DisposeAction();
		cancelButton.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);
		
		okButton.addActionListener(this);
		
		UIUtil.setAllTransparent(getContentPane(), false);
		// Enter fires OK and therefore goes through checkInput as well.
		getRootPane().setDefaultButton(okButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		pack();

		// Tab order: the two toolbar buttons, then each row's check box and name field in row
		// order, then OK and Cancel.
		List<Component> focusOrderList = new ArrayList<Component>();
		focusOrderList.add(selectAllButton);
		focusOrderList.add(selectNoneButton);
		setFocusCycleRoot(true);// 如果是false，焦点将跳到其父容器
		for (int i = 0; i < clipRectListPane.getComponentCount(); i++) 
		{
			if (clipRectListPane.getComponent(i) instanceof ClipRectParamPane) 
			{
				ClipRectParamPane paramPane = (ClipRectParamPane)clipRectListPane.getComponent(i);
				focusOrderList.add(paramPane.getCheckBox());
				focusOrderList.add(paramPane.getAppendField());
			}
		}
		focusOrderList.add(okButton);
		focusOrderList.add(cancelButton);
		setFocusTraversalPolicy(new CustomFocusTraversalPolicy(focusOrderList));
	}
	
	/**
	 * Ends with selectNo on the select-none button if any row is checked, otherwise selectAll.
	 * Example: if row 0 is unchecked and row 1 is checked, the icon is first set to selectAll and
	 * then to selectNo before the loop breaks.
	 */
	public void updateIcon()
	{
		for (int i = 0; i < clipRectListPane.getComponentCount(); i++) 
		{
			if (clipRectListPane.getComponent(i) instanceof ClipRectParamPane) 
			{
				ClipRectParamPane paramPane = (ClipRectParamPane)clipRectListPane.getComponent(i);
				if(paramPane.getCheckBox().isSelected())
				{
					selectNoneButton.setIcon(selectNo);
					break;
				}
			}
			selectNoneButton.setIcon(selectAll);
		}
	}
	
	/**
	 * Runs when the dialog becomes displayable, which pack in initComponents already triggers. It
	 * assumes component 0 is a row, so at least one clip rectangle must be given.
	 */
	@Override
	public void addNotify() 
	{
		super.addNotify();
		
		//聚焦第一个输入框
		ClipRectParamPane c = (ClipRectParamPane)clipRectListPane.getComponent(0);
		c.focus();
	}

	/**
	 * Checks the selected rows in list order, and the first duplicate name or bare ".pdf" shows an
	 * error, focuses that field and stops. Example: for names "a.pdf" and "a.pdf", the second row
	 * is flagged. The HashSet compares names case-sensitively.
	 */
	private boolean checkInput()
	{
		List<String> existNames = new ArrayList<String>();
		Set<String> names = new HashSet<String>();
		for (Component c : clipRectListPane.getComponents()) 
		{
			if (c instanceof ClipRectParamPane) 
			{
				ClipRectParamPane clipParamPane = (ClipRectParamPane)c;
				if (clipParamPane.isSelected()) 
				{
					String name = clipParamPane.getFileName();
					if (names.contains(name)) 
					{
						String tip = R.GANGING_SAMENAME.replaceFirst("%1", name);
						JOptionPane.showMessageDialog(this,
								tip, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
						clipParamPane.nameInputFieldRequestFocus();
						return false;
					}
					else if(name.trim().equalsIgnoreCase(".pdf")) 
					{
						JOptionPane.showMessageDialog(this,
								R.GANGING_SIGNATURENAME_EMPTYALERT, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
						clipParamPane.nameInputFieldRequestFocus();
						return false;
					}
					
					names.add(name);
					
					// Each name that passes is checked once against existing output so that all
					// clashes appear in a single confirmation.
					if (pageClipService.isOutputFileNameExists(pageSource, name)) 
					{
						existNames.add(name);
					}
				}
			}
		}
		
		// An empty set means no row was selected, because every selected row either adds its name
		// or returns early.
		if (names.isEmpty()) 
		{
			JOptionPane.showMessageDialog(this,
					R.GANGING_CUTTING_SELECT, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (!existNames.isEmpty())
		{
			StringBuilder msg = new StringBuilder(R.GANGING_FILE_EXISTTIP);
			for (String name : existNames) 
			{
				msg.append('\n').append(name);
			}
			int r = JOptionPane.showConfirmDialog(this,
					msg, R.GANGING_PAGE_CUT, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
			// Closing the confirmation gives CLOSED_OPTION, which is treated like Cancel.
			if (r != JOptionPane.OK_OPTION) return false;
		}
		return true;
	}

	/**
	 * The LinkedHashMap keeps row order. After a successful OK the names are unique, so no entry
	 * overwrites another. Called without validation, a later duplicate name would replace the
	 * earlier rectangle.
	 */
	public Map<String, Rectangle2D> getSelectedFileNameClipRectMap()
	{
		Map<String, Rectangle2D> nameClipRectMap = new LinkedHashMap<String, Rectangle2D>();
		
		for (Component c : clipRectListPane.getComponents()) 
		{
			if (c instanceof ClipRectParamPane) 
			{
				ClipRectParamPane clipParamPane = (ClipRectParamPane)c;
				if (clipParamPane.isSelected()) 
				{
					String name = clipParamPane.getFileName();
					nameClipRectMap.put(name, clipParamPane.getClipRect());
				}
			}
		}
		
		return nameClipRectMap;
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if (src == okButton)
		{
			// The dialog stays open when validation fails, so the user can correct the flagged
			// field.
			if (checkInput()) 
			{
				okPressed = true;
				dispose();
			}
		}
		else if (src == selectAllButton || src == selectNoneButton)
		{
			for (Component c : clipRectListPane.getComponents()) 
			{
				if (c instanceof ClipRectParamPane) 
				{
					ClipRectParamPane clipParamPane = (ClipRectParamPane)c;
					// One handler serves both buttons: every row is set to true for select-all and
					// false for select-none.
					clipParamPane.setSelected(src == selectAllButton);
				}
			}
			// Swaps the icons so the pressed button shows the selectAll icon and the other shows
			// selectNo.
			if (src == selectAllButton) {
				selectAllButton.setIcon(selectAll);
				selectNoneButton.setIcon(selectNo);
			}else if(src == selectNoneButton){
				selectAllButton.setIcon(selectNo);
				selectNoneButton.setIcon(selectAll);
			}
		}
	}

	public boolean isOkPressed()
	{
		return okPressed;
	}
	
	/**
	 * Finds the ClipRectParamPane that encloses the focused component; when there is one, it shows
	 * that row's rectangle on the preview.
	 */
	@ImplementsInterface public void focusGained(FocusEvent e) 
	{
		Component c = e.getComponent();
		if (c != null) 
		{
			ClipRectParamPane clipRectParamPane = (ClipRectParamPane)SwingUtilities.getAncestorOfClass(ClipRectParamPane.class, c);
			
			if (clipRectParamPane != null)
			{
				Rectangle2D clipRect = clipRectParamPane.getClipRect();
				clipRectPreviewPane.setCurrentClipRect(clipRect);
			}
		}
	}
	
	@ImplementsInterface public void focusLost(FocusEvent e) {}

	
	
	/**
	 * Inner class so it can walk the dialog's row list. It relies on ImagePanel state (imgSource,
	 * image, imageLoading, imageLoadFailed, quickViewRect) to know when a loaded image is on
	 * screen.
	 */
	class ClipRectPreviewPane extends ImagePanel implements MouseListener
	{
		private float pageWidth, pageHeight; 
		private Rectangle2D clipRect;
		
		public ClipRectPreviewPane(float pageWidth, float pageHeight)
		{	
			super(false);
			this.pageWidth = pageWidth;
			this.pageHeight = pageHeight;
			
			addMouseListener(this);
		}
		@Override
		public void paintComponent(Graphics g) 
		{
			super.paintComponent(g);

			Rectangle drawRect = getImageDrawingRectangle();
			
			// The overlay is drawn only while a loaded image is shown, no quick-view rectangle is
			// active and a clip rectangle has been set.
			if (drawRect != null && 
					imgSource != null && image != null && 
					!imageLoading && !imageLoadFailed && 
					quickViewRect == null &&
					clipRect != null) 
			{
				Rectangle2D rect = translateRect(drawRect, clipRect);
				
				Graphics2D g2d = (Graphics2D)g;
				// The drawing area minus the clip rectangle leaves the clip region bright. Alpha
				// 150 of 255 makes the rest about 59% dark.
				Area fillArea = new Area(drawRect);
				Area area = new Area(rect);
				fillArea.subtract(area);
				g2d.setColor(new Color(0, 0, 0, 150));
				g2d.fill(fillArea);
			}
			
			if (drawRect != null  ) 
			{
				g.setColor(Color.BLACK);
				// Width and height minus one keep the 1-pixel frame inside the image area.
				g.drawRect(drawRect.x , drawRect.y, drawRect.width-1, drawRect.height-1);
			}
			
		}
		
		/**
		 * Example: a 600x800 page drawn at x=10, y=20, 300x400 (scale 0.5), with a clip at x=100,
		 * y=200, 200x100. This gives wid=100, hei=50, x=50, y=400-50-100=250, so the result is
		 * (60, 270, 100, 50).
		 */
		private Rectangle2D translateRect(Rectangle drawRect, Rectangle2D clipRect) 
		{
			//转换切割图框到预览图中的矩形框（屏幕坐标）
			
			float wid = (float)(clipRect.getWidth() / pageWidth * drawRect.width);
			float hei = (float)(clipRect.getHeight() / pageHeight * drawRect.height);
			
			// 因为Java组件的坐标系是左上角为原点， 故图框在页面上的坐标系也将转换为左上角为原点的坐标系，
			float x = (float)(clipRect.getX() / pageWidth * drawRect.width);
			float y = (float)(drawRect.height - hei - clipRect.getY() / pageHeight * drawRect.height);
			
			return new Rectangle2D.Float(x + drawRect.x, y + drawRect.y, wid, hei);
		}

		/**
		 * Passing null removes the overlay at the next paint, since paintComponent requires a clip
		 * rectangle.
		 */
		public void setCurrentClipRect(Rectangle2D clipRect)
		{
			this.clipRect = clipRect;
			repaint();
		}

		@ImplementsInterface
		public void mousePressed(MouseEvent e)
		{
			// Presses are ignored until the same image-ready conditions that paintComponent uses
			// are met, so hits are tested against the image as it is drawn.
			if (imgSource == null || image == null || imageLoading || imageLoadFailed || quickViewRect != null)
				return;
			
			Rectangle drawRect = getImageDrawingRectangle();
			
			// Rows are tested in list order and the first hit wins, so where rectangles overlap
			// the earlier row is chosen.
			for (Component c : clipRectListPane.getComponents())
			{
				if (c instanceof ClipRectParamPane)
				{
					ClipRectParamPane clipParamPane = (ClipRectParamPane)c;
					Rectangle2D clipRect = clipParamPane.getClipRect();
					Rectangle2D rect = translateRect(drawRect, clipRect);
					if (rect.contains(e.getPoint())) {
						// Only selects the row, never deselects it, then moves focus into the row.
						clipParamPane.setSelected(true);
						clipParamPane.focus();
						return;
					}
				}
			}
		}

		@ImplementsInterface
		public void mouseClicked(MouseEvent e) {}
		@ImplementsInterface
		public void mouseEntered(MouseEvent e) {}
		@ImplementsInterface
		public void mouseExited(MouseEvent e) {}
		@ImplementsInterface
		public void mouseReleased(MouseEvent e) {}
	}
	
}
