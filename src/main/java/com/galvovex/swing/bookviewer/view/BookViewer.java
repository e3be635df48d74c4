/*
 * A window that fills the screen and shows a BookViewerPane fed by one JobDataAccesser built with
 * type 0. The parent frame passed in is not used by the constructor.
 */
package com.galvovex.swing.bookviewer.view;

import com.galvovex.swing.bookviewer.BookViewerPane;
import com.galvovex.swing.bookviewer.IDataAccesser;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * p类说明：大版预览 p 类名称：BookViewer
 */
public class BookViewer extends JFrame{
	private static final long serialVersionUID = 6717129493767045700L;
	private BookViewerPane pane;

	public BookViewer(Frame parent)  {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(new Dimension(800 , 600));
		setMinimumSize(new Dimension(800  , 600 ));
		// Set after the size calls, so 800×600 is the size restored from the maximized state and
		// the smallest allowed.
		setExtendedState(Frame.MAXIMIZED_BOTH);
		setTitle("3D preview");
		// This path is relative to the working directory, not the classpath as in IconLoader.
		setIconImage(new ImageIcon("./images/frame.png").getImage());
		
		List<IDataAccesser> daList = new ArrayList<IDataAccesser>();
		daList.add(new JobDataAccesser(0));
		pane=new BookViewerPane(daList);
		setContentPane(pane);
		
		
	}
	
	public static void main(String[] args) {
		// Run on its own with no parent and centred on screen.
		BookViewer bookViewer = new BookViewer(null);		
		bookViewer.setLocationRelativeTo(null);
		bookViewer.setVisible(true);
	}

}
