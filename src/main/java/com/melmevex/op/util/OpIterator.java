/*
 * Contract for types that hand out an iterator over their elements.
 */
package com.melmevex.op.util;

import java.util.Iterator;

/**
 * 可迭代的元素。
*/
public interface OpIterator<T>
{
  public Iterator<T> iterator();
}
