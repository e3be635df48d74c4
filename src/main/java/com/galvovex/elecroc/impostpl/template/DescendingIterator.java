/*
 * Walks a list backwards: hasNext, next and remove map to hasPrevious, previous and remove of the
 * wrapped ListIterator.
 */
package com.galvovex.elecroc.impostpl.template;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * 倒序迭代器：把一个ListIterator向前（previous）的遍历包装成Iterator。
 * 
 * @see Util#descendingIterator(java.util.List)
 */
class DescendingIterator<E> implements Iterator<E>
{
	/**
	 * Starting anywhere but the list end skips the elements after that position.
	 */
	private ListIterator<E> listIterator;

	/**
	 * @param listIterator 位于列表末尾的迭代器
	 */
	public DescendingIterator(ListIterator<E> listIterator)
	{
		this.listIterator = listIterator;
	}

	public boolean hasNext()
	{
		return listIterator.hasPrevious();
	}

	public E next()
	{
		return listIterator.previous();
	}

	public void remove()
	{
		listIterator.remove();
	}
}
