/*
 * Wraps an in-memory byte array as a javax.activation DataSource for mail content, reading a
 * stream fully or converting a string when the object is built. Each constructor stores the bytes
 * and content type, then sets a transfer encoding. The string form fixes it at base64, while the
 * others call getTransferEncoding(), which forces base64 for long lines and otherwise classifies
 * the bytes by how many are printable ASCII. Each getInputStream call returns a fresh stream over
 * the shared array, and writing is refused.
 */
package es.zenmeto.xcemail.client.core.utils.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource {

	private byte[] data; // data
	private String type; // content-type
	private String encoding;

	/** Create a datasource from an input stream */
	public ByteArrayDataSource(InputStream is, String type) {

		this.type = type;

		try {

			ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
			byte[] data = new byte[1024];
			int len = 0;

			// Copies in 1024-byte chunks until read returns -1, so the whole stream is buffered
			// before the constructor returns; the stream is not closed here.
			while ((len = is.read(data)) != -1) {
				os.write(data, 0, len);
			}

			this.data = os.toByteArray();
			// Must come after the assignment to data, because getTransferEncoding reads
			// data.length and scans the bytes.
			encoding = getTransferEncoding();

		} catch (IOException ioex) {
			throw new UncheckedIOException(ioex);
		}
	}

	/** Create a datasource from a byte array */
	public ByteArrayDataSource(byte[] data, String type) {

		this.data = data;
		this.type = type;
		encoding = getTransferEncoding();
	}

	/** Create a datasource from a String */
	public ByteArrayDataSource(String data, String type) {

		this.type = type;

		try {
			// stored as iso-8859-1 bytes, always sent as base64

			this.data = data.getBytes("iso-8859-1");
			encoding = "base64";

		} catch (UnsupportedEncodingException uex) {

		}
	}

	public InputStream getInputStream() throws IOException {

		if (data == null)
			throw new IOException("no data");

		return new ByteArrayInputStream(data);
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("cannot do this");
	}

	public String getContentType() {
		return type;
	}

	public String getName() {
		return "ByteArrayDS";
	}

	/**
	 * Forces base64 when the data has lines too long for mail transport,
	 * otherwise returns the cached or computed encoding.
	 */
	public String getTransferEncoding() {

		// check if there are long lines
		if (data.length > 998) {

			String dataString = new String(data);

			// finds long- or nonexisting lines
			if (Pattern.compile("[^\n]{998}").matcher(dataString).find()) {
				return "base64";
			}

		}

		// Caches the classification on first use so later calls skip the byte scan, unless the
		// long-line check above already returned.
		if (encoding == null) {
			return encoding = getTransferEncoding(data);

		} else {

			return encoding;
		}
	}

	public String getTransferEncoding(byte[] b) {

		String s = "base64";
		String contenttype = getContentType();

		// Text types allow quoted-printable for mostly-ASCII content, while other types get only
		// 7bit or base64. Example: a 5-byte text body with one byte of value 233 counts 4 ASCII
		// against 1 non-ASCII, giving MOSTLY_ASCII and quoted-printable.
		if (contenttype.startsWith("text/")) {

			int result = checkAscii(b);

			switch (result) {

			case ALL_ASCII:
				s = "7bit";
				break;
			case MOSTLY_ASCII:
				s = "quoted-printable";
				break;
			default:
				s = "base64";
				break;
			}

		} else {

			if (checkAscii(b) == ALL_ASCII) {
				s = "7bit";
			} else {
				s = "base64";
			}
		}

		return s;
	}

	private int checkAscii(byte[] bytes) {

		int ascii = 0;
		int nonAscii = 0;

		for (int index = 0; index < bytes.length; index++) {

			if (nonascii(bytes[index] & 0xff)) {
				nonAscii++;

			} else {
				ascii++;
			}
		}

		// An empty array has no non-ASCII bytes and so counts as ALL_ASCII, giving 7bit; a tie
		// between the two counts falls to MOSTLY_NONASCII.
		if (nonAscii == 0) {
			return ALL_ASCII;
		}

		if (ascii > nonAscii) {
			return MOSTLY_ASCII;
		} else {
			return MOSTLY_NONASCII;
		}

	}

	private final static int ALL_ASCII = 1;
	private final static int MOSTLY_ASCII = 2;
	private final static int MOSTLY_NONASCII = 3;

	private final boolean nonascii(int value) {

		// Bytes 127 and above and control characters below 32 count as non-ASCII, except carriage
		// return, line feed and tab.
		if (value >= 127 || (value < 32 && value != '\r' && value != '\n' && value != '\t')) {
			return true;
		}

		return false;
	}
}
