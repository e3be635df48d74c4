/*
 * Loads tile images one at a time on a thread started by the constructor, taking them first-in
 * first-out from a queue guarded by the tasks monitor. Each result goes to the callback on the
 * Swing event thread unless the tile was canceled meanwhile. stop, clearQueue and removeOtherTiles
 * trim pending work, and stop also wakes the thread so it exits.
 */
package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Image;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

public class TileImageLoader implements Runnable
{
	private Thread loadImageThread = new Thread(this);
	
	private List<ImageTile> tasks = new LinkedList<ImageTile>();
	
	private boolean running = true;
	
	private ImageLoadCallBack imageLoadCallBack;
	
	private ImageTile loadingTile; //当前正在装载的图块
	
	private TileFactory tileFactory;

	
	TileImageLoader(TileFactory tileFactory,ImageLoadCallBack callback)
	{
		this.tileFactory = tileFactory;
		this.imageLoadCallBack = callback;
		loadImageThread.start();
	}
	
	public void stop()
	{
		clearQueue();
		running = false;
		synchronized(tasks)
		{
			tasks.notifyAll();
		}
	}
	
	public void run()
	{	
		while(running)
		{
			loadingTile = null;
			synchronized(tasks)
			{
				while(tasks.isEmpty())
				{					
					try
					{
						tasks.wait(); //任务列表为空，就将线程暂停
						if(!running)
							return;
					}
					catch(InterruptedException e)
					{
					}
				}
				
				loadingTile = tasks.remove(0);
			}
			
			// Tiles canceled while queued are dropped without loading.
			if(loadingTile == null || loadingTile.isCanceled())
			{
				continue;
			}
				
			try
			{
				final Image img = tileFactory.loadTileImage(loadingTile);
				
				final ImageTile tile = loadingTile; 
				final Image image = img;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// Checked again on the event thread, since clearQueue may cancel the tile
						// after its load finished.
						if(tile.isCanceled())
							return;
						if(image != null)
							imageLoadCallBack.tileImageLoaded(tile, image);
						else
							imageLoadCallBack.tileImageLoadFailed(tile);
					}
				});
			}
			catch(Exception err)
			{
				// A factory exception is only printed, and no callback runs for that tile.
				err.printStackTrace();
			}
			finally
			{
				loadingTile = null;
			}
		}
	}
	
	public void addToQueue(ImageTile tile)
	{
		synchronized(tasks)
		{
			tasks.indexOf(tile);
			ImageTile loading = loadingTile;
			// Skips a tile already queued or loading, unless the loading one is canceled.
			// Re-adding that same instance clears its cancel flag so its result is delivered.
			if((!tile.equals(loading) || loading.isCanceled()) && !tasks.contains(tile))
			{
				if(tile == loading)
					tile.setCanceled(false);
				tasks.add(tile);
				tasks.notifyAll();
			}
		}
	}
	
	/**
	 * Drops queued tiles outside the inclusive row and column range; the loading tile is
	 * untouched.
	 */
	public void removeOtherTiles(int startTileRow,int endTileRow,int startTileCol
			,int endTileCol)
	{
		synchronized(tasks)
		{
			for(Iterator<ImageTile> iter=tasks.iterator();iter.hasNext();)
			{
				ImageTile tile = iter.next();
				if(tile.getRow() < startTileRow || tile.getRow() > endTileRow 
						|| tile.getColumn() < startTileCol || tile.getColumn() > endTileCol)
					iter.remove();
			}
		}
	}
	
	public void clearQueue()
	{
		synchronized(tasks)
		{
			tasks.clear();
			ImageTile loading = loadingTile;
			if(loading != null)
				loading.setCanceled(true);
		}
	}
}
