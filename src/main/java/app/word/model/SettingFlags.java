package app.word.model;

/**
 * Each setter stores the new value and returns true only when it differs from the old one, so
 * callers can skip follow-up work on a no-op change.
 */
public class SettingFlags
{
	private boolean highlighted;
	private boolean expanded;
	private boolean collapsed;
	private boolean pinned;
	private int index;
	private int offset;

	public int getIndex() {return this.index;}
	/**
	 * On a fresh instance the index is 0, so setIndex(0) returns false and setIndex(3) returns
	 * true; a second setIndex(3) then returns false.
	 */
	public boolean setIndex(int index) {
		boolean modified = (index != this.index);
        this.index = index;
		return modified;
	}
	
	/**
	 * All four booleans start false, so the first setExpanded(false) reports no change.
	 */
	public boolean setExpanded(boolean expanded) {
		boolean modified = (expanded != this.expanded);
        this.expanded = expanded;
		return modified;
	}

	public int getOffset() {return this.offset;}
	public boolean setOffset(int offset) {
		boolean modified = (offset != this.offset);
        this.offset = offset;
		return modified;
	}
	
	public boolean setPinned(boolean pinned) {
		boolean modified = (pinned != this.pinned);
        this.pinned = pinned;
		return modified;
	}
	
	public boolean isExpanded() {return this.expanded;}
	public boolean setHighlighted(boolean highlighted) {
		boolean modified = (highlighted != this.highlighted);
        this.highlighted = highlighted;
		return modified;
	}

	public boolean isPinned() {return this.pinned;}
	public boolean setCollapsed(boolean collapsed) {
		boolean modified = (collapsed != this.collapsed);
        this.collapsed = collapsed;
		return modified;
	}

	public boolean isHighlighted() {return this.highlighted;}
	public boolean isCollapsed() {return this.collapsed;}
}
