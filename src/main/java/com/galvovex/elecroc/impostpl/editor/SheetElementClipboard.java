/*
 * Holds one process-wide clipboard value and notifies ChangeListeners when it is replaced.
 * Listeners are held through WeakReferences registered with a ReferenceQueue, so a listener with
 * no other strong reference can be collected and its entry is purged on the next add, remove or
 * set. Setting content resets the paste counter, which callers can read and set.
 */
package com.galvovex.elecroc.impostpl.editor;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** the class represents sheet element's clipboard, only one instance exist */
public class SheetElementClipboard {

  /**
   * Created at class initialisation; the private constructor keeps other instances from being
   * made.
   */
  private static final SheetElementClipboard instance = new SheetElementClipboard();

  public static SheetElementClipboard getInstance() {
    return instance;
  }

  private List<WeakReference<ChangeListener>> listenerList = new LinkedList<WeakReference<ChangeListener>>();
  private Object content;
  /** 对被GC回收后的ChangeListener的引用,会被添加到队列中,  这样可以被{@link #removeUnRefedListeners()}方法移走*/
  private ReferenceQueue<ChangeListener> queue = new ReferenceQueue<ChangeListener>();
  private int pasteCount = 0;

  private SheetElementClipboard() {}

  public void setClipboardContent(Object content) {
    this.content = content;
    // New content starts counting pastes from zero.
    pasteCount=0;
    removeUnRefedListeners();
    for (WeakReference<ChangeListener> listenerRef : listenerList) {
      // A listener collected but not yet purged yields null here and is skipped.
      ChangeListener l = listenerRef.get();
      if (l != null)
        l.stateChanged(new ChangeEvent(this));
    }
  }

  //从ChangeListener中移走已经被GC回收的,很快速,因为靠队列来处理.
  private synchronized void removeUnRefedListeners() {
    // poll never blocks, and each dequeued reference is the same WeakReference object stored in
    // the list, so remove finds it by identity.
    Reference<? extends ChangeListener> ref;
    while ((ref = queue.poll()) != null)
      listenerList.remove(ref);
  }

  public Object getClipboardContent() {
    return content;
  }

  public synchronized void addClipboardChangeListener(ChangeListener l) {
    // Registering with the queue lets the reference be enqueued once its listener is collected;
    // the new listener is then notified immediately of the current state.
    listenerList.add(new WeakReference<ChangeListener>(l, queue));
    removeUnRefedListeners();
    l.stateChanged(new ChangeEvent(this));
  }

  public synchronized void removeClipboardChangeListener(ChangeListener l) {
    for (Iterator<WeakReference<ChangeListener>> iter = listenerList.iterator(); iter.hasNext();) {
      WeakReference<ChangeListener> ref = iter.next();
      // Matches by identity of the referenced listener, so an equal but distinct listener is not
      // removed.
      if (ref.get() == l)
        iter.remove();
    }
    removeUnRefedListeners();
  }

  public int getPasteCount() {
    return pasteCount;
  }

  public void setPasteCount(int n) {
    this.pasteCount = n;
  }

}
