package app.word.model;

public class UrlRewriter 
{
	private String url;
    private String secureUrl;
	private boolean cached;
	private boolean legacy;
	private boolean enabled;
	private boolean flagged;
	
	/**
	 * Both replacements are literal and hit every occurrence anywhere in the string, not just the
	 * host. A null url throws NullPointerException.
	 */
	public static String rewriteLegacyUrls(String url)
    {
		// Neither pattern contains the other's result, so swapping the order of the two replace
		// calls gives the same output.
		return url.replace("mobile.answers", "www.answers")
				.replace("www.shabdkosh.com/s?e=", "www.shabdkosh.com/hi/translate?e=");
    }
	
	public String getUrl() {return this.url;}
	public void setUrl(String url) {this.url = url;};

    public void setFlagged(boolean flagged) {this.flagged = flagged;}
    public String getSecureUrl() {return this.secureUrl;}
	/**
	 * Only lowercase "http:" is swapped, so "HTTP:" passes through unchanged. An "https:" url is
	 * left as is because it does not contain "http:". A null url throws before anything is stored.
	 */
	public void setSecureUrl(String url) {this.secureUrl = url.replace("http:", "https:");}

	public void setCached(boolean cached) {this.cached = cached;}

	public void setEnabled(boolean enabled) {this.enabled = enabled;}
	public boolean isEnabled() {return this.enabled;}
	
	public void setLegacy(boolean legacy) {this.legacy = legacy;}
}
