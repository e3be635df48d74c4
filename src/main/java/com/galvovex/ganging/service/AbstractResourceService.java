/*
 * Keeps a lazily loaded in-memory list of resources of type T and tells Swing listeners about
 * changes. refresh clears the list and starts a background thread that runs run(). run lists
 * entries through listResources, converts each one with loadResource and appends them one at a
 * time through addResource. findAll and addResourceListener start the first load, and findAll
 * blocks until loading ends. The object's own monitor guards resourceList and loadThread, and
 * listenerList is locked separately. Events reach listeners on the event dispatch thread, except
 * the replay done in addResourceListener.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.service.event.ResourceEvent;
import com.galvovex.ganging.service.event.ResourceListener;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public abstract class AbstractResourceService<T> implements Runnable
{
  /**
   * Private event codes that fireResourceEvent maps to listener callbacks; any other code is
   * handled as CLEAR.
   */
  private static final int ADD = 0;

  private static final int REMOVE = 1;

  private static final int UPDATE = 2;

  private static final int CLEAR = 3;

  protected final EventListenerList listenerList;

  /**
   * Null means not loaded yet, or cleared by refresh; loadThread is non-null only while a load is
   * running.
   */
  protected List<T> resourceList;

  protected Thread loadThread;

  public AbstractResourceService()
  {
    listenerList = new EventListenerList();
  }

  // Refresh
  public synchronized void refresh()
  {
    // A call made while a load is running is ignored, so a second loader thread is not started.
    if (loadThread == null)
    {
      resourceList = null;
      fireResourceCleared();
      // load resources
      loadThread = new Thread(this);
      loadThread.start();
    }
  }

  // Thread
  public void run()
  {
    try
    {
      Object[] resources = listResources();
      for (Object resObj : resources)
      {
        try
        {
          T res = loadResource(resObj);
          if (res != null)
          {
            // Each resource is added and announced on its own, so listeners see the list grow
            // while loading runs.
            List<T> resList = new ArrayList<T>(1);
            resList.add(res);
            addResource(resList, -1);
          }
        }
        catch (IOException ex)
        {
          // A resource that fails to load is logged and skipped, and the remaining ones still
          // load.
          ex.printStackTrace();
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // Clearing loadThread and calling notifyAll under the lock wakes findAll callers blocked in
    // wait(). If no resource was added, resourceList stays null and the next findAll starts a new
    // load.
    synchronized (this)
    {
      notifyAll();
      loadThread = null; // current thread stops
    }
  }

  // load one resource
  protected abstract T loadResource(Object resource) throws IOException;

  // list and return all resources to run()
  protected abstract Object[] listResources() throws IOException;

  // find all
  // ///////////////////////////////////
  public synchronized List<T> findAll()
  {
    if (resourceList == null)
    {
      refresh(); // lazy refresh: refresh at first find
    }
    if (loadThread != null) // wait for loading
    {
      try
      {
        // wait() releases this monitor, which lets the loader enter addResource and the final
        // block of run(). An interrupt ends the waiting and returns whatever has loaded so far.
        while (loadThread != null && loadThread.isAlive())
        {
          wait();
        }
      }
      catch (InterruptedException e)
      {
      }
    }
    if (resourceList == null)
    {
      return Collections.emptyList();
    }
    // Callers get a copy, so later additions or deletions do not change what they hold.
    return new ArrayList<T>(resourceList);
  }

  protected synchronized void addResource(List<T> resList, int index)
  {
    if (resourceList == null)
    {
      resourceList = new ArrayList<T>();
    }
    // -1 appends. Any other index inserts at that position and must lie within 0..size, or addAll
    // throws.
    if (index == -1)
    {
      resourceList.addAll(resList);
    }
    else
    {
      resourceList.addAll(index, resList);
    }
    fireResourceAdded(resList, index);
  }

  public synchronized void delete(List<T> resourceList)
  {
    // The parameter shadows the field, hence this.resourceList below. A failed deleteImpl is
    // logged and the loop continues. Only resources deleted while the list is loaded are reported,
    // all in one removal event.
    List<T> removedResList = new ArrayList<T>(resourceList.size());
    for (T res : resourceList)
    {
      try
      {
        deleteImpl(res); // delete by implementation
        if (this.resourceList != null)
        {
          // the removal from the cached list is only
          // processed when resourceList != null
          this.resourceList.remove(res);
          removedResList.add(res);
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    if (!removedResList.isEmpty())
    {
      fireResourceRemoved(removedResList);
    }
  }

  // delete resource(s)
  // //////////////////////////////////
  protected abstract void deleteImpl(T resource) throws IOException;

  public void addResourceListener(ResourceListener<T> l)
  {
    synchronized (listenerList)
    {
      listenerList.add(ResourceListener.class, l);
    }

    synchronized (this)
    {
      if (resourceList != null)
      {
        // A late listener gets the current contents replayed on the calling thread, not the event
        // dispatch thread, as a clear followed by an add of the whole list.
        l.resourceCleared(new ResourceEvent<T>(this));
        l.resourceAdded(new ResourceEvent<T>(this, resourceList));
      }
      else
      {
        refresh(); // lazy fresh: refresh at first listener registers
      }
    }
  }

  public void removeResourceListener(ResourceListener<T> l)
  {
    synchronized (listenerList)
    {
      listenerList.remove(ResourceListener.class, l);
    }
  }

  public void fireResourceAdded(List<T> resourceList, int index)
  {
    fireResourceEvent(ADD, resourceList, index);
  }

  public void fireResourceRemoved(List<T> resourceList)
  {
    fireResourceEvent(REMOVE, resourceList, -1);
  }

  public void fireResourceUpdated(List<T> resourceList)
  {
    fireResourceEvent(UPDATE, resourceList, -1);
  }

  public void fireResourceCleared()
  {
    List<T> emptyList = Collections.emptyList();
    fireResourceEvent(CLEAR, emptyList, -1);
  }

  private void fireResourceEvent(final int eventType,
                                 final List<T> resourceList, final int index)
  {
    synchronized (listenerList)
    {
      final ResourceEvent<T> e = new ResourceEvent<T>(this, resourceList, index);
      // The listener array is taken now, so a listener added after this call misses the event even
      // if the event runs later.
      final ResourceListener<T>[] listeners = listenerList
          .getListeners(ResourceListener.class);
      Runnable runnable = new Runnable()
      {
        public void run()
        {
          for (ResourceListener<T> l : listeners)
          {
            if (eventType == ADD)
            {
              l.resourceAdded(e);
            }
            else if (eventType == REMOVE)
            {
              l.resourceRemoved(e);
            }
            else if (eventType == UPDATE)
            {
              l.resourceUpdated(e);
            }
            else
            {
              l.resourceCleared(e);
            }
          }
        }
      };
      // On the event dispatch thread the listeners run at once. From the loader thread they are
      // queued, which keeps events in the order they were fired.
      if (EventQueue.isDispatchThread())
      {
        runnable.run();
      }
      else
      {
        SwingUtilities.invokeLater(runnable);
      }
    }
  }
}
