package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.ganging.actions.resource.CreateMediaAction;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.editor.dnd.MediaDragHandler;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.media.CreateMediaDialog;
import com.galvovex.ganging.service.MediaService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.event.ResourceEvent;
import com.galvovex.ganging.service.event.ResourceListener;
import com.galvovex.ganging.view.actions.DeleteMediaAction;
import com.galvovex.ganging.view.actions.DuplicateMediaAction;
import com.galvovex.ganging.view.actions.EditMediaAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.RefreshResourceAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.MediaTableModel;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MediaView extends AbstractGangingView implements
		ResourceListener<Media> {

	private static final long serialVersionUID = 3703451368533810023L;
	private ViewToolBar toolBar;
	private JButton addButton;
	private JButton  deleteButton;
	/**
	 * the table of media
	 */
	private GangingSortableTable<Media> table;
	/**
	 * the table model
	 */
	private MediaTableModel model;
	
	/**
	 * The scrollpane hosting the table
	 */
	private JScrollPane tableScrollPane;
	/**
	 * The action to show the popup menu, which manages the different options.
	 */
	private OptionMenuAction popupMenuAction;
	
    // Actions menu
    private CreateMediaAction createMediaAction;
    private EditMediaAction editMediaAction;
    private DuplicateMediaAction duplicateMediaAction;
    private DeleteMediaAction deleteMediaAction;
    private RefreshResourceAction<Media> refreshMediaAction;
    
    private GangingContext gangingContext;
    private MediaService mediaService;
    private PreferencesService preferenceService;
	
	public MediaView(final GangingContext gangingContext) {
		super(ViewTypeEnum.Media, gangingContext);
		
		this.gangingContext = gangingContext;
		this.mediaService = gangingContext.getServiceFactory().getMediaService();
		this.preferenceService = gangingContext.getServiceFactory().getPreferencesService();
		
		// Actions must exist before initComponents, which hands them to the toolbar, and before
		// installPopupMenu, which lists them.
		initActions();
		initComponents();
		installPopupMenu();
		// Registered last so that resource events only arrive once the model and table exist.
		mediaService.addResourceListener(this);
	}
	
	private void initComponents() {
		toolBar = new ViewToolBar();
        // add new resource component
        toolBar.add(Box.createHorizontalGlue());
        addButton = toolBar.add(createMediaAction);
        // add remove resource component
        deleteButton = toolBar.add(deleteMediaAction);
        // Starts disabled because the table opens with no selection.
        deleteButton.setEnabled(false);
        
        model = new MediaTableModel();
		table = new GangingSortableTable<Media>();
		table.setModel(model);
		table.enableSort();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setTransferHandler(new MediaDragHandler());
		table.setDragEnabled(true);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Only the final selection event is acted on, so the permission checks run once
				// per selection change rather than on every drag step.
				if (!e.getValueIsAdjusting()) updateButtonStates();
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// left button double clicked
				if (SwingUtilities.isLeftMouseButton(e)) {
					int row = table.rowAtPoint(e.getPoint());
					// A double click delivers two mousePressed events; the even-count test makes
					// the second press of each pair open the editor, so a quadruple click opens it
					// twice.
					if (row != -1 && e.getClickCount() % 2 == 0) {
						// open it for edition
						Media media = model.get(row);
						editMedia(media);
					}
				}
			}
		});

		// Column layout is stored under this user preference node; renaming it drops the column
		// settings users have saved.
		Preferences pref = preferenceService.userRootNode().node("TableMedia");
		table.installColumnEventHandler(pref);
		
		tableScrollPane = new JScrollPane(table);
		// Both the viewport and the scroll pane are made non-opaque, so the view's background
		// shows through around the rows.
		tableScrollPane.getViewport().setOpaque(false);
		tableScrollPane.setOpaque(false);
		
		
        contentPane.add(toolBar, BorderLayout.NORTH);
		contentPane.add(tableScrollPane, BorderLayout.CENTER);
	}
	
	private void initActions(){
		createMediaAction = new CreateMediaAction(gangingContext);
		createMediaAction.putValue(Action.NAME, R.COMMAND_NEW);
        
		editMediaAction = new EditMediaAction(this);
		duplicateMediaAction =  new DuplicateMediaAction(this);
		// delete action
		deleteMediaAction = new DeleteMediaAction(this);
        
        refreshMediaAction = new RefreshResourceAction<Media>(mediaService);
        
	}
	
	private void installPopupMenu() {
		Action[] actions = new Action[] {
				createMediaAction,
				editMediaAction,
				duplicateMediaAction,
				deleteMediaAction,
                refreshMediaAction,
		};
		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(table);
		popupMenuAction.installPopupMenuOnComponent(tableScrollPane);
		
		// this popup menu will be installed into this view dock popup menu
		addAction(popupMenuAction);

	}
	
	/**
	 * Add a dock observer to be notified when the media view is docked or
	 * undocked.
	 */
	public void addDockObserver(DockObserver dockObserver) {
		// The event carries no source; only the view type identifies which view is docked or
		// undocked.
		addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Media), dockObserver));
	}
	
	/**
	 * Sets the appropriate enabled state of the actions and the popup menu
	 */
	public void setContextMenuState() {
		Media[] medias = getSelectedMedias();
		// The null check is defensive; getSelectedMedias returns an empty array when nothing is
		// selected.
		if (medias == null || medias.length == 0) {
			editMediaAction.setEnabled(false);
			duplicateMediaAction.setEnabled(false);
			deleteMediaAction.setEnabled(false);
			return;
		}
		// the table allow multiple selection, so test for
		// more than one media selected
		if (medias != null && medias.length > 1) {
			editMediaAction.setEnabled(false);
			duplicateMediaAction.setEnabled(false);
			deleteMediaAction.setEnabled(true);
		} else {
			editMediaAction.setEnabled(true);
			duplicateMediaAction.setEnabled(true);
			deleteMediaAction.setEnabled(true);
		}
		
		//check permission
		for(int i=0;i<medias.length;i++)
		{
			// The delete permission also gates editing: if any selected media cannot be deleted,
			// both edit and delete are disabled, while duplicate keeps the state chosen above.
			if(!mediaService.getPermission(medias[i]).canDelete())
			{
				editMediaAction.setEnabled(false);
				deleteMediaAction.setEnabled(false);
				break;
			}
		}
		
	}
	
	/**
	 * Sets enable/disable for operations according to list selection
	 */
	private void updateButtonStates() {
		int[] rows = table.getSelectedRows();
		boolean b = rows.length >= 1;
		
		deleteMediaAction.setEnabled(b);
		deleteButton.setEnabled(b);
		
		for(int i=0;i<rows.length;i++)
		{
			// A single row without delete permission disables deletion for the whole selection.
			if(!mediaService.getPermission(model.get(rows[i])).canDelete())//没有删除权限
			{
				deleteMediaAction.setEnabled(false);
				deleteButton.setEnabled(false);
				break;
			}
		}
	}
	
	/**
	 * Get the selected media, or null if no media is selected.
	 * @return The selected media or null if none selected.
	 */
	private Media getSelectedMedia() {
		int row = table.getSelectedRow();
		// With multiple rows selected this returns only the first selected row, so edit and
		// duplicate act on that one media.
		if (row > -1) return model.get(row);		
		return null;
	}
	
	/**
	 * Get the selected media.
	 * @return The selected media, empty if none selected.
	 */
	private Media[] getSelectedMedias() {
		int[] rows = table.getSelectedRows();
		Media[] medias = new Media[rows.length];
		for (int i=0; i<rows.length; i++) {
			medias[i] = model.get(rows[i]);
		}
		return medias;
	}
	
	/**
	 * This class is used to modify the enabled state on demand of certain menu
	 * option entries. Different popup menu action are installed to the table
	 * and table header. This action used both of them.
	 * 
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {
		/**
		 * Constructor
		 * @param actions The array of actions to popup.
		 */
		public OptionMenuAction(Action... actions) {
			super(actions);
		}
		/**
		 * Overriden to update the enabled state of actions before displaying
		 * the popup menu.
		 */
		@Override
		protected boolean prePopup(ActionEvent e) {
			// Action states are recomputed on every popup, so the menu reflects the current
			// selection and permissions.
			setContextMenuState();
			return true;
		}
		/**
		 * Overriden to update the enabled state of actions before displaying
		 * the popup menu.
		 */
		@Override
		protected boolean prePopup(MouseEvent e) {
			setContextMenuState();
			return true;
		}
	}

    /**
     * Edit launcher
     */
    public void editMedia() {
        editMedia(getSelectedMedia());
    }

	/**
	 * To edit a media.
	 * @param media The media to edit.
	 */
	private void editMedia(Media media) {
        if (media == null) return;
        // The dialog needs a Dialog or Frame owner; any other window type fails the Frame cast.
        Window owner =SwingUtilities.windowForComponent(this);
        String title = R.COMMAND_PLATES_EDIT+" - "+media.getName();
        CreateMediaDialog dialog = owner instanceof Dialog ?
        			new CreateMediaDialog((Dialog)owner, title, media, true, mediaService) :
        			new CreateMediaDialog((Frame)owner, title, media, true, mediaService);
        dialog.showMe();
		if (dialog.isOkPressed()) {
			// Edits are copied onto the existing object only when OK is pressed, so cancelling
			// leaves the media untouched; saving then notifies listeners, which updates the table.
			dialog.copyTo(media);
			mediaService.save(media);
		}
	}
	
	/**
	 * Duplicate launcher
	 */
	public void duplicateMedia() {
        Media media = getSelectedMedia();
        if (media == null) return;
        // make a copy of the selected media
        CopyHelper helper = new CopyHelper();
        // A copy is edited so the original media is untouched even if the dialog changes it before
        // cancel; the suffix keeps names apart, for example "A4" becomes "A4_Copy".
        media = (Media)helper.copy(media);
        media.setName(media.getName() + "_Copy");
        Window owner = SwingUtilities.windowForComponent(this);
        String title = R.COMMAND_PLATES_COPY;
        CreateMediaDialog dialog = owner instanceof Dialog ?
        		new CreateMediaDialog((Dialog)owner, title, media, false, mediaService) :
        		new CreateMediaDialog((Frame)owner, title, media, false, mediaService);
		dialog.showMe();
		if (dialog.isOkPressed()) {
			// The saved object is the one the dialog returns, not the local copy passed to it.
			Media mediaTem = dialog.getMedia();
			mediaService.save(mediaTem);
		}
	}
	
	
    public void deleteMedia() {
    	Media[] medias = getSelectedMedias();
    	// Deletes whatever is selected, possibly none; the table is not changed here but through
    	// resourceRemoved.
    	mediaService.delete(Arrays.asList(medias));
    }

	/* (non-Javadoc)
	 * @see com.galvovex.ganging.service.event.ResourceListener#resourceAdded(com.galvovex.ganging.service.event.ResourceEvent)
	 */
	@Override
	public void resourceAdded(ResourceEvent<Media> e) {
		int index = e.getIndex();
		// The index is the position given by the event, so the model's row order follows the
		// service's order.
		model.add(index, e.getResources());
	}

	/* (non-Javadoc)
	 * @see com.galvovex.ganging.service.event.ResourceListener#resourceCleared(com.galvovex.ganging.service.event.ResourceEvent)
	 */
	@Override
	public void resourceCleared(ResourceEvent<Media> e) {
		model.clear();
	}

	/* (non-Javadoc)
	 * @see com.galvovex.ganging.service.event.ResourceListener#resourceRemoved(com.galvovex.ganging.service.event.ResourceEvent)
	 */
	@Override
	public void resourceRemoved(ResourceEvent<Media> e) {
		for(Media media : e.getResources()){
			// Rows are removed by media value, not by index, so the row order does not matter.
			model.remove(media);
		}
	}

	/* (non-Javadoc)
	 * @see com.galvovex.ganging.service.event.ResourceListener#resourceUpdated(com.galvovex.ganging.service.event.ResourceEvent)
	 */
	@Override
	public void resourceUpdated(ResourceEvent<Media> e) {
		for(Media media : e.getResources()){
			model.update(media);
		}
	}

}
