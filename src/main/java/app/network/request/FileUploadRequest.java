package app.network.request;

import android.net.Uri;

import app.api.request.MediaPartBody;
import app.core.config.ApiConfig;
import app.media.model.MediaItem;

import java.io.File;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.Request;

/**
 * A request that allows to create file specific parts in the
 * {@link MultipartBody} of the request. Can be changed by overriding the
 * {@link #buildRequest()} method.
 */
public class FileUploadRequest extends ApiRequest {

	/**
	 * The file to send.
	 */
	public File file;

	/**
	 * The form field name of the part.
	 */
	public String partName;

	/**
	 * The file name sent with the form part.
	 */
	public String partValue;

	/**
	 * Passed to the {@link MediaPartBody} together with the file.
	 */
	public String fileName;

	/**
	 * Needed media item to build the {@link MediaPartBody}.
	 */
	public MediaItem mediaItem;

	/**
	 * file, partName, partValue, fileName and mediaItem are read only in buildRequest and must all
	 * be set before it is called.
	 */
	public FileUploadRequest(
			ApiConfig config,
			app.config.ApiRequest defaultRequest,
			Uri profilePhoto) {
		super(config, defaultRequest, profilePhoto, true);
	}

	@Override
	public Request buildRequest() {
		// Signing comes first so the URL read from urlBuilder below includes what addSignature
		// adds.
		addSignature();
		final Request.Builder builder = okHttpBuilder;
		final String boundary = UUID.randomUUID().toString();
		// partName is the form field and partValue the part's file name. fileName and mediaItem
		// reach only MediaPartBody.
		builder.post(new MultipartBody.Builder(boundary)
				.setType(MultipartBody.FORM)
				.addFormDataPart(partName, partValue,
						new MediaPartBody(file, fileName, mediaItem)
				).build());
		builder.url(urlBuilder.toString());
		return builder.build();
	}
}
