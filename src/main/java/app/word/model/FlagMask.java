package app.word.model;

/**
 * Unpacks the low five bits of an int into named booleans. The names follow bit order, not field
 * order, so tertiary is 0x04 and quaternary is 0x08.
 */
public class FlagMask 
{
	private boolean primary;
	private boolean secondary;
	private boolean quaternary;
	private boolean tertiary;
	private boolean quinary;
		
	/**
	 * Every call replaces all five flags rather than adding to them. setFlags(0x05) sets primary
	 * and tertiary and clears the rest, and a later setFlags(0x02) leaves only secondary set.
	 */
	public void setFlags(int flags)
	{
		this.primary = (flags & 0x01) != 0;
		this.secondary = (flags & 0x02) != 0;
		this.tertiary = (flags & 0x04) != 0;
		this.quaternary = (flags & 0x08) != 0;
		// Bits above 0x10 are ignored, so 0x25 reads the same as 0x05, and -1 sets all five.
		this.quinary = (flags & 0x10) != 0;
	}
	
	public boolean isTertiary() {return tertiary;}
	public boolean isQuaternary() {return quaternary;}
	public boolean isPrimary() {return primary;};
	public boolean isQuinary() {return quinary;}
	public boolean isSecondary() {return secondary;};
}
