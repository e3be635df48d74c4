/*
 * Holds the ordered sheets of a signature and reports changes to registered listeners through
 * SignatureChangeEvents. Add, remove and replace methods fire events carrying the affected sheets,
 * while reordering methods fire SIGNATURE_STRUCTURE_CHANGE. The list's end (highest index) counts
 * as the top and index 0 as the bottom. copyTo copies the sheets through CopyHelper, and
 * saveToElement and loadFromElement write and read them under a "Sheets" child element.
 * createSnapshot captures the current order through SignatureSnapshot.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeEvent;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeListener;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * Signature Model
 * 
 */
public class Signature implements Copyable, XMLSerializable, Snapshotable {

    public static final String TAG_NAME = "Signature";

    private UUID id;

    private List<Sheet> sheets = new ArrayList<Sheet>();

    /**
     * Created on the first addSignatureChangeListener call and null until then. Copies reset it to
     * null.
     */
    private List<SignatureChangeListener> listeners = null;

    public Signature() {
    }

    /**
     * Replaces the whole content of the existing list, and the event carries the caller's list
     * rather than the internal one.
     */
    public void setSheetList(List<Sheet> list) {
        sheets.clear();
        sheets.addAll(list);
        this.fireSignatureChangeEvent(new SignatureChangeEvent(this,
                EventType.SIGNATURE_STRUCTURE_CHANGE, list));
    }

