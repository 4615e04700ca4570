/*
 * Backs a Swing list with a TreeSet, so entries stay in sorted order and duplicates are dropped.
 * Index access converts the set to an array on each call, so one lookup costs time linear in the
 * size. Each mutator that changes the set fires contentsChanged over the whole range, so views
 * refresh every row.
 */
package filesafe;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

public class FileSafeListModel extends AbstractListModel {
    /**
     * A TreeSet with natural ordering requires mutually comparable elements and rejects null.
     */
    SortedSet<Object> m_tModel = new TreeSet<Object>();

    @Override // AbstractListModel
    public int getSize() {
        return null != m_tModel ? m_tModel.size() : 0;
    }

    @Override // AbstractListModel
    public Object getElementAt(int pa_iIndex) {
        // Indexes outside 0 to size-1 return null instead of throwing; with three entries, index 3
        // yields null.
        if (null != m_tModel && 0 <= pa_iIndex && pa_iIndex <= (m_tModel.size() - 1))
            return m_tModel.toArray()[pa_iIndex];
        else
            return null;
    }

    public Object[] elements() {
        if (null != m_tModel)
            return (0 < m_tModel.size() ? m_tModel.toArray() : null); 
        else
            return null;
    }

    public void add(Object pa_tElement) {
        // TreeSet.add returns false for a duplicate, so no event is fired when nothing changed.
        if (null != m_tModel && m_tModel.add(pa_tElement))
            fireContentsChanged(this, 0, getSize());
    }

    public void addAll(Object[] pa_tElements) {
        Collection<Object> lc_tCollection = null;
        if (null != m_tModel && null != pa_tElements && null != (lc_tCollection = Arrays.asList(pa_tElements))) {
            // The event below fires even when every element was already present.
            m_tModel.addAll(lc_tCollection);
            fireContentsChanged(this, 0, getSize());
        }
    }

    public void clear() {
        if (null != m_tModel) {
            m_tModel.clear();
            fireContentsChanged(this, 0, getSize());
        }
    }

    public boolean contains(Object pa_tElement) {
        return null != m_tModel ? m_tModel.contains(pa_tElement) : false;
    }

    public Object firstElement() {
        // TreeSet.first throws NoSuchElementException when the set is empty, and lastElement does
        // the same.
        return null != m_tModel ? m_tModel.first() : null;
    }

    public Object lastElement() {
        return null != m_tModel ? m_tModel.last() : null;
    }

    public Iterator iterator() {
        return null != m_tModel ? m_tModel.iterator() : null;
    }

    public boolean removeElement(Object pa_tElement) {
        boolean lc_bRemoved = false;
        // A null argument is skipped and returns false; an event fires only when an element was
        // actually removed.
        if (null != m_tModel && null != pa_tElement && true == (lc_bRemoved = m_tModel.remove(pa_tElement)))
            fireContentsChanged(this, 0, getSize());
        return lc_bRemoved;
    }
}
