package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser with sound playing capability.
 */
public class SoundFileChooser extends JFileChooser implements ActionListener, PropertyChangeListener {

	private JButton soundPlayBtn;
	/**
	 * Only used to look up the localized tooltip and error texts; the keys' fallback strings are
	 * used when a key is missing.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	public SoundFileChooser() {
		Icon playIcon = ResourceLoader.getImageIcon("/images/jtworkplace/icon_run.png");
		soundPlayBtn = new JButton(playIcon);
		soundPlayBtn.setToolTipText(param.getString("command.play", "play"));
		soundPlayBtn.setMargin(new Insets(5, 5, 5, 3));
		// Disabled until propertyChange sees a selected file that exists, so actionPerformed
		// normally runs with a real file.
		soundPlayBtn.setEnabled(false);
		soundPlayBtn.addActionListener(this);
		
		//build the accessory panel for playing sound file
		JPanel accessoryPane = new JPanel();
		accessoryPane.add(soundPlayBtn);
		setAccessory(accessoryPane);
		// The chooser listens to its own property changes to keep the play button in step with the
		// selection.
		addPropertyChangeListener(this);
		
		//turn off list of "All Files" filter
		setAcceptAllFileFilterUsed(false);
		
		//do not allow multiple selection
		setMultiSelectionEnabled(false);
		
		//must select a file
		setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		//add default file filter
		setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				// Directories must be accepted or the user could not navigate into folders; the
				// ".wav" test ignores case.
				return f.isDirectory() || f.getName().toLowerCase().endsWith(".wav");//$NON-NLS-1$
			}
			
			/**
			 * Returns the description of current file filter: "sound file (*.wav)".
			 *
			 */
			public String getDescription() {
				return "sound file (*.wav)"; //$NON-NLS-1$
			} 
		});
	}
	
	/**
	 * Play the selected sound file.
	 *
	 */
	public void actionPerformed(ActionEvent e) {
		try {
		    // From file
		    File soundFile = getSelectedFile();
		    // Any failure here, including a null selection or an unsupported format, falls through
		    // to the error dialog below.
		    AudioInputStream ain = AudioSystem.getAudioInputStream(soundFile);
		    try {
		        DataLine.Info info = new DataLine.Info(Clip.class, ain.getFormat());
		        final Clip clip = (Clip) AudioSystem.getLine(info);
		        // The clip reads all audio data during open, so closing the stream in the finally
		        // block does not stop playback.
		        clip.open(ain);
		        clip.start();
		        
		        //use listener to close clip resources after finshed playing.
		        clip.addLineListener(new LineListener() {
		            public void update(LineEvent event) {
		                if (event.getType() == LineEvent.Type.STOP) {
		                    clip.close();
		                }
		            }
		        });
		    } finally {
		        ain.close();
		    }
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, 
					param.getString("message.playfailture", "failed to play the selected music"), 
					param.getString("word.error", "Error"), 
					JOptionPane.ERROR_MESSAGE);
		}
	}
	

	/**
	 * Control the status of button "Play" in the accessory panel of
	 * this file chooser according to the file be selected is exist or not.
	 *
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		// Identity comparison works because the chooser fires this event with the same constant
		// string.
		if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
			File soundFile = getSelectedFile();
			if (soundFile != null && soundFile.exists()) {
				soundPlayBtn.setEnabled(true);
			} else {
				soundPlayBtn.setEnabled(false);
			}
		}
	}
}