    /**
     * The element equal to sheet is replaced by sheet itself at the same position. A sheet with no
     * equal in the list gives index -1, and set then throws IndexOutOfBoundsException before any
     * event is fired.
     */
    public void updateSheet(Sheet sheet) {
        int index = sheets.indexOf(sheet);
        sheets.set(index, sheet);

        List<Sheet> list = new ArrayList<Sheet>();
        list.add(sheet);

        this.fireSignatureChangeEvent(new SignatureChangeEvent(this,
                EventType.SIGNATURE_STRUCTURE_CHANGE, list));
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public Sheet getSheet(int index) {
        if (index >= 0 && index < sheets.size()) {
            return sheets.get(index);
        }
        else {
            return null;
        }
    }

    /**
     * Null or empty names match nothing. When several sheets share a name, the first in list order
     * wins.
     */
    public Sheet getSheet(String sheetName) {
        if (sheetName == null || "".equals(sheetName)) {
            return null;
        }
        for (Sheet sheet : sheets) {
            if (sheetName.equals(sheet.getName()))
                return sheet;
        }
        return null;
    }

    /**
     * Read-only live view: later changes to the signature show through it, so callers needing a
     * fixed list must copy it, as SignatureSnapshot does.
     */
    public List<Sheet> getSheetList() {
        return Collections.unmodifiableList(sheets);
    }

    /**
     * add new sheet
     * 
     * @param addSheets
     */
    public void addSheets(List<Sheet> addSheets) {
        this.addSheets(-1, addSheets);
    }

    /**
     * add new sheet to specified position
     * 
     * @param index
     * @param addSheets
     */
    public void addSheets(int index, List<Sheet> addSheets) {
        // Any index from 0 to size inclusive inserts there, and anything else appends, such as the
        // -1 passed by the one-argument form. The event still reports the index as given, so -1
        // means appended.
        if (index <= sheets.size() && index >= 0) {
            sheets.addAll(index, addSheets);
        }
        else {
            sheets.addAll(addSheets);
        }
        fireSignatureChangeEvent(new SignatureChangeEvent(this,
                EventType.SIGNATURE_SHEET_ADD, addSheets, index));
    }

    /**
     * @param newSheet
     */
    public void addSheet(Sheet newSheet) {
        this.addSheet(-1, newSheet);
    }

    /**
     * @param index
     * @param newSheet
     */
    public void addSheet(int index, Sheet newSheet) {
        if (index <= this.sheets.size() && index >= 0) {
            this.sheets.add(index, newSheet);
        }
        else {
            this.sheets.add(newSheet);
        }
        // The event gets a fresh one-element list rather than the internal list.
        List<Sheet> sheets = new ArrayList<Sheet>();
        sheets.add(newSheet);
        fireSignatureChangeEvent(new SignatureChangeEvent(this,
                EventType.SIGNATURE_SHEET_ADD, sheets, index));
    }

    /**
     * delete sheet of specified position
     * 
     * @param index
     */
    public void removeSheet(int index) {
        // Out-of-range indexes are ignored and fire no event.
        if (index >= 0 && index < this.sheets.size()) {
            Sheet currentSheet = this.sheets.remove(index);
            if (currentSheet != null) {
                List<Sheet> sheets = new ArrayList<Sheet>();
                sheets.add(currentSheet);
                fireSignatureChangeEvent(new SignatureChangeEvent(this,
                        EventType.SIGNATURE_SHEET_REMOVE, sheets));
            }
        }
    }

    /**
     * @param sheet
     */
    public void removeSheet(Sheet sheet) {
        // List.remove drops only the first element equal to sheet, and nothing is fired when no
        // such element exists.
        boolean isRemoved = this.sheets.remove(sheet);
        if (isRemoved) {
            List<Sheet> sheets = new ArrayList<Sheet>();
            sheets.add(sheet);
            fireSignatureChangeEvent(new SignatureChangeEvent(this,
                    EventType.SIGNATURE_SHEET_REMOVE, sheets));
        }
    }

    /**
     * @param removeSheets
     */
    public void removeSheets(List<Sheet> removeSheets) {
        // removeAll drops every element equal to any entry. The event lists all requested sheets
        // even when only some of them were present.
        boolean isRemoved = sheets.removeAll(removeSheets);
        if (isRemoved)
            fireSignatureChangeEvent(new SignatureChangeEvent(this,
                    EventType.SIGNATURE_SHEET_REMOVE, removeSheets));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void copyTo(Object obj, CopyHelper helper) {
        // The target gets a new list filled with CopyHelper copies of each sheet, in the same
        // order, so it does not share the source's list. The id field is not touched here.
        Signature copia = (Signature) obj;

        // deep copy sheet's list
        copia.sheets = new ArrayList<Sheet>(sheets.size());

        for (Sheet e : sheets) {
            copia.sheets.add((Sheet) helper.copy(e));
        }
        // don't copy listener
        copia.listeners = null;
    }

    // XMLSerializable
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    public UUID getElementID() {
        return id;
    }

    public void setElementID(UUID id) {
        this.id = id;
    }

    /**
     * Appends loaded sheets to whatever is already present and fires no event. It reads the same
     * "Sheets" child that saveToElement writes.
     */
    public void loadFromElement(Element element, LoadHelper helper) {
        List<Sheet> sheets = helper.loadArrayListFromChildElement(element,
                "Sheets");
        this.sheets.addAll(sheets);
    }

    /**
     * Sheets are written in list order, so reloading restores the same order.
     */
    public void saveToElement(Element element, SaveHelper helper) {
        Element listElement = XMLUtil.createChildElement(element, "Sheets");
        for (Sheet sheet : sheets) {
            listElement.appendChild(helper.createElement(sheet));
        }
    }

    public synchronized void addSignatureChangeListener(SignatureChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<SignatureChangeListener>();
        }
        listeners.add(listener);
    }

    public synchronized void removeSignatureChangeListener(SignatureChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners run on the caller's thread, in registration order, while this object's lock is
     * held. Listeners must not add or remove listeners from inside signatureChanged, because this
     * list is being iterated directly.
     */
    protected synchronized void fireSignatureChangeEvent(SignatureChangeEvent e) {
        if (listeners != null) {
            for (SignatureChangeListener l : listeners) {
                l.signatureChanged(e);
            }
        }
    }

    /**
     * get children sheets TreeMap, keyed by their index in this signature
     * 
     * @param sheets
     * @return
     */
    protected TreeMap<Integer, Sheet> getSheetsIndexMap(List<Sheet> sheets) {
        // Returns null for a null or empty argument, or when any given sheet is missing, and
        // callers treat null as "cannot move". Keys are current positions found by indexOf, which
        // takes the first equal element, so iterating the TreeMap yields the sheets in list order.
        // Duplicates in the argument collapse into one entry.
        if (sheets == null || sheets.size() == 0) {
            return null;
        }

        TreeMap<Integer, Sheet> indexSheetMap = new TreeMap<Integer, Sheet>();
        for (Sheet element : sheets) {
            int index = this.sheets.indexOf(element);
            if (index == -1)
                return null;
            indexSheetMap.put(index, element);
        }
        return indexSheetMap;
    }

    /**
     * The bottom position sheets can occupy. Moves down and canMoveChildrenDown stop here.
     */
    private int getLowestElementIndex() {
        return 0;
    }

    /**
     * move specified group sheets up or down
     * 
     * @param sheets
     */
    protected void moveChildren(List<Sheet> sheets, boolean up) {
        TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
        if (indexSheetMap == null) {
            return; // can't move
        }
        List<Map.Entry<Integer, Sheet>> entries;
        entries = new ArrayList<Map.Entry<Integer, Sheet>>(indexSheetMap.entrySet());

        int offset;
        Iterator<Map.Entry<Integer, Sheet>> iter = null;
        // The up branch takes entries through Util.descendingIterator, and the limit bookkeeping
        // below relies on them arriving highest index first. The down branch walks TreeMap keys in
        // ascending order. Either way, a run of adjacent selected sheets shifts as a block.
        if (up) {
            offset = +1;
            iter = Util.descendingIterator(entries);
        }
        else {
            offset = -1;
            iter = entries.iterator();
        }

        // When one sheet is blocked, its limit shifts past it so an adjacent selected sheet stays
        // too. Example up on [A,B,C,D] with {B,D}: D at 3 is blocked and maxIndex becomes 2, then
        // B at 1 swaps with C, giving [A,C,B,D]. Down with {A,C}: A at 0 is blocked and minIndex
        // becomes 1, then C at 2 swaps to 1, giving [A,C,B,D].
        int maxIndex = this.sheets.size() - 1;
        int minIndex = getLowestElementIndex();

        for (; iter.hasNext();) {
            Map.Entry<Integer, Sheet> entry = iter.next();
            int index = entry.getKey();
            Sheet element = entry.getValue();

            // move element
            if (up) {
                int newIndex = index + 1;
                if (newIndex > maxIndex) {
                    maxIndex = index - 1;
                    continue; // can't move
                }
                else {
                    Collections.swap(this.sheets, index, newIndex);
                }
            }
            else {
                int newIndex = index - 1;
                if (newIndex < minIndex) {
                    minIndex = index + 1;
                    continue; // can't move
                }
                else {
                    Collections.swap(this.sheets, index, newIndex);
                }
            }
        }
        // The event fires whenever the selection was found, even if every sheet was blocked and
        // nothing moved.
        fireSignatureChangeEvent(new SignatureChangeEvent(this,
                EventType.SIGNATURE_STRUCTURE_CHANGE));
    }

    /**
     * judge whether a list of sheets can be moved up.<br>
     * True if their indexes are not successive, or if the highest of them is
     * not the top index of elements.
     * 
     * @param sheets
     * @return
     */
    public boolean canMoveChildrenUp(List<Sheet> sheets) {
        if (sheets == null) {
            return false;
        }
        TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
        if (indexSheetMap == null) {
            return false;
        }

        // A span wider than the selection count means a gap, so some sheet can move. Example with
        // four sheets: {B,D} at 1 and 3 gives 3 - 1 = 2 ≥ 2, so true. {C,D} at 2 and 3 gives 1 < 2
        // with 3 as the last index, so false.
        int minIndex = indexSheetMap.firstKey();
        int maxIndex = indexSheetMap.lastKey();

        // judge whether indexes are successive,
        if (maxIndex - minIndex >= sheets.size()) {

            return true;
        }

        if (maxIndex < this.sheets.size() - 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * judge whether a list of sheets can be moved down.<br>
     * True if their indexes are not successive, or if the lowest of them is
     * not the bottom index of elements.
     * 
     * @param sheets
     * @return
     */
    public boolean canMoveChildrenDown(List<Sheet> sheets) {
        if (sheets == null) {
            return false;
        }

        TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
        if (indexSheetMap == null) {
            return false;
        }

        // Mirrors canMoveChildrenUp: a gap, or a lowest position above getLowestElementIndex,
        // allows moving down. Example: {A,B} at 0 and 1 is contiguous and starts at 0, so false.
        int minIndex = indexSheetMap.firstKey();
        int maxIndex = indexSheetMap.lastKey();

        // judge whether indexes are successive,
        if (maxIndex - minIndex >= sheets.size()) {

            return true;
        }

        int lowestIndex = getLowestElementIndex();
        if (minIndex > lowestIndex) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * move specified sheets up.
     * 
     * @param sheets
     */
    public void moveChildrenUp(List<Sheet> sheets) {
        this.moveChildren(sheets, true);
    }

    /**
     * move specified sheets down.
     * 
     * @param sheets
     */
    public void moveChildrenDown(List<Sheet> sheets) {
        this.moveChildren(sheets, false);
    }

    /**
     * move sheets to top, keeping their relative order
     * 
     * @param sheets
     */
    public void moveChildrenToTop(List<Sheet> sheets) {
        TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
        if (indexSheetMap == null) {
            return;
        }
        // Appends the sheets at the end in their old relative order, because TreeMap values ascend
        // by old index. Example: [A,B,C,D] with {C,A} becomes [B,D,A,C].
        this.sheets.removeAll(sheets);
        this.sheets.addAll(indexSheetMap.values());
        fireSignatureChangeEvent(new SignatureChangeEvent(this,
                EventType.SIGNATURE_STRUCTURE_CHANGE));
    }

    /**
     * move sheets to bottom, keeping their relative order
     * 
     * @param sheets
     */
    public void moveChildrenToBottom(List<Sheet> sheets) {
        TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
        if (indexSheetMap == null) {
            return;
        }
        this.sheets.removeAll(sheets);
        // Inserts at index 0 in old order, so [A,B,C,D] with {C,A} becomes [A,C,B,D].
        this.sheets.addAll(getLowestElementIndex(), indexSheetMap.values());
        fireSignatureChangeEvent(new SignatureChangeEvent(this,
                EventType.SIGNATURE_STRUCTURE_CHANGE));
    }

    /**
     * move sheet elements.<br>
     * 
     * @param sheets
     * @param desIndex
     */
    public void moveChildrenTo(List<Sheet> sheets, int desIndex) {
        // desIndex is checked against the size before removal, but addAll uses the list after
        // removal. A desIndex beyond the shrunken size places the sheets at the end.
        if (desIndex < 0 || desIndex >= this.sheets.size()) {
            return;
        }
        TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
        if (indexSheetMap == null) {
            return;
        }
        // The insert position counts places in the list after removal. Example: [A,B,C,D] with {C}
        // and desIndex 1 first becomes [A,B,D], then C goes in at 1, giving [A,C,B,D].
        this.sheets.removeAll(sheets);
        this.sheets.addAll(Math.min(desIndex, this.sheets.size()), indexSheetMap.values());
        fireSignatureChangeEvent(new SignatureChangeEvent(this,
                EventType.SIGNATURE_STRUCTURE_CHANGE));
    }

    // Snapshotable

    @Override
    public Snapshot createSnapshot(SnapshotType type) {
        // The snapshot type is ignored, so every snapshot records the current sheet order.
        return new SignatureSnapshot(this);
    }

}
