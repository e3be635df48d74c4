/*
 * Loads thumbnails on a single background thread and hands them to image observers on the Swing
 * event thread. getPreviewImage finds or creates a cache key per source and scale, records the
 * caller as a weak observer, and queues the key only when it is new to the cache. The worker takes
 * the highest-priority queued task, reads and scales the image onto a white canvas, then calls
 * back each live observer with ALLBITS or ERROR. The task queue is guarded by its own monitor, and
 * the cache by the manager's monitor. Cache entries whose observers have all been collected or
 * released are dropped.
 */
package com.galvovex.ganging.etools;

import com.galvovex.common.PreviewImageObserver;
import com.galvovex.common.util.ImageUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class PreviewImageManager implements Runnable {
	private static PreviewImageManager instance = null;

	/**
	 * 获取共享PreviewImageManager实例。
	 * 
	 * @return PreviewImageManager对象
	 */
	public static PreviewImageManager getSharedInstance() {
		// Created on the first call; the constructor starts the loading thread.
		if (instance == null) {
			instance = new PreviewImageManager();
		}
		return instance;
	}

	private PreviewImageManager() {
		// Field initializers run before this body, so the thread, the task list and the running
		// flag all exist when run starts.
		loadImageThread.start();
	}

	// 缩略图加载线程
	private Thread loadImageThread = new Thread(this, "PreviewImageLoad");

	// 图像加载任务列表
	private final List<PreviewImage> tasks = new LinkedList<PreviewImage>();

	/**
	 * Drops queued tasks, clears the flag and wakes a waiting worker so it returns; a load already
	 * in progress finishes first.
	 */
	public void stop() {
		clearUnloadedPreviewImages();
		running = false;
		synchronized (tasks) {
			tasks.notifyAll();
		}
	}

	private boolean running = true;

	public void run() {
		while (running) {
			PreviewImage task;
			synchronized (tasks) {
				// Waits while the queue is empty and exits when woken after stop; interrupts are
				// ignored and waiting resumes.
				while (tasks.isEmpty()) {
					try {
						tasks.wait();
						if (!running){
							return;
						}
					} catch (InterruptedException e) {
					}
				}
				// The task is removed under the lock, but loading happens outside it, so requests
				// can still be queued during a load.
				task = getNextTask();
			}
			if(task != null){
				try {
					loadPreviewImage(task);
				} catch (OutOfMemoryError err) {
					err.printStackTrace();
				}
			}
		}
	}
	
	private PreviewImage getNextTask() {
		PreviewImage task = null;

		for(PreviewImage t : tasks) {
			int p = t.getPriority();
			// Only a strictly higher priority replaces the current pick, so ties go to the
			// earliest in the list. Because addToQueue inserts at the head, after queuing A(1),
			// B(1) and C(2) the list is C, B, A, and the tasks are taken in that order.
			if(task == null || p > task.getPriority()) {
				task = t;
			}
		}

		if(task != null) {
			tasks.remove(task);
		}
		
		return task;
	}

	private void addToQueue(PreviewImage prevImg) {
		synchronized (tasks) {
			tasks.add(0,prevImg);
			tasks.notifyAll();
		}
	}

	public void clearUnloadedPreviewImages() {
		synchronized (tasks) {
			tasks.clear();
		}
	}

	// key: PreviewImage，内部包含ImageSource和缩放比例
	// value: PreviewImage关联的所有ImageObserver
	private HashMap<PreviewImage, List<WeakReference<ImageObserver>>> imageCache = new HashMap<PreviewImage, List<WeakReference<ImageObserver>>>();

	/**
	 * Afterwards, the next request for any source and scale creates a new key and queues a fresh
	 * load.
	 */
	public synchronized void clearPreviewImageCache() {
		imageCache.clear();
	}
	
	public void releasePreviewImages(Container c) {
		releasePreviewImages0(c);
		clearUnUsedPreviewImage();
	}

	/**
	 * Descent stops at a container that is itself a PreviewImageObserver, so its children are not
	 * visited.
	 */
	private void releasePreviewImages0(Container c) {
		if (c instanceof PreviewImageObserver) {
			getSharedInstance().releasePreviewImage(c);
		} else {
			int n = c.getComponentCount();
			for (int i = 0; i < n; i++) {
				Component comp = c.getComponent(i);
				if (comp instanceof Container) {
					releasePreviewImages0((Container) comp);
				}
			}
		}
	}

	/**
	 * The returned key may not have its image yet; the observer is called back once loading
	 * finishes.
	 */
	public PreviewImage getPreviewImage(ImageObserver imgObserver,
			ImageSource imgSource, float expectScale, int priority) {
		PreviewImage prevImg;

		synchronized (this) {
			// The priority only matters when a new key is created; an existing key keeps its own
			// priority.
			prevImg = findPreviewImageKey(imgSource, expectScale, priority);
	
			List<WeakReference<ImageObserver>> imgObserverList = imageCache.get(prevImg);
			boolean loaded = false;
			// An existing entry counts as loaded even if its image is still pending, and it is not
			// queued again.
			if (imgObserverList == null) {
				imgObserverList = new ArrayList<WeakReference<ImageObserver>>(1);
				imageCache.put(prevImg, imgObserverList);
			}else{
				loaded = true;
			}
			
			boolean added = false;
	
			// Prunes collected references and checks, by identity, whether this observer is
			// already registered, so it is added only once.
			for (Iterator<WeakReference<ImageObserver>> iter = imgObserverList.iterator(); iter.hasNext();) {
				WeakReference<ImageObserver> imgObvRef = iter.next();
				ImageObserver imgObv = imgObvRef.get();
				if (imgObv == null) {
					iter.remove();
					continue;
				}
	
				if (imgObv == imgObserver) {
					added = true;
				}
			}
	
			if (!added) {
				imgObserverList.add(new WeakReference<ImageObserver>(imgObserver));
			}
	
			if (!loaded) {
				addToQueue(prevImg);
			}
			// 清除没有用的缓存。
			clearUnUsedPreviewImage();
		}

		return prevImg;
	}

	private PreviewImage findPreviewImageKey(ImageSource imgSource,
			float expectScale, int priority) {
		PreviewImage prevImg;
		// Matches the same way PreviewImage.equals does, and returns the existing key object so
		// that every caller shares the image stored on it.
		for (Iterator<PreviewImage> iter = imageCache.keySet().iterator(); iter.hasNext();){
			prevImg = iter.next();
			if((prevImg.getImageSource().equals(imgSource))
					&& (Float.floatToIntBits(prevImg.getLoadScale()) == Float.floatToIntBits(expectScale))){
				return prevImg;
			}
		}
		
		return new PreviewImage(imgSource, expectScale, priority);
	}

	public void clearUnUsedPreviewImage() {
		synchronized (this) {
			for (Iterator<Map.Entry<PreviewImage, List<WeakReference<ImageObserver>>>> iter = imageCache.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<PreviewImage, List<WeakReference<ImageObserver>>> entry = iter.next();
				List<WeakReference<ImageObserver>> imgObvList = entry.getValue();
	
				// 所有的ImageObserver引用都没有时，清除缓存
				boolean empty = true;
				// An entry is removed when none of its references still reaches an observer,
				// including when its list is empty.
				for (Iterator<WeakReference<ImageObserver>> it = imgObvList.iterator(); it.hasNext();) {
					WeakReference<ImageObserver> imgObvRef = it.next();
					if (imgObvRef.get() != null) {
						empty = false;
						break;
					}
				}
				if(empty){
					iter.remove();
				}
			}
		}
	}
	
	/**
	 * Only removes references; entries left without observers are dropped later by
	 * clearUnUsedPreviewImage.
	 */
	public void releasePreviewImage(ImageObserver imgObserver) {
		synchronized (this) {
			Collection<List<WeakReference<ImageObserver>>> imgObvLists = imageCache.values();
			for(List<WeakReference<ImageObserver>> imgObvList : imgObvLists){
				for(Iterator<WeakReference<ImageObserver>> it = imgObvList.iterator(); it.hasNext();) {
					WeakReference<ImageObserver> imgObvRef = it.next();
					
					ImageObserver imgObv = imgObvRef.get();
					if(imgObv == null || imgObv == imgObserver) {
						it.remove();
					}
				}
			}
		}
	}
	
	public void loadPreviewImage(PreviewImage previewImage) {
		ImageSource imgSource = previewImage.getImageSource();
		float loadScale = previewImage.getLoadScale();
		URL imageURL = imgSource.getImageURL();
		// Without a URL, it returns without notifying observers.
		if(imageURL == null){
			return;
		}
		
		BufferedImage scaledImage = ImageUtil.getImage(imageURL);
		if(scaledImage == null){
			// A failed read notifies observers with ERROR and prints the URL to standard error.
			updatePreviewImage(previewImage, null);
			System.err.println("  URL: "+imageURL);
			return;
		}

		// The target size is the source size times loadScale, cut off toward zero. For example,
		// 1000 by 800 at 0.25 gives 250 by 200. A result of zero is raised to one pixel.
		BufferedImage img = new BufferedImage(
				Math.max(1, (int) (scaledImage.getWidth() * loadScale)),
				Math.max(1, (int) (scaledImage.getHeight() * loadScale)),
				BufferedImage.TYPE_3BYTE_BGR);
		// The canvas has no alpha, so it is filled white first; otherwise transparent source areas
		// would come out black.
		Graphics2D g2d = img.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, img.getWidth(), img.getHeight());
		
		g2d.drawImage(scaledImage, 0, 0, img.getWidth(), img.getHeight(),
				0, 0, scaledImage.getWidth(), scaledImage.getHeight(), null);
		g2d.dispose();
		scaledImage = null;
		updatePreviewImage(previewImage, img);
	}

	private void updatePreviewImage(PreviewImage previewImage, final Image img) {
		// The image is set on the worker thread before the callbacks are scheduled, so observers
		// and later getImage calls see it.
		previewImage.setImage(img);
		final PreviewImage p = previewImage;

		Runnable r = new Runnable() {
			public void run() {
				// Callbacks run under the manager's monitor, so they cannot interleave with cache
				// changes; if the entry was removed meanwhile, no observer is notified.
				synchronized (PreviewImageManager.this) {
					List<WeakReference<ImageObserver>> imgObserverList = imageCache.get(p);
					if (imgObserverList != null) {
						for (Iterator<WeakReference<ImageObserver>> iter = imgObserverList.iterator(); iter.hasNext();) {
							WeakReference<ImageObserver> imgObvRef = iter.next();
							ImageObserver imgObv = imgObvRef.get();
							if (imgObv == null) {
								iter.remove();
								continue;
							}

							if (img != null) {
								int wid = img.getWidth(null);
								int hei = img.getHeight(null);
								imgObv.imageUpdate(img, ImageObserver.ALLBITS, 0, 0, wid, hei);
							} else {
								imgObv.imageUpdate(null, ImageObserver.ERROR,0, 0, 0, 0);
							}
						}
					}
				}
			}
		};
		
		// Callbacks run directly when already on the event thread; otherwise they are posted to
		// it.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}


}
