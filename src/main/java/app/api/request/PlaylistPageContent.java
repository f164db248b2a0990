/*
 * A playlist page that reports whether the server's message marks it as the final page.
 */
package app.api.request;

import com.codes.entity.CODESPlaylist;
import com.codes.network.content.DataContent;

public class PlaylistPageContent extends DataContent<CODESPlaylist> {

	public boolean isEndOfPlaylist() {
		String message = getMessage();
		// Case-insensitive, so "Last Item reached" gives true; a null message gives false.
		return message != null && message.toLowerCase().contains("last item");
	}

}
