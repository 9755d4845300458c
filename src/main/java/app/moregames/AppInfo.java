package app.moregames;

/**
 * One game of the More Games feed, as the adapter shows it and the row click opens it.
 */
public class AppInfo {
	/**
	 * All five fields are read from the feed, each as a required string.
	 */
	public String packageName;
	public String title;
	public String subtitle;
	public String iconUrl;
	public String url;
}
