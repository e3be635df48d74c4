/*
 * Finds the color mode of job resources on one background thread and tells waiting Swing
 * components once it is known. The first getColorMode call for a resource creates a
 * ColorModeLoader, caches it with a list of weak observer references and queues it; until loading
 * ends the call returns NONE. The worker takes the highest-priority loader, loads it, stores the
 * mode on the loader and its resource, then calls imageUpdate on each live observer on the event
 * thread. Observers leave by release or garbage collection, and loaders with no live observer are
 * dropped from the cache.
 */
package com.galvovex.ganging.etools;

import com.galvovex.common.PreviewImageObserver;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.ganging.model.JobResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.ImageObserver;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * One shared instance with one worker thread; the queue is guarded by the tasks lock and the cache
 * by the instance lock.
 */
public class ColorModeManager implements Runnable {
	static private ColorModeManager instance = null;

	/**
	 * Creates the instance, and with it starts the worker thread, on the first call.
	 */
	static public ColorModeManager getSharedInstance() {
		if (instance == null)
			instance = new ColorModeManager();

		return instance;
	}

	private ColorModeManager() {
		loadColorModeThread.start();
	}

	/**
	 * Field initializers run before the constructor body, so this thread and the queue both exist
	 * when the constructor starts the thread.
	 */
	private Thread loadColorModeThread = new Thread(this, "ColorModeLoad");

	private final List<ColorModeLoader> tasks = new LinkedList<ColorModeLoader>();

	private boolean running = true;

	/**
	 * Empties the queue before clearing the flag and waking the worker, so a waiting worker finds
	 * nothing and returns; a load already running finishes and the loop then ends, while cached
	 * loaders are kept.
	 */
	public void stop() {
		clearUnloadedColorModeLoaders();
		running = false;

		synchronized (tasks) {
			tasks.notifyAll();
		}
	}

	/**
	 * Continually waits for loaders to be placed in the queue and loads the
	 * one with the highest priority on this thread.
	 */
	public void run() {
		while (running) {
			ColorModeLoader task = null;

			synchronized (tasks) {
				// Waits while the queue is empty; a wake-up caused by stop returns at once.
				while (tasks.isEmpty()) {
					try {
						tasks.wait();
						if (!running)
							return;
					} catch (InterruptedException e) {
					}
				}
				// The task is removed while the lock is held but loaded after it is released, so
				// callers can queue more work during a slow load.
				task = getNextTask();
			}

			if (task != null)
				try {
					loadColorModeLoader(task);
				} catch (OutOfMemoryError err) {
					err.printStackTrace();
				}
		}

	}

	/**
	 * Picks the loader with the largest priority; on a tie the first one met wins, and since
	 * addToQueue inserts at the front that is the newest. With priorities 3, 5, 5 from newest to
	 * oldest, the newer 5 is taken. Callers hold the tasks lock.
	 */
	private ColorModeLoader getNextTask() {
		ColorModeLoader task = null;
		for (ColorModeLoader t : tasks) {
			int p = t.getPriority();
			if (task != null && p <= task.getPriority())
				continue;

			task = t;
		}
		if (task != null)
			tasks.remove(task);

		return task;
	}

	private void addToQueue(ColorModeLoader loader) {
		synchronized (tasks) {
			tasks.add(0, loader);
			tasks.notifyAll();
		}
	}

	public void clearUnloadedColorModeLoaders() {
		synchronized (tasks) {
			tasks.clear();
		}
	}

	/**
	 * Drops every cached loader with its observer list; loaders still queued are loaded anyway,
	 * but no observer is told.
	 */
	public synchronized void clearColorModeLoaderCache() {
		loaderCache.clear();
	}

	/**
	 * Releases each PreviewImageObserver inside the container, then drops loaders left without a
	 * live observer.
	 */
	public void releaseColorModeLoaders(Container c) {
		releaseColorModeLoaders0(c);

		clearUnUsedColorModeLoader();
	}

	private void releaseColorModeLoaders0(Container c) {
		// A PreviewImageObserver is released as a whole and its children are not searched; other
		// containers are walked recursively.
		if (c instanceof PreviewImageObserver)
			getSharedInstance().releaseColorModeLoader(c);
		else {
			int n = c.getComponentCount();

			for (int i = 0; i < n; i++) {
				Component comp = c.getComponent(i);
				if (comp instanceof Container)
					releaseColorModeLoaders0((Container) comp);
			}
		}
	}

	/**
	 * Returns NONE both while the mode is loading and when loading produced null; the observer is
	 * called back once loading ends.
	 */
	public ColorModeEnum getColorMode(ImageObserver imgObserver,
			JobResource resource, int priority) {

		ColorModeLoader loader = getColorModeLoader(imgObserver, resource,
				priority);

		if (loader != null && loader.getColorMode() != null) {
			return loader.getColorMode();
		} else {
			return ColorModeEnum.NONE;
		}
	}

	/**
	 * ColorModeLoader Cache，用ColorModeLoader作Key，值为使用该Loader的ImageObserver列表
	 */
	private HashMap<ColorModeLoader, List<WeakReference<ImageObserver>>> loaderCache = new HashMap<ColorModeLoader, List<WeakReference<ImageObserver>>>();

