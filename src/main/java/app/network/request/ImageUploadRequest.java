package app.network.request;

import android.net.Uri;

import app.core.config.ApiConfig;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request that uploads a JPEG image as the multipart "attachments" part.
 */
public class ImageUploadRequest extends ApiRequest {

	/**
	 * The file name sent with the part.
	 */
	public String fileName;

	/**
	 * The file to send.
	 */
	public File file;

	/**
	 * file and fileName are read only in buildRequest, so both must be set before it is called.
	 */
	public ImageUploadRequest(
			ApiConfig config,
			app.config.ApiRequest defaultRequest,
			Uri profilePhoto) {
		super(config, defaultRequest, profilePhoto, true);
	}

	@Override
	public Request buildRequest() {
		// Signing runs before the URL is taken from urlBuilder, so whatever addSignature adds is
		// part of the sent URL.
		addSignature();
		final Request.Builder builder = okHttpBuilder;
		// Each build gets a fresh random boundary. The part is always typed image/jpeg, whatever
		// the file holds.
		final String boundary = UUID.randomUUID().toString();
		builder.post(new MultipartBody.Builder(boundary)
				.setType(MultipartBody.FORM)
				.addFormDataPart( "attachments", fileName,
						RequestBody.create(file, MediaType.parse("image/jpeg"))
				).build());
		builder.url(urlBuilder.toString());
		return builder.build();
	}

}
