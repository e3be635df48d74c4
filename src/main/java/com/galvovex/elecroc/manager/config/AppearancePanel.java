/*
 * Builds a font settings page for three font roles (big, default and small), each held as a
 * FontNode in a list. Selecting a row copies that node's family, style and size into the three
 * combo boxes. Changes in the combo boxes are written straight back into the selected node, so the
 * nodes serve as the edit buffer. setConfigData fills the list from a ConfigData and wires all
 * listeners, and saveConfig turns the nodes back into Fonts. A background/foreground color panel
 * is built with working chooser buttons, but it is kept hidden.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.MutableList;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AppearancePanel extends JPanel implements IConfigable
{
	private SystemParam param = SystemParam.getInstance();


	protected ConfigData configData;
	private JPanel fp = new JPanel();
	private JPanel cp = new JPanel();
	private JLabel sysFontLabel = new JLabel();
	/**
	 * Holds the three nodes in the order big, default, small; saveConfig reads them back by those
	 * positions 0, 1 and 2.
	 */
	private MutableList fontList = new MutableList();
	private JLabel fontFamilyLabel = new JLabel();
	private JComboBox fontBox = new JComboBox();
	private JLabel fontStyleLabel = new JLabel();
	private JComboBox styleBox = new JComboBox();
	private JLabel fontSizeLabel = new JLabel();
	private JComboBox sizeBox = new JComboBox();

	private JLabel backgroundLabel = new JLabel();
	private JLabel foregroundLabel = new JLabel();
	private JPanel bgLabel = new JPanel();
	private JPanel fgLabel = new JPanel();
	private JButton bgButton = new JButton();
	private JButton fgButton = new JButton();
	/**
	 * Role captions shown in the list by FontListCellRenderer in place of any font details.
	 */
	private String bigFontLabel = param.getString( "config.bigFont", "Big Font" );
	private String defaultFontLabel = param.getString( "config.defaultFont", "Default Font" );
	private String smallFontLabel = param.getString( "config.smallFont", "Small Font" );
	private String colorTitle = param.getString("config.ColorDialogTitle", "?????");

	public AppearancePanel()
	{
		jbInit();
		initUI();
	}

	private void jbInit()
	{
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 20));
		fp.setBorder(new TitledBorder(param.getString("config.fontTitle", "Font")));
		// Uses absolute layout, so the color widgets rely on their setBounds rectangles.
		cp.setBorder(new TitledBorder("Color"));
		cp.setLayout(null);
		sysFontLabel.setText(param.getString("config.systemFont", "System Fonts"));
		fontList.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		fontFamilyLabel.setText(param.getString("config.family", "Family"));
		fontStyleLabel.setText(param.getString("config.style","Style"));
		fontSizeLabel.setText(param.getString("config.size", "Size"));
		backgroundLabel.setText("Background");
		foregroundLabel.setText("Foreground");
		bgLabel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
		bgLabel.setBounds(new Rectangle(122, 34, 80, 22));
		fgLabel.setBorder(BorderFactory.createLineBorder(Color.lightGray,2));
		fgLabel.setBounds(new Rectangle(122, 76, 80, 22));
		bgButton.setBounds(new Rectangle(203, 34, 30, 22));
		bgButton.setMargin(new Insets(0,0,0,0));
		bgButton.setText("...");
		fgButton.setBounds(new Rectangle(203, 76, 30, 22));
		fgButton.setMargin(new Insets(0,0,0,0));
		fgButton.setText("...");
		this.add(fp, null);
		fp.add(fontList, null);
		fp.add(fontBox, null);
		fp.add(styleBox, null);
		fp.add(sizeBox, null);
		fp.add(fontSizeLabel, null);
		fp.add(fontFamilyLabel, null);
		fp.add(fontStyleLabel, null);
		fp.add(sysFontLabel, null);
		this.add(cp, null);
		cp.add(backgroundLabel, null);
		cp.add(foregroundLabel, null);
		cp.add(fgLabel, null);
		cp.add(bgLabel, null);
		cp.add(bgButton, null);
		cp.add(fgButton, null);
		// The color panel stays hidden, so its swatches and buttons are never shown.
		cp.setVisible(false);
		fontList.setCellRenderer(new FontListCellRenderer());
		fontList.setFixedCellHeight(25);
		fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		String[] fonts = null;
		// On a runtime reported below 1.2, the font names come from Toolkit's font list; otherwise
		// the installed family names are used.
		if( SystemParam.getInstance().getJDKVersion() < 1.2 )
		{
			fonts = Toolkit.getDefaultToolkit().getFontList();
		} else
		{
			fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		}
		for (int i=0; i<fonts.length; i++)
		{
			fontBox.addItem(fonts[i]);
		}
		// Sizes 8 to 16 are stored as strings, and the selection listener looks them up with
		// node.size+"". A size outside this range matches no entry, so the box keeps its previous
		// selection.
		for(int i = 8; i <= 16; i++){
			sizeBox.addItem(i +"");
		}
		// This order makes each item's index equal to the AWT style constant (0 PLAIN, 1 BOLD, 2
		// ITALIC, 3 BOLD|ITALIC). The listeners rely on this because they use the index directly
		// as the style.
		styleBox.addItem(param.getResourceString("config.FontStyle0"));
		styleBox.addItem(param.getResourceString("config.FontStyle1"));
		styleBox.addItem(param.getResourceString("config.FontStyle2"));
		styleBox.addItem(param.getResourceString("config.FontStyle3"));


		// Adding an existing child again moves it, so these constraint-based adds decide the final
		// positions. The caption spans row 0, the list fills column 0 over rows 1 to 3, and each
		// label sits in column 1 beside its combo box in column 2.
		fp.setLayout(new GridBagLayout());
		fp.add( sysFontLabel,
			  new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

		fp.add( fontList,
			  new GridBagConstraints(0, 1, 1, 3, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 20, 0));

		fp.add( fontFamilyLabel,
			  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

		fp.add( fontBox,
			  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

		fp.add( fontStyleLabel,
			  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
			, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

		fp.add( styleBox,
			  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

		fp.add( fontSizeLabel,
			  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
			, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

		fp.add( sizeBox,
			  new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
	}

	private void initUI(){
		this.setOpaque(false);
		fp.setOpaque(false);
		cp.setOpaque(false);
		bgLabel.setOpaque(false);
		fgLabel.setOpaque(false);
	}

	public Component getView()
	{
		return this;
	}

	/**
	 * Requires a prior setConfigData, since configData is dereferenced without a check and the
	 * three nodes are only created there.
	 */
	public void saveConfig()
	{
		FontNode node1 = (FontNode)fontList.getContents().elementAt(0);
		configData.setBigFont(new Font(node1.family, node1.style, node1.size));

		FontNode node2 = (FontNode)fontList.getContents().elementAt(1);
		configData.setDefaultFont(new Font(node2.family, node2.style, node2.size));

		FontNode node3 = (FontNode)fontList.getContents().elementAt(2);
		configData.setSmallFont(new Font(node3.family, node3.style, node3.size));
	}

	public boolean checkParam()
	{
		return true;
	}

	/**
	 * Appends the big, default and small nodes in that order and takes the swatch colors from cd.
	 * It then registers the list and combo listeners.
	 */
	public void setConfigData(ConfigData cd)
	{
		configData = cd;
		Font bfont = cd.getBigFont();
		fontList.addElement(new FontNode(bigFontLabel, bfont.getName(),
										bfont.getStyle(), bfont.getSize()));
		Font dfont = cd.getDefaultFont();
		fontList.addElement(new FontNode(defaultFontLabel, dfont.getName(),
										 dfont.getStyle(), dfont.getSize()));
		Font sfont = cd.getSmallFont();
		fontList.addElement(new FontNode(smallFontLabel, sfont.getName(),
										 sfont.getStyle(), sfont.getSize()));
		bgLabel.setBackground(cd.getBgColor());
		fgLabel.setBackground(cd.getFgColor());

		// Loads the selected node into the combo boxes. Setting a combo fires its item listener,
		// which writes the same value back into the node.
		fontList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				FontNode node = (FontNode)fontList.getSelectedValue();
				fontBox.setSelectedItem(node.family);
				styleBox.setSelectedIndex(node.style);
				sizeBox.setSelectedItem(node.size+"");
			}
		});
		// Selecting row 0 here fills the combo boxes from the big-font node. The item listeners
		// are added only afterwards, so this first load does not trigger them.
		fontList.setSelectedIndex(0);
		fontBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				Object obj = fontList.getSelectedValue();
				if(obj != null){
					FontNode node = (FontNode)obj;
					// Edits the selected node in place; the result reaches ConfigData only when
					// saveConfig runs.
					node.family = (String)fontBox.getSelectedItem();
				}
			}
		});
		styleBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				Object obj = fontList.getSelectedValue();
				if(obj != null){
					FontNode node = (FontNode)obj;
					node.style = styleBox.getSelectedIndex();
				}
			}
		});
		sizeBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				Object obj = fontList.getSelectedValue();
				if(obj != null){
					FontNode node = (FontNode)obj;
					// Every entry is a numeric string added in jbInit, so the parse cannot fail on
					// a selected item.
					node.size = Integer.parseInt((String)sizeBox.getSelectedItem());
				}
			}
		});
		bgButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The chooser opens on the swatch's current color, and a null result from
				// cancelling leaves the swatch unchanged.
				Color c = JColorChooser.showDialog( null, colorTitle, bgLabel.getBackground());
				if(c != null)
					bgLabel.setBackground(c);
			}
		});
		fgButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Color c = JColorChooser.showDialog( null, colorTitle, fgLabel.getBackground());
				if(c != null)
					fgLabel.setBackground(c);
			}
		});
	}

	/**
	 * name is the fixed role caption. family, style and size are changed in place by the combo
	 * listeners.
	 */
	class FontNode{
		String name;
		String family;
		int style;
		int size;
		public FontNode(String name, String family, int style, int size){
			this.name = name;
			this.family = family;
			this.style = style;
			this.size = size;
		}
	}

	private class FontListCellRenderer extends DefaultListCellRenderer
	{
		public FontListCellRenderer()
		{
		}

		/**
		 * Keeps the default selection colors and focus look, but shows the node's role caption, or
		 * blank for anything that is not a FontNode.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);

			if (value instanceof FontNode)
			{
				FontNode node = (FontNode)value;
				this.setText(node.name);
			}
			else
			{
				this.setText("");
			}
			return this;
		}
	}
}