	// 如果存在已缓存的Color mode loader，imgObserver会被加入到使用列表中
	private ColorModeLoader getColorModeLoader(ImageObserver imgObserver,
			JobResource resource, int priority) {
		ColorModeLoader loader;

		synchronized (this) {
			// A cached loader is matched by resource equality and keeps the priority it was
			// created with, so the priority argument only matters for the first request.
			loader = findColorModeLoaderKey(resource, priority);

			List<WeakReference<ImageObserver>> imgObserverList = loaderCache
					.get(loader);

			// loaded is true when the loader already had a list, meaning it was queued before;
			// only a loader without one gets queued.
			boolean loaded = false;
			if (imgObserverList == null) {
				imgObserverList = new ArrayList<WeakReference<ImageObserver>>(1);
				loaderCache.put(loader, imgObserverList);
			} else
				loaded = true;

			boolean added = false;
			Iterator<WeakReference<ImageObserver>> iter = imgObserverList
					.iterator();
			while (iter.hasNext()) {
				WeakReference<ImageObserver> imgObvRef = iter.next();
				ImageObserver imgObv = imgObvRef.get();
				// Cleared references are pruned while scanning, and the observer is added only if
				// it is not already listed by identity.
				if (imgObv == null) {
					iter.remove();
					continue;
				} else if (imgObv == imgObserver)
					added = true;
			}

			if (!added)
				imgObserverList.add(new WeakReference<ImageObserver>(
						imgObserver));

			if (!loaded)
				addToQueue(loader);

			// Runs with the new observer already listed, so the loader just added survives this
			// sweep unless the observer passed in was null.
			clearUnUsedColorModeLoader();
		}

		return loader;
	}

	// 根据Resource查找已缓存的Loader Key，未找到则新建一个
	private ColorModeLoader findColorModeLoaderKey(JobResource resource,
			int priority) {

		// Linear search over the cache keys; a loader created below is not cached here, the caller
		// does that.
		for (ColorModeLoader colorMode : loaderCache.keySet()) {
			if (colorMode.getResource().equals(resource))
				return colorMode;
		}

		return new ColorModeLoader(resource, priority);
	}

	/**
	 * Removes each entry whose list is empty or holds only cleared references; a loader removed
	 * this way may still be queued, and its result then reaches no observer.
	 */
	public void clearUnUsedColorModeLoader() {
		synchronized (this) {
			Iterator<Map.Entry<ColorModeLoader, List<WeakReference<ImageObserver>>>> iter = loaderCache
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<ColorModeLoader, List<WeakReference<ImageObserver>>> entry = iter
						.next();

				List<WeakReference<ImageObserver>> imgObvList = entry.getValue();
				boolean empty = true;
				for (WeakReference<ImageObserver> imgObvRef : imgObvList) {
					if (imgObvRef.get() != null) {
						empty = false;
						break;
					}
				}

				if (empty) {
					iter.remove();
				}

			}
		}
	}

	/**
	 * Removes the observer, compared by identity, from every list and prunes cleared references,
	 * but leaves empty lists in the cache until clearUnUsedColorModeLoader runs.
	 */
	public void releaseColorModeLoader(ImageObserver imgObserver) {
		synchronized (this) {
			Collection<List<WeakReference<ImageObserver>>> imgObvLists = loaderCache
					.values();
			for (List<WeakReference<ImageObserver>> imgObvList : imgObvLists) {
				Iterator<WeakReference<ImageObserver>> iter = imgObvList
						.iterator();
				while (iter.hasNext()) {
					WeakReference<ImageObserver> imgObvRef = iter.next();
					ImageObserver imgObv = imgObvRef.get();
					if (imgObv == null || imgObv == imgObserver)
						iter.remove();
				}
			}
		}

	}

	/**
	 * Runs on the worker thread outside both locks.
	 */
	private void loadColorModeLoader(ColorModeLoader loader) {
		ColorModeEnum colorModeEnum = loader.loadColorMode();
		updateColorModeLoader(loader, colorModeEnum);
	}

	private void updateColorModeLoader(final ColorModeLoader loader,
			ColorModeEnum colorMode) {
		// The mode is stored before observers are notified, so an observer calling getColorMode
		// from imageUpdate sees it.
		loader.setColorMode(colorMode);
		loader.getResource().setColorMode(colorMode);// 复制一份数据

		Runnable r = new Runnable() {
			public void run() {
				synchronized (this) {
					List<WeakReference<ImageObserver>> imgObserverList = loaderCache
							.get(loader);
					if (imgObserverList != null) {
						Iterator<WeakReference<ImageObserver>> iter = imgObserverList
								.iterator();
						while (iter.hasNext()) {
							WeakReference<ImageObserver> imgObvRef = iter
									.next();
							ImageObserver imgObv = imgObvRef.get();
							if (imgObv == null) {
								iter.remove();
								continue;
							}

							// The call carries no image, only the ALLBITS flag, as the signal to
							// read the mode again.
							imgObv.imageUpdate(null,
									ImageObserver.ALLBITS, 0, 0, 0, 0);
						}
					}
				}
			}
		};

		// Observers are always notified on the Swing event thread, directly when already on it.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}
}
