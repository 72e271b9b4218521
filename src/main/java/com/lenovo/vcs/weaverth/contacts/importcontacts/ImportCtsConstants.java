/*
 * Shared keys for the contact-upload broadcast action and its extras, plus integer codes for an
 * upload state: success, not uploaded, uploading, failed.
 */
package com.lenovo.vcs.weaverth.contacts.importcontacts;

public class ImportCtsConstants {
	public final static String action_service_upload = "com.lenovo.vcs.importcontacts.upload";
	public final static String extra_service_upload_msg = "msg";
	public final static String extra_msg_success_count = "msg_count";
	public final static String extra_msg_failed_reason = "msg_failed";
	public final static int UPLOADED_SUCCESS = 0;
	public final static int UPLOADED_NO = 1;
	public final static int UPLOADING = 2;
	public final static int UPLOADED_FAILED = 3;
}
