/*
 * Holds one reference site's title and URL plus deleted, online, offline and default flags; setUrl
 * upgrades the scheme, and rewriteLegacyUrls maps older address forms to current ones.
 */
package app.word.model;

public class Reference 
{
	private String title;
    private String url;
	private boolean deleted;
	private boolean online;
	private boolean offline;
	private boolean isDefault;
	
	public static String rewriteLegacyUrls(String url)
    {
		return url.replace("mobile.answers", "www.answers")
				.replace("www.shabdkosh.com/s?e=", "www.shabdkosh.com/hi/translate?e=");
    }
	
	public String getTitle() {return this.title;}
	public void setTitle(String title) {this.title = title;};

    public void setDefault(boolean isDefault) {this.isDefault = isDefault;}
    public String getUrl() {return this.url;}
	/**
	 * Every "http:" in the string becomes "https:", not only the scheme; a null url throws
	 * NullPointerException.
	 */
	public void setUrl(String url) {this.url = url.replace("http:", "https:");}

	public void setDeleted(boolean deleted) {this.deleted = deleted;}

	public void setOffline(boolean offline) {this.offline = offline;}
	public boolean isOffline() {return this.offline;}
	
	public void setOnline(boolean online) {this.online = online;}
}
