/*
 * Tab container built from a row of toggle buttons in a wrapping toolbar and one content area that
 * shows the selected tab's component. keyCardMap ties each caller-supplied key to its button and
 * component. The toolbar's component order is the tab order used by the index-based selection
 * methods. A button click reaches actionPerformed, which calls selectTab(key) to swap the content
 * and notify tab-selection listeners. When switchTabOnMouseOver is on, a drag hovering over a
 * button switches tabs through the buttons' transfer handler. The toolbar is hidden until the
 * first tab is added.
 */
package com.galvovex.common.components;

import com.galvovex.common.WrapFlowLayout;
import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ButtonTabbedPane extends JPanel implements ActionListener {
	private static final long serialVersionUID= 6460470917428364037L;

	/**
	 * Its children are only the tab buttons, so a component index here is a tab index.
	 */
	private JToolBar toolbar= new JToolBar( );

	private JPanel tabPane= new JPanel( new BorderLayout( ) );

	private ButtonGroup btnGroup= new ButtonGroup( );

	/**
	 * HashMap, so getAllTabKeys returns keys in no set order; keys match by equals and hashCode.
	 */
	private Map<Object, Card> keyCardMap= new HashMap<Object, Card>( );

	/**
	 * One handler instance is shared by every tab button.
	 */
	private TransferHandler dropRolloverHandler= new DropRolloverHandler( );

	private boolean switchTabOnMouseOver= false;

	public ButtonTabbedPane( )
	{
		this( null );
	}
	
	/**
	 * A non-null viewToolBar is stacked above the tab buttons in the north area.
	 */
	public ButtonTabbedPane( JToolBar viewToolBar )
	{
		super( new BorderLayout( ) );

		this.toolbar.setFloatable( false );
		this.toolbar.setOpaque( false );
		this.toolbar.setLayout( new WrapFlowLayout( FlowLayout.LEFT, 1, 1 ) );
		this.toolbar.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, UIUtil.BORDER_COLOR ) );
		this.toolbar.setVisible( false );
		if ( viewToolBar != null)
		{
			JPanel toolPane= new JPanel( new BorderLayout( ) );
			toolPane.add( viewToolBar, BorderLayout.NORTH );
			toolPane.add( this.toolbar, BorderLayout.CENTER );
			this.add( toolPane, BorderLayout.NORTH );
			this.add( this.tabPane, BorderLayout.CENTER );
		}
		else
		{
			this.add( this.toolbar, BorderLayout.NORTH );
			this.add( this.tabPane, BorderLayout.CENTER );
		}
	}

	/**
	 * Moves the listed tabs to the front in the given order, and unlisted tabs keep their relative
	 * order after them. Unknown keys are skipped without using a slot. Tabs A,B,C,D sorted with
	 * [D,B] become D,B,A,C.
	 */
	public void sortTabs( Object[] tabKeys )
	{
		int index= 0;
		for (Object tabKey : tabKeys )
		{
			Card card= this.keyCardMap.get( tabKey );
			if ( card != null )
			{
				this.toolbar.setComponentZOrder( card.toggleBtn, index++ );
			}
		}
	}

	public List<Object> getAllTabKeys( )
	{
		List<Object> allKeys= new ArrayList<Object>( );

		allKeys.addAll( keyCardMap.keySet( ) );

		return allKeys;
	}

	public void addTab( Object tabKey, String tabName, Icon tabIcon, JComponent tabComp )
	{
		this.addTab( tabKey, tabName, tabIcon, -1, tabComp );
	}

	/**
	 * A key already present leaves the existing tab untouched, including its name and icon. A
	 * tabIndex of -1 appends. Only the first tab added is selected and shown, and no tab-selection
	 * event fires for it; later tabs arrive unselected.
	 */
	public void addTab( Object tabKey, String tabName, Icon tabIcon, int tabIndex, JComponent tabComp )
	{
		Card card= this.keyCardMap.get( tabKey );
		if ( card != null )
		{
			return;
		}

		JToggleButton toggleBtn= new JToggleButton( tabName, tabIcon );
		toggleBtn.setRequestFocusEnabled( false );
		toggleBtn.addActionListener( this );
		toggleBtn.setTransferHandler( this.dropRolloverHandler );

		this.toolbar.add( toggleBtn, tabIndex );
		this.btnGroup.add( toggleBtn );

		if ( this.keyCardMap.isEmpty( ) )
		{
			this.toolbar.setVisible( true );
			toggleBtn.setSelected( true );			
			this.tabPane.add( tabComp, BorderLayout.CENTER );
		}
	
		
		this.keyCardMap.put( tabKey, new Card( toggleBtn, tabComp ) );

		revalidate( );
		repaint( );
	}

	/**
	 * Returns the removed tab's former position, or -1 for an unknown key. If the removed tab was
	 * selected, the tab now at that position is selected, or the one before it when the last tab
	 * was removed. With A,B,C and C selected, index 2 is no longer valid, so it drops to 1, B is
	 * selected, and 1 is returned. Removing the last tab hides the toolbar.
	 */
	public int removeTab( Object tabKey )
	{
		int index= -1;
		
		Card card= this.keyCardMap.get( tabKey );
		if ( card != null )
		{
			index= this.toolbar.getComponentZOrder( card.toggleBtn );
			this.toolbar.remove( card.toggleBtn );
			this.btnGroup.remove( card.toggleBtn );
			this.tabPane.remove( card.tabComp );
			
			this.keyCardMap.remove( tabKey );
		}
		
		if ( this.keyCardMap.isEmpty( ) )
		{
			this.toolbar.setVisible( false );
		}
		else if ( card!= null && card.toggleBtn.isSelected( )  
				&& (( index >= 0 && index < this.toolbar.getComponentCount( ) )  || (--index) >=0 ) )
		{
			JToggleButton button= (JToggleButton)this.toolbar.getComponent( index );
			for (Map.Entry<Object, Card> entry : this.keyCardMap.entrySet( ) )
			{
				if ( entry.getValue( ).toggleBtn == button )
				{
					Object key= entry.getKey( );
					selectTab( key );
					break;
				}
			}	
		}
		
		revalidate( );
		repaint( );
		
		return index;
	}
	
	/**
	 * Returns null for an unknown key.
	 */
	public JComponent getTabComponet( Object tabKey )
	{
		Card card= this.keyCardMap.get( tabKey );
		if ( card != null )
		{
			return card.tabComp;
		}
		else
		{
			return null;
		}
	}
	
	public int getTabCount()
	{
		return this.keyCardMap.size();
	}

	/**
	 * Finds the current tab by the component in the content area rather than by button state,
	 * using a linear scan. Returns null when nothing is shown.
	 */
	public Object getCurrentTabKey( )
	{
		Component currentTabComp= null;
		if ( this.tabPane.getComponentCount( ) != 0 )
		{
			currentTabComp= this.tabPane.getComponent( 0 );
			for (Object key : this.keyCardMap.keySet( ) )
			{
				Card card= this.keyCardMap.get( key );
				if ( card.tabComp == currentTabComp )
					return key;
			}
			return null;
		}
		else
			return null;
	}

	public void setSwitchTabOnMouseOver( boolean switchTabOnMouseOver )
	{
		this.switchTabOnMouseOver= switchTabOnMouseOver;
	}

	public boolean isSwitchTabOnMouseOver( )
	{
		return switchTabOnMouseOver;
	}

	/**
	 * Pairs a tab's button with its content; both fields are fixed for the tab's lifetime.
	 */
	private static class Card {
		public final JToggleButton toggleBtn;

		public final JComponent tabComp;

		public Card( JToggleButton toggleBtn, JComponent tabComp )
		{
			this.toggleBtn= toggleBtn;
			this.tabComp= tabComp;
		}
	}

	/**
	 * Clicking the tab that is already shown and pressed does nothing, so no duplicate event
	 * fires. The cast relies on this listener being registered only on the tab buttons.
	 */
	public void actionPerformed( ActionEvent e )
	{
		JToggleButton toggleButton= (JToggleButton)e.getSource( );

		for (Map.Entry<Object, Card> entry : this.keyCardMap.entrySet( ) )
		{
			Object key= entry.getKey( );
			Card card= entry.getValue( );
			if ( card.toggleBtn == toggleButton )
			{
				if ( this.tabPane.isAncestorOf( card.tabComp ) && card.toggleBtn.isSelected( ) )
				{
					return;
				}
				else
				{
					selectTab( key );
				}
				break;
			}
		}
		
	}

	/**
	 * Swaps the content only when the tab is not already shown, and fires one event per real
	 * change. An unknown key fires nothing but still revalidates.
	 */
	public void selectTab( Object tabKey )
	{
		Card card= this.keyCardMap.get( tabKey );
		if ( card != null )
		{
			if ( this.tabPane.isAncestorOf( card.tabComp ) && card.toggleBtn.isSelected( ) )
			{
				return;
			}

			card.toggleBtn.setSelected( true );
			this.tabPane.removeAll( );
			this.tabPane.add( card.tabComp, BorderLayout.CENTER );
			
			fireTabSelectionChanged();
		}

		this.revalidate( );
		this.repaint( );
	}

	/**
	 * The index follows toolbar order. The call is ignored unless there are at least two tabs and
	 * the index is in range.
	 */
	public void selectTab( int index )
	{
		int tabCount= this.toolbar.getComponentCount( );
		if ( tabCount > 1 && index >= 0 && index < tabCount )
		{
			JToggleButton button= (JToggleButton)this.toolbar.getComponent( index );
			for (Map.Entry<Object, Card> entry : this.keyCardMap.entrySet( ) )
			{
				if ( entry.getValue( ).toggleBtn == button )
				{
					Object key= entry.getKey( );
					selectTab( key );
					break;
				}
			}
		}
	}

	/**
	 * Wraps around: with three tabs and the first selected, the third becomes selected. Nothing
	 * happens with fewer than two tabs or no pressed button.
	 */
	public void selectPrevTab( )
	{
		int tabCount= this.toolbar.getComponentCount( );
		if ( tabCount > 1 )
		{
			for (int i= 0; i < tabCount; i++ )
			{
				JToggleButton button= (JToggleButton)this.toolbar.getComponent( i );
				if ( button.isSelected( ) )
				{
					if ( i > 0 )
					{
						selectTab( i - 1 );
					}
					else if ( i == 0 )
					{
						selectTab( tabCount - 1 );
					}

					break;
				}
			}
		}
	}

	/**
	 * Wraps around: with three tabs and the third selected, the first becomes selected.
	 */
	public void selectNextTab( )
	{
		int tabCount= this.toolbar.getComponentCount( );
		if ( tabCount > 1 )
		{
			for (int i= 0; i < tabCount; i++ )
			{
				JToggleButton button= (JToggleButton)this.toolbar.getComponent( i );
				if ( button.isSelected( ) )
				{
					if ( i < tabCount - 1 )
					{
						selectTab( i + 1 );
					}
					else if ( i == tabCount - 1 )
					{
						selectTab( 0 );
					}

					break;
				}
			}
		}
	}

	/**
	 * Returns the toolbar position of the pressed button, or -1 when none is pressed.
	 */
	private int getCurrentTabIndex( )
	{
		int tabCount= this.toolbar.getComponentCount( );
		for (int i= 0; i < tabCount; i++ )
		{
			JToggleButton button= (JToggleButton)this.toolbar.getComponent( i );
			if ( button.isSelected( ) )
			{
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Replacing the ButtonGroup drops the old group's links to the removed buttons. No
	 * tab-selection event fires.
	 */
	public void removeAllTabs( )
	{
		this.btnGroup= new ButtonGroup( );
		this.keyCardMap.clear( );
		this.tabPane.removeAll( );
		this.toolbar.removeAll( );

		this.revalidate( );
		this.repaint( );
	}

	/**
	 * Swing calls canImport while a drag hovers over a component using this handler. It is used
	 * here only to switch to the hovered tab, and it always returns false, so nothing can be
	 * dropped on a tab button.
	 */
	private class DropRolloverHandler extends TransferHandler {
		private static final long serialVersionUID= 4060356267058056629L;

		@Override
		public boolean canImport( JComponent comp, DataFlavor[] transferFlavors )
		{
			// Off by default; setSwitchTabOnMouseOver turns it on.
			if ( !switchTabOnMouseOver )
			{
				return false;
			}

			Component tabBtn= comp;
			Object currentTabKey= getCurrentTabKey( );
			if ( tabBtn instanceof JToggleButton && currentTabKey != null )
			{
				Card card= keyCardMap.get( currentTabKey );
				if ( card.toggleBtn != tabBtn )
				{
					for (Map.Entry<Object, Card> entry : keyCardMap.entrySet( ) )
					{
						if ( entry.getValue( ).toggleBtn == tabBtn )
						{
							selectTab( entry.getKey( ) );
							fireTabSelectionChanged();
							break;
						}
					}
				}
			}

			return false;
		}
	}
	/**
	 * Uses the listenerList inherited from JComponent.
	 */
	public void addTabSelectionChangeListener(ChangeListener l)
	{
		listenerList.add(ChangeListener.class, l);
	}
	
	public void removeTabSelectionChangeListener(ChangeListener l)
	{
		listenerList.remove(ChangeListener.class, l);
	}
	
	/**
	 * Each listener gets its own new ChangeEvent with this pane as the source.
	 */
	protected void fireTabSelectionChanged()
	{
		for( ChangeListener l : listenerList.getListeners(ChangeListener.class))
		{
			l.stateChanged(new ChangeEvent(this));
		}
	}
	
	/**
	 * An unknown key is ignored; setTabIcon below follows the same rule.
	 */
	public void setTabName(Object tabKey,String tabName)
	{
		Card card= this.keyCardMap.get( tabKey );
		if ( card != null )
		{
			card.toggleBtn.setText(tabName);
		}
	}
	
	public void setTabIcon(Object tabKey,Icon icon)
	{
		Card card= this.keyCardMap.get( tabKey );
		if ( card != null )
		{
			card.toggleBtn.setIcon(icon);
		}
	}
}
