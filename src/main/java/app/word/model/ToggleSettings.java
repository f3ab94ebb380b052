package app.word.model;

/**
 * Flat set of independent flags plus a level. Unlike SettingFlags, these setters return nothing,
 * so a caller cannot tell whether a call changed anything.
 */
public class ToggleSettings
{
	/**
	 * Every flag without an initializer starts false.
	 */
	private boolean active;
	private boolean focused;
	private boolean selected;
	private boolean pinned;
	private boolean dirty;
	private boolean loaded;
	private boolean locked;
	private boolean checked;
	private boolean visible;
	private boolean enabled;
	private boolean sticky;
	private boolean hidden;
	private boolean saved;
	private boolean closed;
    private int level;
	private boolean online;
	private boolean ready;
	private boolean expanded;
	private boolean muted;
	private boolean archived;
	private boolean disabled = false;
    private boolean initiallyOn = true;
	
	/**
	 * Level starts at 0 and takes any int; no range is enforced.
	 */
	public int getLevel() {return level;}
	public void setLevel(int level) {this.level = level;}
	
	public void setExpanded(boolean expanded) {this.expanded = expanded;}
	public boolean isExpanded() {return expanded;}
	
	public void setSelected(boolean selected) {this.selected = selected;}
	public boolean isSelected() {return selected;}
	
	public void setVisible(boolean visible) {this.visible = visible;}
	public boolean isVisible() {return visible;}
	
	public void setEnabled(boolean enabled) {this.enabled = enabled;}
	public boolean isEnabled() {return enabled;}
	
	public void setActive(boolean active) {this.active = active;}
	public boolean isActive() {return active;}
	
	public void setLocked(boolean locked) {this.locked = locked;}
	public boolean isLocked() {return locked;}
	
	public void setChecked(boolean checked) {this.checked = checked;}
	public boolean isChecked() {return checked;}
	
	public void setPinned(boolean pinned) {this.pinned = pinned;}
	public boolean isPinned() {return pinned;}
	
	public void setFocused(boolean focused) {this.focused = focused;}
	public boolean isFocused() {return focused;}
	
	public void setDirty(boolean dirty) {this.dirty = dirty;}
	public boolean isDirty() {return dirty;}
	
	public void setLoaded(boolean loaded) {this.loaded = loaded;}
	public boolean isLoaded() {return loaded;}
	
	public void setReady(boolean ready) {this.ready = ready;}
	public boolean isReady() {return ready;}
	
	public void setOnline(boolean online) {this.online = online;}
	public boolean isOnline() {return online;}
	
	public void setMuted(boolean muted) {this.muted = muted;}
	public boolean isMuted() {return muted;}
	
	public void setSticky(boolean sticky) {this.sticky = sticky;}
	public boolean isSticky() {return sticky;}
	
	public void setHidden(boolean hidden) {this.hidden = hidden;}
	public boolean isHidden() {return hidden;}
	
	public void setSaved(boolean saved) {this.saved = saved;}
	public boolean isSaved() {return saved;}

	public void setClosed(boolean closed) {this.closed = closed;}
	public boolean isClosed() {return closed;}

	public void setArchived(boolean archived) {this.archived = archived;}
	public boolean isDisabled() {return disabled;}
	public boolean isArchived() {return archived;}
}
